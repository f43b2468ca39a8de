package de.drariren.csl.uom;

import java.util.Collection;

/**
 * The Interface CollectionRequestCheckRule.
 *
 * @param <T>
 *          the generic type
 */
public interface CollectionRequestCheckRule<T>
{

  /**
   * Gets the collection type, which have to be not null
   *
   * @return the collection type
   */
  Class<T> getCollectionType();

  /**
   * Check collection. If one or more elements fails the check this method has to throw a CoreException
   *
   * @param pCollection
   *          the collection
   * @throws CoreException
   *           the core exception
   */
  void check(Collection<T> pCollection) throws CoreException;
}
