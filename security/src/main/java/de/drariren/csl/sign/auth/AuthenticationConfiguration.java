/*
 * One authentication request: the identifiers that may be used, a purpose, a certificate and
 * string options. The list values carry a default entry and can be frozen.
 */
package de.drariren.csl.sign.auth;

import java.security.cert.Certificate;

public interface AuthenticationConfiguration extends UnmodifiableCloneable<AuthenticationConfiguration>{

	public DefaultList<AuthenticationIdentifier> getAuthenficationIdentifiers();
	
	
	public AuthenticationPurpose getPurpose();
	
	
	public Certificate getAuthenticationCertificate();
	
	
	public DefaultList<String> getOptions();
	
	
}
