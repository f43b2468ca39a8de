package de.drariren.csl.sign.auth;

/**
 * Callbacks keyed by a session id. There is a start call that takes the object to authenticate and
 * a configuration and returns a configuration, text or signal messages, and a finish call that
 * returns a result typed by A.
 */
public interface AuthenticationController<OTA, A>{

	public AuthenticationConfiguration authenticationStarts(Object sessionId, OTA authenticationObject, AuthenticationConfiguration config);
	
	
	public void authenticationMessage(Object sessionId, String message);
	
	
	public void authenticationMessage(Object sessionId, AuthenticationSignal signal);
	
	
	public AuthenticationResult<A> authenticationFinished(Object sessionId);
	
	
}
