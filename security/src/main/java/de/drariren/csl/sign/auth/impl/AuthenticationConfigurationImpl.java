/*
 * Holds an authentication configuration in final fields. The constructor checks the identifiers
 * and the purpose and stores all four values as given. cloneUnmodifiable builds a new instance
 * from unmodifiable copies of both lists.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.AuthenticationConfiguration;
import de.drariren.csl.sign.auth.AuthenticationIdentifier;
import de.drariren.csl.sign.auth.AuthenticationPurpose;
import de.drariren.csl.sign.auth.DefaultList;

import java.security.cert.Certificate;

public class AuthenticationConfigurationImpl implements AuthenticationConfiguration{

	private final AuthenticationPurpose purpose;
	
	private final Certificate certificate;
	
	private final DefaultList<String> options;
	
	private final DefaultList<AuthenticationIdentifier> authenticationIdentifiers;
	
	
	public AuthenticationConfigurationImpl(DefaultList<AuthenticationIdentifier> authenticationIdentifiers, AuthenticationPurpose purpose, Certificate certificate, DefaultList<String> options) throws IllegalArgumentException{
		// At least one identifier and a purpose are required; certificate and options may be null,
		// and their getters then return null.
		if(authenticationIdentifiers == null || authenticationIdentifiers.isEmpty()){
			throw new IllegalArgumentException("authenticationIdentifiers can not be null or empty");
		}
		if(purpose == null){
			throw new IllegalArgumentException("purpose can not be null");
		}
		// The lists are stored by reference, so whoever passed them can still change what the
		// getters return.
		this.authenticationIdentifiers = authenticationIdentifiers;
		this.purpose = purpose;
		this.certificate = certificate;
		this.options = options;
	}
	
	
	@Override
	public DefaultList<AuthenticationIdentifier> getAuthenficationIdentifiers(){
		return authenticationIdentifiers;
	}
	
	
	@Override
	public AuthenticationPurpose getPurpose(){
		return purpose;
	}

	
	@Override
	public Certificate getAuthenticationCertificate(){
		return certificate;
	}

	
	@Override
	public DefaultList<String> getOptions(){
		return options;
	}
	
	
	
	/**
	 * Only the two lists are cloned; the certificate and purpose are shared with the copy.
	 * Identifiers cannot be null here because the constructor rejects null, but a null options
	 * list stays null. The new instance runs the constructor checks again, so an identifier clone
	 * that comes back empty would throw IllegalArgumentException.
	 */
	@Override
	public AuthenticationConfiguration cloneUnmodifiable(){
		return new AuthenticationConfigurationImpl(authenticationIdentifiers.cloneUnmodifiable(), purpose, certificate, options == null ? null : options.cloneUnmodifiable());
	}

	
	
}
