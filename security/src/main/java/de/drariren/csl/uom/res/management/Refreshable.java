package de.drariren.csl.uom.res.management;

/**
 * Refreshable interface.
 */
public interface Refreshable {

	/**
	 * Refresh; does nothing by default.
	 * @see #refresh(ResourceReferenceFilter)
	 */
	default void refresh() {
		// do nothing
	}

	/**
	 * Refresh using the given filter; does nothing by default.
	 * 
	 * @param filter The filter to use.
	 */
	default void refresh(ResourceReferenceFilter filter) {
		// do nothing
	}

}
