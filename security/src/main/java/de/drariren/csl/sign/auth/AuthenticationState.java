package de.drariren.csl.sign.auth;

/**
 * States an authentication identifier can report about its method.
 */
public enum AuthenticationState{
	
	UNKNOWN,
	
	ACTIVATED,
	
	DEACTIVATED,
	
	NOT_INITIALIZED,
	
	RESUME,
	
	
}
