package de.drariren.csl.sign.auth;

/**
 * Input events that can be reported to a controller instead of text.
 */
public enum AuthenticationSignal{
	
	
	INPUT_ANY,
	
	
	INPUT_VALID,
	
	
	INPUT_ENTERED,
	
	
	INPUT_CLEAR_PARTIALLY,
	
	
	INPUT_CLEAR_COMPLETELY,
	
}
