package de.dalrefen.algorithm_identifier.impl;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies {@link Filter}s to the algorithm list.
 */
public class FilterUtil {

	private FilterUtil() {
	}

	/**
	 * Returns a new list with the elements accepted by every filter, in list order. The caller
	 * chooses the element type; the filters must admit only elements of that type.
	 */
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <T> List<T> filter(List<? extends Algorithm> list, Filter<Algorithm>... filters) {
		List<T> result = new ArrayList<>();
		outer: for (Algorithm a : list) {
			for (Filter<Algorithm> f : filters) {
				if (!f.accept(a))
					continue outer;
			}
			result.add((T) a);
		}
		return result;
	}

}
