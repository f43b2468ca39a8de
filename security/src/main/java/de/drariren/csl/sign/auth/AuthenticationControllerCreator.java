/*
 * Factory for AuthenticationController instances; through getInfo it exposes the class pair it
 * handles, which providers use as a key.
 */
package de.drariren.csl.sign.auth;

public interface AuthenticationControllerCreator<OTA, A> extends AuthenticationControllerCreatorInfo<OTA, A>{

	
	public AuthenticationControllerCreatorInfo<OTA, A> getInfo();
	
	
	public AuthenticationController<OTA, A> createController();
	
}
