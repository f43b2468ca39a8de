package de.drariren.csl.sign.auth;

/**
 * Codes an authentication can end with, from success to input-length errors.
 */
public enum AuthenticationResultCode{


	SUCCESS, 

	ERROR, 
	
	FAILED, 
	
	BLOCKED, 
	
	CANCELLED, 
	
	TIMEOUT, 

	TOO_LONG, 

	TOO_SHORT, 

}
