package de.dalrefen.algorithm_identifier;

/**
 * Decides whether an element is kept when a list is filtered.
 *
 * @param <T> the element type
 */
public interface Filter<T> {

	boolean accept(T element);

}
