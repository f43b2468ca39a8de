/*
 * Outcome of an authentication: a result code, an Integer of retries left, and the authentication
 * value.
 */
package de.drariren.csl.sign.auth;

public interface AuthenticationResult<A>{
	
	
	public AuthenticationResultCode getResultCode();
	
	
	public Integer getRetriesLeft();
	
	
	public A getAuthentication();
	
}
