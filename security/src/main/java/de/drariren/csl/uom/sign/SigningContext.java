/*
 * Gives access to the current sign request and its sign options.
 */
package de.drariren.csl.uom.sign;

public interface SigningContext {
	
	public SignRequest getSignRequest();
	
	public SignOptions getSignOptions();
	
}
