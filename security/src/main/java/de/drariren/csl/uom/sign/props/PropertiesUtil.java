package de.drariren.csl.uom.sign.props;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignPropertySortMechanism;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.ades.DefaultAdESSignedPropertySorter;
import de.drariren.csl.uom.sign.ades.DefaultAdESUnsignedPropertySorter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * static utilities for Sign Properties
 *
 */
public final class PropertiesUtil
{

  /**
   * Default AdES sorting of {@link SignedProperty}s
   */
  public static final Comparator<SignedProperty>   DEFAULT_ADES_SIGNED_PROPERTIES_SORTER   = DefaultAdESSignedPropertySorter.DEFAULT;

  /**
   * Default AdES sorting of {@link UnsignedProperty}s
   */
  public static final Comparator<UnsignedProperty> DEFAULT_ADES_UNSIGNED_PROPERTIES_SORTER = DefaultAdESUnsignedPropertySorter.DEFAULT;

  /**
   * utility class, no instances
   *
   */
  private PropertiesUtil()
  {
  }

  /**
   * @see #findUnsignedProperties(Class, UnsignedProperties)
   */
  @SuppressWarnings("unchecked")
  public static <T extends UnsignedProperty> List<T> findUnsignedProperties(Class<T> propertyClass,
                                                                            SignerInfo signerInfo)
  {
    return findUnsignedProperties(propertyClass, signerInfo == null ? null : signerInfo.getUnsignedProperties());
  }

  /**
   * @see #findProperties(Class, List)
   */
  public static <T extends UnsignedProperty> List<T> findUnsignedProperties(Class<T> propertyClass,
                                                                            UnsignedProperties unsignedProperties)
  {
    return findProperties(propertyClass, unsignedProperties);
  }

  /**
   * @see #findSignedProperties(Class, SignedProperties)
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignedProperty> List<T> findSignedProperties(Class<T> propertyClass,
                                                                        SignerInfo signerInfo)
  {
    return findSignedProperties(propertyClass, signerInfo == null ? null : signerInfo.getSignedProperties());
  }

  /**
   * @see #findProperties(Class, List)
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignedProperty> List<T> findSignedProperties(Class<T> propertyClass,
                                                                        SignedProperties signedProperties)
  {
    return findProperties(propertyClass, signedProperties);
  }

  /**
   * find Properties in a given {@link List} of a special given type {@link Class}
   *
   * @param <T>
   *          base type of the {@link List}
   * @param <P>
   *          type searched by type {@link Class} sub class of {@link T}
   * @param propertyClass
   *          special {@link Class} used to find a subset of properties of a given {@link List}
   * @param properties
   *          the {@link List} of properties beeing searched for a subset of a special type
   * @return a {@link List} containing the found properties of a given type. If none found return an empty {@link List}
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignProperty, P extends T> List<P> findProperties(Class<P> propertyClass, List<? extends T> properties)
  {
    // A new mutable list, never null, so callers may add to it or remove from it.
    List<P> result = new ArrayList<>();
    // A null type or a null or empty list gives an empty result rather than an exception.
    if (propertyClass == null)
    {
      return result;
    }
    else if (properties == null || properties.isEmpty())
    {
      return result;
    }
    else
    {
      // Matches keep the order of the input list. Subtypes of propertyClass count as matches, and
      // null entries never match.
      for (SignProperty signProperty : properties)
      {
        if (propertyClass.isInstance(signProperty))
        {
          result.add(propertyClass.cast(signProperty));
        }
      }

    }
    return result;

  }

  /**
   * find an {@link UnsignedProperty} of a special {@link Class} type
   *
   * @param <T>
   * @param propertyClass
   *          special type of {@link UnsignedProperty}
   * @param signerInfo
   *          the signerInfo with the unsigned properties to search in
   * @param remove
   *          true, if properties found should be move (removed) from the given collection
   * @return null if none found, else the first found property of the special type
   */
  @SuppressWarnings("unchecked")
  public static <T extends UnsignedProperty> T getUnsignedProperty(Class<T> propertyClass,
                                                                   SignerInfo signerInfo,
                                                                   boolean remove)
  {
    // A null signerInfo gives null, the same as a property that is not found.
    if (signerInfo == null)
      return null;
    return getProperty(propertyClass, signerInfo.getUnsignedProperties(), remove);
  }

