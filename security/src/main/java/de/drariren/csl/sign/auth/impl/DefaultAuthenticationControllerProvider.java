/*
 * Registry that maps the info of each creator, its pair of classes, to that creator in a HashMap.
 * createController rebuilds that key from the runtime class of the object to authenticate and the
 * requested authentication class, then asks the creator it finds for a new controller.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.AuthenticationController;
import de.drariren.csl.sign.auth.AuthenticationControllerCreator;
import de.drariren.csl.sign.auth.AuthenticationControllerCreatorInfo;
import de.drariren.csl.sign.auth.AuthenticationControllerProvider;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuthenticationControllerProvider implements AuthenticationControllerProvider{

	
	/**
	 * Keyed by info equality, so at most one creator per class pair is held.
	 */
	private final Map<AuthenticationControllerCreatorInfo<?, ?>, AuthenticationControllerCreator<?, ?>> mapCreators;

	
	public DefaultAuthenticationControllerProvider(){
		this.mapCreators = new HashMap<AuthenticationControllerCreatorInfo<?,?>, AuthenticationControllerCreator<?,?>>();
	}
	
	
	/**
	 * Null is ignored. A creator whose info equals that of an earlier one replaces it.
	 */
	public void register(AuthenticationControllerCreator<?, ?> creator){
		if(creator == null){
			return;
		}
		this.mapCreators.put(creator.getInfo(), creator);
	}
	
	
	public void unregister(AuthenticationControllerCreator<?, ?> creator){
		if(creator == null){
			return;
		}else{
			unregister(creator.getInfo());
		}
	}
	
	
	/**
	 * Removes whichever creator is stored under an equal info, not necessarily the same creator
	 * object; removing an absent key or null does nothing.
	 */
	public void unregister(AuthenticationControllerCreatorInfo<?, ?> creatorInfo ){
		this.mapCreators.remove(creatorInfo);
	}
	
	
	@Override
	@SuppressWarnings("unchecked")
	public <OTA, A> AuthenticationController<OTA, A> createController(OTA objectToAuthenticate, Class<A> authenticationClass) throws IllegalStateException{
		// The lookup uses the exact runtime class, so a creator registered for a supertype or an
		// interface is not found. A null objectToAuthenticate throws NullPointerException; a null
		// authenticationClass throws IllegalArgumentException from the key constructor.
		AuthenticationControllerCreator<OTA, A> controllerCreator = (AuthenticationControllerCreator<OTA, A>)this.mapCreators.get(new AuthenticationControllerCreatorInfoImpl<OTA, A>((Class<OTA>)objectToAuthenticate.getClass(), authenticationClass));

		if(controllerCreator == null){
			throw new IllegalStateException("no controller creator registered");
		}
		return controllerCreator.createController();
	}
	
}
