/*
 * A numeric Range with a default value and an unmodifiable copy.
 */
package de.drariren.csl.sign.auth;

public interface DefaultRange<N extends Number & Comparable<N>> extends Range<N>, UnmodifiableCloneable<DefaultRange<N>>{

	
	public N getDefault();
	
	
}
