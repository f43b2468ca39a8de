/*
 * Self-typed contract: cloneUnmodifiable returns an unmodifiable copy of the implementing type.
 */
package de.drariren.csl.sign.auth;

public interface UnmodifiableCloneable<U extends UnmodifiableCloneable<U>>{
	
	
	public U cloneUnmodifiable();

}
