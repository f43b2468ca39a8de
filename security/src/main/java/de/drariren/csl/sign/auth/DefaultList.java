/*
 * A List that has a default element and can produce an unmodifiable copy.
 */
package de.drariren.csl.sign.auth;

import java.util.List;

public interface DefaultList<E> extends List<E>, UnmodifiableCloneable<DefaultList<E>>{

	
	public E getDefault();

	
}