  /**
   * find an {@link SignedProperty} of a special {@link Class} type
   *
   * @param <T>
   * @param propertyClass
   *          special type of {@link SignedProperty}
   * @param signerInfo
   *          the signerInfo with the signed properties to search in
   * @param remove
   *          true, if properties found should be move (removed) from the given collection
   * @return null if none found, else the first found property of the special type
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignedProperty> T getSignedProperty(Class<T> propertyClass,
                                                               SignerInfo signerInfo,
                                                               boolean remove)
  {
    if (signerInfo == null)
      return null;
    return getProperty(propertyClass, signerInfo.getSignedProperties(), remove);
  }

  /**
   * find an {@link UnsignedProperty} of a special {@link Class} type
   *
   * @param <T>
   * @param propertyClass
   *          special type of {@link UnsignedProperty}
   * @param unsignedProperties
   *          the list of unsigned properties to search in
   * @param remove
   *          true, if properties found should be move (removed) from the given collection
   * @return null if none found, else the first found property of the special type
   */
  @SuppressWarnings("unchecked")
  public static <T extends UnsignedProperty> T getUnsignedProperty(Class<T> propertyClass,
                                                                   UnsignedProperties unsignedProperties,
                                                                   boolean remove)
  {
    return getProperty(propertyClass, unsignedProperties, remove);
  }

  /**
   * find an {@link SignedProperty} of a special {@link Class} type
   *
   * @param <T>
   * @param propertyClass
   *          special type of {@link SignedProperty}
   * @param signedProperties
   *          the list of signed properties to search in
   * @param remove
   *          true, if properties found should be move (removed) from the given collection
   * @return null if none found, else the first found property of the special type
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignedProperty> T getSignedProperty(Class<T> propertyClass,
                                                               SignedProperties signedProperties,
                                                               boolean remove)
  {
    return getProperty(propertyClass, signedProperties, remove);
  }

  /**
   * find the first property of a special {@link Class} type, optionally removing all properties of that type
   *
   * @return null if none found, else the first found property of the special type
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignProperty, P extends T> P getProperty(Class<P> propertyClass,
                                                                    List<? extends T> properties,
                                                                    boolean remove)
  {
    // Lookup returns null on a null type, a null or empty list, or no match. Nothing is removed in
    // these cases.
    if (propertyClass == null)
    {
      return null;
    }
    else if (properties == null || properties.isEmpty())
    {
      return null;
    }
    else
    {
      // All matches are collected before any removal, so the first match is still available after
      // the list changes.
      List<P> result = findProperties(propertyClass, properties);

      if (result.isEmpty())
        return null;

      // This removes every property of the type, not only the one returned. The given list must
      // then accept removeAll.
      if (remove)
        removeProperties((List<T>) properties, propertyClass);

      return result.get(0);
    }
  }

  /**
   * remove all Properties of a special type
   *
   * @param <T>
   *          type of the properties (element type of the list)
   * @param properties
   *          the list of properties to search
   * @param propertyClasses
   *          the types a list should be removed from the properties hierarchy
   * @return properties the list of properties
   */
  @SuppressWarnings("unchecked")
  @SafeVarargs
  public static<T extends SignProperty> List<T> removeProperties(List<T> properties,
                                                                 Class<? extends T>... propertyClasses)
  {
    // Null or empty lists and a null or empty array of types leave the list unchanged, and the
    // same reference is returned.
    if (properties != null && !properties.isEmpty())
    {
      if (propertyClasses != null && propertyClasses.length != 0)
      {
        for (Class<? extends T> propertyClass : propertyClasses)
        {
          // Null entries in the type array are skipped, so the remaining types are still removed.
          if (propertyClass == null)
          {
            continue;
          }
          List<? extends T> result = findProperties(propertyClass, properties);
          if (!result.isEmpty())
          {
            // This changes the caller's list in place. The return value is only that same list.
            properties.removeAll(result);
          }
        }
      }
    }
    return properties;
  }

