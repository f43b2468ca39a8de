/*
 * What an authentication is used for: signing, authenticating or decrypting.
 */
package de.drariren.csl.sign.auth;

public enum AuthenticationPurpose{
	
	
	SIGN,
	
	
	AUTHENTICATE,
	
	
	DECRYPT,
	
}
