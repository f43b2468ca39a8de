/*
 * Ways an authentication can stay valid, from a single use to unlimited.
 */
package de.drariren.csl.sign.auth;

public enum AuthenticationDurationMode{
	
	
	SINGLE,
	
	
	STAPLE,
	
	
	STAPLE_TIME_LIMITED,
	
	
	STAPLE_USAGE_LIMITED,
	
	
	UNLIMITED,
	
}
