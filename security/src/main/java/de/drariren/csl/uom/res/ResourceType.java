/*
 * Coarse kind of a resource: key, certificate or service.
 */
package de.drariren.csl.uom.res;

public enum ResourceType 
{
	KEY,
	CERTIFICATE,
	SERVICE;	
}
