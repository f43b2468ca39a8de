package de.drariren.csl.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for dividing a list into sublists, either by piece count or by a maximum piece
 * size.
 */
public final class CollectionUtil
{

  private CollectionUtil()
  {
  }

  /**
   * Divide the given list into sublists.
   * 
   * @param <T> the type of the collection items
   * @param list the list to divide
   * @param numPieces the number of resulting sublists
   * @return the sublists, null if list was null
   */
  public static <T> List<List<T>> splitList(List<T> list, int numPieces)
  {
    if (list == null)
    {
      return null;
    }
    if (list.isEmpty())
    {
      return new ArrayList<>();
    }
    // More pieces than elements would leave some pieces empty, so the count is capped and each
    // piece then gets one element.
    if (list.size() < numPieces)
    {
      numPieces = list.size();
    }
    // remainder is >0 when list size is not a multiple of the number of pieces
    int remainder = list.size() % numPieces;
    // piece size
    int size = list.size() / numPieces;
    int from = 0;
    // The first remainder pieces get one extra element. For example, 10 elements in 3 pieces give
    // sizes 4, 3, 3.
    int to = from + size + (remainder-- > 0 ? 1 : 0);
    List<List<T>> result = new ArrayList<>();

    while (to <= list.size())
    {
      // Each sublist is a view backed by the given list, not a copy.
      result.add(list.subList(from, to));
      from = to;
      to += size + (remainder-- > 0 ? 1 : 0);
    }
    return result;
  }

  /**
   * Split the list into parts not exceeding the desired maximum size.
   * 
   * @param <T> the type of the collection items
   * @param list the list to split
   * @param maxSize the maximum size
   * @return the list of parts, null if list was null
   */
  public static <T> List<List<T>> splitListBySize(List<T> list, int maxSize)
  {
    if (list == null)
    {
      return null;
    }
    if (list.size() < maxSize)
    {
      // A list shorter than maxSize comes back whole as the single part, so an empty list gives
      // one empty part.
      return Arrays.asList(list);
    }
    int numPieces = list.size() / maxSize;
    if (list.size() % maxSize > 0)
    {
      numPieces++;
    }
    return splitList(list, numPieces);
  }
}