  /**
   * @see #existsUnsignedProperties(Class, UnsignedProperties)
   */
  public static <T extends UnsignedProperty> boolean existsUnsignedProperties(Class<T> propertyClass,
                                                                              SignerInfo signerInfo)
  {
    return existsUnsignedProperties(propertyClass, signerInfo == null ? null : signerInfo.getUnsignedProperties());
  }

  /**
   * @see #findProperties(Class, List)
   */
  public static <T extends UnsignedProperty> boolean existsUnsignedProperties(Class<T> propertyClass,
                                                                              UnsignedProperties unsignedProperties)
  {
    return !findProperties(propertyClass, unsignedProperties).isEmpty();
  }

  /**
   * @see #existsSignedProperties(Class, SignedProperties)
   */
  public static <T extends SignedProperty> boolean existsSignedProperties(Class<T> propertyClass,
                                                                          SignerInfo signerInfo)
  {
    return existsSignedProperties(propertyClass, signerInfo == null ? null : signerInfo.getSignedProperties());
  }

  /**
   * @see #findProperties(Class, List)
   */
  public static <T extends SignedProperty> boolean existsSignedProperties(Class<T> propertyClass,
                                                                          SignedProperties signedProperties)
  {
    return !findProperties(propertyClass, signedProperties).isEmpty();
  }

  /**
   * sort {@link SignedProperties} for standardized representation
   *
   * @see #DEFAULT_ADES_SIGNED_PROPERTIES_SORTER
   *
   * @param properties
   *          {@link SignedProperties} to sort
   * @return the sorted given sorted properties
   */
  public static SignedProperties sort(SignedProperties properties)
  {
    return sort(properties, DEFAULT_ADES_SIGNED_PROPERTIES_SORTER);
  }

  /**
   * sort a {@link List} of {@link SignedProperty} for standardized representation
   *
   * @see #DEFAULT_ADES_SIGNED_PROPERTIES_SORTER
   *
   * @param <T>
   *          list type containing {@link SignedProperty}
   * @param properties
   *          to sort
   * @return the sorted given sorted properties
   */
  @SuppressWarnings("unchecked")
  public static <T extends List<SignedProperty>> T sortSignedProperties(T properties)
  {
    return sort(properties, DEFAULT_ADES_SIGNED_PROPERTIES_SORTER);
  }

  /**
   * sort {@link UnsignedProperties} for standardized representation
   *
   * @see #DEFAULT_ADES_UNSIGNED_PROPERTIES_SORTER
   *
   * @param properties
   *          {@link UnsignedProperties} to sort
   * @return the sorted given sorted properties
   */
  public static UnsignedProperties sort(UnsignedProperties properties)
  {
    return sort(properties, DEFAULT_ADES_UNSIGNED_PROPERTIES_SORTER);
  }

  /**
   * sort {@link List} of {@link UnsignedProperty} for standardized representation
   *
   * @see #DEFAULT_ADES_UNSIGNED_PROPERTIES_SORTER
   *
   * @param <T>
   *          list type containing {@link UnsignedProperty}
   * @param properties
   *          list to sort
   * @return the sorted given sorted properties
   */
  @SuppressWarnings("unchecked")
  public static <T extends List<UnsignedProperty>> T sortUnsignedProperties(T properties)
  {
    return sort(properties, DEFAULT_ADES_UNSIGNED_PROPERTIES_SORTER);
  }

