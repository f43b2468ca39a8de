/*
 * Supplies a controller for an object to authenticate and a requested authentication class.
 */
package de.drariren.csl.sign.auth;

public interface AuthenticationControllerProvider{

	
	public <AO, AC> AuthenticationController<AO, AC> createController(AO objectToAuthenticate, Class<AC> authenticationClass) throws IllegalStateException;
	
	
}
