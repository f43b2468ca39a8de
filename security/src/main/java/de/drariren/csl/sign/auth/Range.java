/*
 * Numeric minimum and maximum with a test for whether one value fits.
 */
package de.drariren.csl.sign.auth;

public interface Range<N extends Number & Comparable<N>>{

	
	public N getMinimum();
	
	
	public N getMaximum();
	
	
	public boolean isValid(N value);
	
	
}
