/*
 * Base for controller creators. It holds the class pair as an AuthenticationControllerCreatorInfo
 * and answers all three info getters from it, so subclasses only implement createController. The
 * getters are final, so the info that a provider keys on stays the one given at construction.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.AuthenticationControllerCreator;
import de.drariren.csl.sign.auth.AuthenticationControllerCreatorInfo;

public abstract class AbstractAuthenticationControllerCreator<OTA, A> implements AuthenticationControllerCreator<OTA, A>{
	
	private final AuthenticationControllerCreatorInfo<OTA, A> creatorInfo;
	
	
	public AbstractAuthenticationControllerCreator(Class<OTA> authenticationObjectClass, Class<A> authenticationClass) throws IllegalArgumentException{
		// The info constructor throws IllegalArgumentException when either class is null, before
		// this object exists.
		this(new AuthenticationControllerCreatorInfoImpl<OTA, A>(authenticationObjectClass, authenticationClass));
	}
	
	
	/**
	 * The info is kept as passed; its equals decides which registry entries this creator matches
	 * or replaces.
	 */
	public AbstractAuthenticationControllerCreator(AuthenticationControllerCreatorInfo<OTA, A> creatorInfo) throws IllegalArgumentException{
		if(creatorInfo == null){
			throw new IllegalArgumentException("creator info can not be null");
		}
		this.creatorInfo = creatorInfo;
	}
	

	@Override
	public final AuthenticationControllerCreatorInfo<OTA, A> getInfo(){
		return creatorInfo;
	}
	
	
	@Override
	public final Class<OTA> getAuthenticationObjectClass(){
		return creatorInfo.getAuthenticationObjectClass();
	}


	@Override
	public final Class<A> getAuthenticationClass(){
		return creatorInfo.getAuthenticationClass();
	}
	
	
}
