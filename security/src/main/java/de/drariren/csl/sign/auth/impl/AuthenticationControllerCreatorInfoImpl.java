/*
 * Value object pairing the class of the object to authenticate with the authentication class.
 * equals and hashCode compare both classes, so a freshly built instance finds an equal one already
 * stored as a HashMap key in DefaultAuthenticationControllerProvider. That is how createController
 * finds a registered creator.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.AuthenticationControllerCreatorInfo;

public final class AuthenticationControllerCreatorInfoImpl<OTA, A> implements AuthenticationControllerCreatorInfo<OTA, A>{

	
	private final Class<OTA> authenticationObjectClass;
	
	
	private final Class<A> authenticationClass;
	
	
	public AuthenticationControllerCreatorInfoImpl(Class<OTA> authenticationObjectClass, Class<A> authenticationClass){
		// Both classes are required, so for instances made here the null branches in hashCode and
		// equals are never taken.
		if(authenticationObjectClass == null){
			throw new IllegalArgumentException("class of object to authenticated can not be null");
		}
		if(authenticationClass == null){
			throw new IllegalArgumentException("class of authentication can not be null");
		}
		this.authenticationObjectClass = authenticationObjectClass;
		this.authenticationClass = authenticationClass;
	}
	

	
	/**
	 * Combines the two class hashes with the usual multiplier of 31, authenticationClass first.
	 * Two instances with the same pair always hash alike, which map lookups need together with
	 * equals.
	 */
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + ((authenticationClass == null) ? 0 : authenticationClass.hashCode());

		result = prime * result + ((authenticationObjectClass == null) ? 0 : authenticationObjectClass.hashCode());

		
		return result;
	}


	/**
	 * getClass must match exactly, so another AuthenticationControllerCreatorInfo implementation
	 * or a subclass never equals this one, even with the same classes. The classes themselves are
	 * compared with Class.equals.
	 */
	@Override
	public boolean equals(Object obj){
		if(this == obj){
			return true;
		}else if(obj == null){
			return false;
		}else if(getClass() != obj.getClass()){
			return false;
		}
		AuthenticationControllerCreatorInfoImpl<?,?> other = (AuthenticationControllerCreatorInfoImpl<?,?>)obj;
		if(authenticationClass == null){
			if(other.authenticationClass != null){
				return false;
			}
		}else if(!authenticationClass.equals(other.authenticationClass)){
			return false;
		}
		if(authenticationObjectClass == null){
			if(other.authenticationObjectClass != null){
				return false;
			}
		}else if(!authenticationObjectClass.equals(other.authenticationObjectClass)){
			return false;
		}
		
		return true;
	}


	@Override
	public Class<OTA> getAuthenticationObjectClass(){
		return authenticationObjectClass;
	}
	
	
	@Override
	public Class<A> getAuthenticationClass(){
		return authenticationClass;
	}



}