  /**
   * sort a {@link List} of {@link SignedProperty} or {@link UnsignedProperty} for standardized representation
   *
   * @param <T>
   *          list type containing {@link SignedProperty} or {@link UnsignedProperty} type
   * @param signProperties
   *          to sort
   * @param comparator
   *          to use - if null, this return the given list unmodified
   * @return the list of sorted {@link SignProperty}s (s. {@link List#sort(Comparator)}), modified if a comparator is
   *         given and the list does contain at least one property.
   */
  @SuppressWarnings("unchecked")
  public static <T extends SignProperty, S extends List<T>> S sort(S signProperties,
                                                                   Comparator<T> comparator)
  {
    // A null comparator means no sorting, and the given list is returned untouched.
    if (comparator == null || signProperties == null || signProperties.isEmpty())
    {
      return signProperties;
    }
    // List.sort is stable, so properties that compare equal keep their relative order. The
    // no-change comparator relies on this.
    signProperties.sort(comparator);
    return signProperties;
  }

  /**
   * SignaturePropertyComparator, where no change at all will be done by using {@link Comparator#compare(Object, Object)}
   * returning value 0, which means the elements are sort equal
   *
   * @see Comparator#compare(Object, Object)
   * @see #sort(SignerInfo, SignPolicy)
   * @see #sort(SignerInfo, SignPropertySortMechanism)
   * @see SignPropertySortMechanismRegistry#DEFAULT_SORT_MECHANISM_NO_CHANGE
   */
  public static final Comparator COMPARATOR_NO_CHANGE = new Comparator() {

    // Always 0, so a stable sort leaves every list in its original order.
    @Override
    public int compare(Object o1, Object o2)
    {
      return 0;
    }
  };

  /**
   * A typed {@link Comparator}, which sorts never but preserves already sorted lists by {@link Comparator#compare(Object, Object)}.
   *
   * @see #COMPARATOR_NO_CHANGE
   *
   * @param <C>
   *          the type to be sorted
   * @return a typed {@link Comparator} which does not sort but may be used as typed {@link Comparator} for sorting methods
   */
  @SuppressWarnings("unchecked")
  public static <C> Comparator<C> noChangeComparator()
  {
    // This raw comparator fits any element type, because compare never looks at its arguments.
    return COMPARATOR_NO_CHANGE;
  }

  /**
   * sort the given {@link SignerInfo}s (signer infos) properties according to the {@link SignPolicy}
   *
   * @param info
   *          the {@link SignerInfo} to sort
   * @param policy
   *          the policy to use sorting, if <code>null</code> than use {@link SignPropertySortMechanismRegistry#DEFAULT_SORT_MECHANISM_NO_CHANGE}
   * @throws CoreException
   * @see SignPropertySortMechanismRegistry#DEFAULT_SORT_MECHANISM_NO_CHANGE
   */
  public static void sort(SignerInfo info, SignPolicy policy) throws CoreException
  {
    if (info == null)
      return;

    // Only a ConstraintSignPolicy names a sort mechanism. A null or any other policy gives a null
    // name, and the registry maps that to no change.
    String sortMechanismName = ConstraintSignPolicy.class.isInstance(policy) ? ConstraintSignPolicy.class
                                                                                              .cast(policy)
                                                                                              .getSortMechanismName()
                                                                             : null;

    sort(info,
         SignPropertySortMechanismRegistry.getRegistry().getSortMechanism(sortMechanismName));
  }

  /**
   * sort the given {@link SignerInfo}s (signer infos) properties according to the {@link SignPropertySortMechanism}
   *
   * @param info
   *          the {@link SignerInfo} to sort
   * @param sortMechanism
   * @throws CoreException
   * @see SignPropertySortMechanismRegistry#DEFAULT_SORT_MECHANISM_NO_CHANGE
   */
  public static void sort(SignerInfo info, SignPropertySortMechanism sortMechanism) throws CoreException
  {
    if (info == null || sortMechanism == null)
    {
      return;
    }
    try
    {
      // Signed properties are sorted first. If that step throws, the unsigned properties stay
      // unsorted.
      sort(info.getSignedProperties(),
           sortMechanism.getSignedPropertyComparator());
      sort(info.getUnsignedProperties(),
           sortMechanism.getUnsignedPropertyComparator());
    }
    catch (Exception e)
    {
      // Any failure from a comparator, runtime exceptions included, reaches the caller as a
      // CoreException that keeps the cause.
      throw new CoreException("failed sorting properties" + e.getMessage(), e);
    }
  }

}
