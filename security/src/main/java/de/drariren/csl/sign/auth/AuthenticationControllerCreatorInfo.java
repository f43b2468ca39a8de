/*
 * Class pair naming the type of the object to authenticate and the authentication type.
 */
package de.drariren.csl.sign.auth;

public interface AuthenticationControllerCreatorInfo<OTA, A>{

	
	public Class<OTA> getAuthenticationObjectClass();

	
	public Class<A> getAuthenticationClass();
	
}
