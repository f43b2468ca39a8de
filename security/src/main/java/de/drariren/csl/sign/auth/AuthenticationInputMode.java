/*
 * Kinds of user input an authentication can take, from password to fingerprint.
 */
package de.drariren.csl.sign.auth;

public enum AuthenticationInputMode{
	
	
	PASSWORD,

	
	KEYPAD,
	
	
	IRIS,
	
	
	VOICE,

	
	FACE,
	
	
	FINGERPRINT,	
	
}
