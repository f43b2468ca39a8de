/*
 * Authentication identifier that also gives the allowed password length as a range.
 */
package de.drariren.csl.sign.auth;

public interface PasswordAuthenticationIdentifier extends AuthenticationIdentifier{

	
	public Range<Integer> getPasswordLength();

}
