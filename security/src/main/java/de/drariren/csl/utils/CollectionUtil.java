package de.drariren.csl.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Util class to process collections
 */
public final class CollectionUtil
{

	private CollectionUtil()
	{
		// nothing to do
	}

	/**
	 * Partitions a list into the given number of pieces whose sizes differ by at most one element
	 * 
	 * @param <T> the type of the elements within the list
	 * @param source the source list. Could be null
	 * @param numPieces the number pieces that the input list should be partitioned
	 * @return the list
	 */
	public static <T> List<List<T>> toEquallyDistributed(List<T> source, int numPieces)
	{
		if (source == null)
		{
			return null;
		}

		if (source.isEmpty())
		{
			return new ArrayList<>();
		}

		if (source.size() < numPieces)
		{
			numPieces = source.size();
		}
		int remainder = source.size() % numPieces;
		int size = source.size() / numPieces;
		int stI = 0;
		int endI = size + (remainder-- > 0 ? 1 : 0);
		List<List<T>> result = new ArrayList<>();
		while (endI <= source.size())
		{
			result.add(source.subList(stI, endI));
			stI = endI;
			endI += size + (remainder-- > 0 ? 1 : 0);
		}
		return result;
	}

	/**
	 * Partitions a list into given size
	 *
	 * @param source the source list. Could be null
	 * @param size the maximum size of a partition
	 * @return the list of lists partition in given size. The last partition can have less elements
	 */
	public static <T> List<List<T>> toEquallySized(List<T> source, int size)
	{
		if (source == null)
		{
			return null;
		}
		if (source.size() < size)
		{
			return Arrays.asList(source);
		}
		int numPieces = source.size() / size;
		if (source.size() % size > 0)
		{
			numPieces++;
		}
		return toEquallyDistributed(source, numPieces);
	}

	/**
	 * Check that the given Collection is either {@code null} or empty.
	 *
	 * @param collection the Collection to check (may be {@code null})
	 * @return whether the given Collection is either {@code null} or empty
	 * @see Collection#isEmpty()
	 */
	public static boolean isEmpty(Collection<?> collection)
	{
		return (collection == null || collection.isEmpty());
	}

	/**
	 * Check that the given Collection is neither {@code null} nor empty.
	 *
	 * @param collection the Collection to check (may be {@code null})
	 * @return whether the given Collection contains elements
	 */
	public static boolean isNotEmpty(Collection<?> collection)
	{
		return !isEmpty(collection);
	}

}
