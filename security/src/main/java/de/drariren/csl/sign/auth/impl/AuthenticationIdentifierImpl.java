/*
 * Implementation of AuthenticationIdentifier. Name, state and the retry range are fixed at
 * construction, while timeouts and duration are set later through chainable setters.
 * cloneUnmodifiable snapshots the instance into a new one, copying each present list or range
 * through its own cloneUnmodifiable.
 */
package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.AuthenticationDurationMode;
import de.drariren.csl.sign.auth.AuthenticationIdentifier;
import de.drariren.csl.sign.auth.AuthenticationInputMode;
import de.drariren.csl.sign.auth.AuthenticationState;
import de.drariren.csl.sign.auth.DefaultList;
import de.drariren.csl.sign.auth.DefaultRange;
import de.drariren.csl.sign.auth.Range;

public class AuthenticationIdentifierImpl implements AuthenticationIdentifier{

	private final String name;

	/**
	 * Never null after construction; a missing range is replaced in the constructor.
	 */
	private final Range<Integer> leftRetries;
	
	private final AuthenticationState state;

	/**
	 * The fields from here on are optional and null until set; their getters return them as
	 * stored.
	 */
	private DefaultList<AuthenticationDurationMode> durationMode;
	
	private DefaultRange<Long> duration;

	private DefaultRange<Long> timeout;

	private DefaultRange<Long> secondTimeout;
	
	private DefaultList<AuthenticationInputMode> inputMode;
	
	
	public AuthenticationIdentifierImpl(String name) throws IllegalArgumentException{
		this(name, AuthenticationState.UNKNOWN, null);
	}
	
	
	public AuthenticationIdentifierImpl(String name, AuthenticationState state) throws IllegalArgumentException{
		this(name, state, null);
	}
	
	
	/**
	 * The name must be non-empty and the state non-null, otherwise IllegalArgumentException. The
	 * one- and two-argument constructors pass UNKNOWN and null for what they lack.
	 */
	public AuthenticationIdentifierImpl(String name, AuthenticationState state, Range<Integer> leftRetries) throws IllegalArgumentException{
		if(name == null || name.isEmpty()){
			throw new IllegalArgumentException("name can be null ot empty");
		}
		if(state == null){
			throw new IllegalArgumentException("state can be null");
		}
		this.name = name;
		this.state = state;
		// A null retry range becomes a RangeImpl from its no-argument constructor.
		this.leftRetries = leftRetries == null ? new RangeImpl<Integer>() : leftRetries;
	}
	
	
	@Override
	public DefaultRange<Long> getDuration(){
		return duration;
	}

	
	@Override
	public DefaultList<AuthenticationDurationMode> getDurationMode(){
		return durationMode;
	}

	
	@Override
	public DefaultList<AuthenticationInputMode> getInputMode(){
		return inputMode;
	}

	
	@Override
	public Range<Integer> getLeftRetries(){
		return leftRetries;
	}

	
	@Override
	public String getName(){
		return name;
	}

	
	@Override
	public DefaultRange<Long> getSecondTimeout(){
		return secondTimeout;
	}

	
	@Override
	public AuthenticationState getState(){
		return state;
	}

	
	@Override
	public DefaultRange<Long> getTimeout(){
		return timeout;
	}
	
	
	/**
	 * Setters accept null and return this, so calls chain, as in new
	 * AuthenticationIdentifierImpl("pin").setTimeout(t).setSecondTimeout(s).
	 */
	public AuthenticationIdentifierImpl setTimeout(DefaultRange<Long> timeout){
		this.timeout = timeout;
		return this;
	}
	
	
	public AuthenticationIdentifierImpl setSecondTimeout(DefaultRange<Long> secondTimeout){
		this.secondTimeout = secondTimeout;
		return this;
	}
	
	
	/**
	 * Stores the mode list and the amount range together; either may be null.
	 */
	public AuthenticationIdentifierImpl setDuration(DefaultList<AuthenticationDurationMode> durationMode, DefaultRange<Long> durationAmount) {
		this.durationMode = durationMode;
		this.duration = durationAmount;
		return this;
	}
	
	

	/**
	 * The copy goes through the three-argument constructor, so name and state are checked again.
	 * leftRetries is handed over as the same object, because Range has no cloneUnmodifiable.
	 */
	@Override
	public synchronized AuthenticationIdentifier cloneUnmodifiable(){
		
		AuthenticationIdentifierImpl result = new AuthenticationIdentifierImpl(name, state, leftRetries);
		
		
		// Each optional part is copied only when present; null stays null in the copy.
		result.inputMode = inputMode == null ? null : inputMode.cloneUnmodifiable();
		
		
		result.timeout = timeout == null ? null : timeout.cloneUnmodifiable();
		result.secondTimeout = secondTimeout == null ? null : secondTimeout.cloneUnmodifiable();
		
		
		result.durationMode = durationMode == null ? null : durationMode.cloneUnmodifiable();
		result.duration = duration == null ? null : duration.cloneUnmodifiable();
		
		return result;
	}

}
