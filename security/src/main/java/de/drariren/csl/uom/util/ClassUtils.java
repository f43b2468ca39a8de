package de.drariren.csl.uom.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class utils.
 */
public final class ClassUtils {

  /**
   * Shared immutable set used when nothing is to be ignored; it is only read, never modified.
   */
  private final static Set<Class<?>> EMPTY_SET = Collections.emptySet();

  private ClassUtils() {
    super();
  }

  /**
   * Find implementing interfaces for a class.<br/>
   * For easy use, the returned type is a subtype of the typeClass parameter.
   * 
   * @param searchClass Class to search for interfaces that implements typeClass.
   * @param typeClass Type of class that the interface has to implement in order to be found.
   */
  static public <T> Set<Class<? extends T>> findImplementingInterfaces(Class<?> searchClass, Class<T> typeClass) {
    return findImplementingInterfaces(searchClass, typeClass, EMPTY_SET);
  }

  /**
   * Find implementing interfaces for a class.<br/>
   * For easy use, the returned type is a subtype of the typeClass parameter.
   * 
   * @param searchClass Class to search for interfaces that implements typeClass.
   * @param typeClass Type of class that the interface has to implement in order to be found.
   * @param ignoreClass Class to be ignored.
   */
  static public <T> Set<Class<? extends T>> findImplementingInterfaces(Class<?> searchClass, Class<T> typeClass,
          Class<?> ignoreClass) {
    return findImplementingInterfaces(searchClass, typeClass, Collections.singleton(ignoreClass));
  }

  /**
   * Find implementing interfaces for a class.<br/>
   * For easy use, the returned type is a subtype of the typeClass parameter.
   * 
   * @param searchClass Class to search for interfaces that implements typeClass.
   * @param typeClass Type of class that the interface has to implement in order to be found.
   * @param ignoredClasses Classes to be ignored.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static public <T> Set<Class<? extends T>> findImplementingInterfaces(Class<?> searchClass, Class<T> typeClass,
          Set<Class<?>> ignoredClasses) {
    // Only interfaces that list typeClass among their direct superinterfaces qualify, and
    // typeClass itself never does. For example, with A extends T and B extends A, a class
    // implementing B yields only A.
    Set<Class<? extends T>> result = new HashSet<>();
    if (searchClass == null) {
      throw new IllegalArgumentException("class to find interfaces for can not be null");
    }
    if (typeClass == null) {
      throw new IllegalArgumentException("type class can not be null");
    }

    // A null ignore set is treated as empty.
    Set<Class<?>> lIgnoredClasses = ignoredClasses == null ? EMPTY_SET : ignoredClasses;
    Set<Class<? extends Object>> interfaceClasses = findInterfaces(searchClass);
    for (Class<? extends Object> interfaceClass : interfaceClasses) {
      Class[] interfaces = interfaceClass.getInterfaces();
      if (Arrays.asList(interfaces).contains(typeClass)) {
        result.add((Class<? extends T>) interfaceClass);
      }
    }

    // Ignored classes are removed after the search, so they only drop out of the result.
    result.removeAll(lIgnoredClasses);
    return result;
  }

  /**
   * Collect all interfaces of the given class, including those of its superinterfaces and
   * superclasses.
   */
  static public Set<Class<? extends Object>> findInterfaces(Class<?> searchClass) {
    Set<Class<? extends Object>> result = new HashSet<>();
    if (searchClass == null) {
      return result;
    }

    // Object has no interfaces, and stopping here ends the superclass walk for every class.
    if (Object.class.equals(searchClass)) {
      return result;
    }

    // An interface searched directly is part of its own result.
    if (searchClass.isInterface()) {
      result.add(searchClass);
    }

    for (Class<?> interfaceClass : searchClass.getInterfaces()) {
      result.add(interfaceClass);
      Set<Class<? extends Object>> subInterfaces = findInterfaces(interfaceClass);
      if (!subInterfaces.isEmpty()) {
        result.addAll(subInterfaces);
      }
    }

    // For an interface getSuperclass returns null, which the first check turns into an empty set;
    // the HashSet removes interfaces reached along several paths.
    Set<Class<? extends Object>> subInterfaces = findInterfaces(searchClass.getSuperclass());
    if (!subInterfaces.isEmpty()) {
      result.addAll(subInterfaces);
    }
    return result;
  }

}
