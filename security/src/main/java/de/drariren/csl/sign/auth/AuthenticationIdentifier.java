/*
 * Read-only description of one authentication method. It gives a name and state, a range of
 * remaining retries, input modes, timeouts, and duration modes with a duration. Lists and ranges
 * carry defaults, and cloneUnmodifiable is narrowed to return this type.
 */
package de.drariren.csl.sign.auth;

public interface AuthenticationIdentifier extends UnmodifiableCloneable<AuthenticationIdentifier>{

	
	public DefaultList<AuthenticationDurationMode> getDurationMode();
	
	
	public DefaultRange<Long> getDuration();
	
	
	public DefaultList<AuthenticationInputMode> getInputMode();
	
	
	public Range<Integer> getLeftRetries();
	
	
	public String getName();

	
	public DefaultRange<Long> getSecondTimeout();

	
	public AuthenticationState getState();
	
	
	public DefaultRange<Long> getTimeout();

	
	@Override
	public AuthenticationIdentifier cloneUnmodifiable();
	
}
