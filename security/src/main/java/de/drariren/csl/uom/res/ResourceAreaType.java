/*
 * Whether a resource is reached locally or remotely.
 */
package de.drariren.csl.uom.res;

public enum ResourceAreaType 
{
	LOCAL,
	REMOTE;
	
}
