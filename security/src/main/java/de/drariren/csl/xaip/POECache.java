package de.drariren.csl.xaip;

import de.drariren.csl.validate.svp.TypedDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache implementation for "Proof of existence" times. The data objects in the container map to one or multiple poes.
 * For a single object valid poes are contained in one or multiple poe sequences. This class describes the relation
 * between data objects and the poes.
 * 
 */
public class POECache
{
  
  /**
   * Map with entries between objects and poes
   */
  private Map<Object, List<TypedDate>> poes = new HashMap<>();
  
  /**
   * add new poes for multiple objects in a container
   * 
   * @param objects The objects, this is
   *          {@link de.bund.bsi.tr_esor.xaip._1.DataObjectType} instances or the credential type
   * @param poes The poes to add
   */
  public void addPOEsForObjects(List<Object> objects, List<TypedDate> poes)
  {
    // A null object list is ignored, and an empty one adds nothing.
    if (objects == null)
    {
      return;
    }
    for (Object obj : objects)
    {
      addPOEs(obj, poes);
    }
  }
  
  /**
   * Add POEs for a specific object (data object or signature).
   * 
   * @param obj The object (See {@link #addPOEsForObjects(List, List)})
   * @param newPoes The new poes to add
   */
  private void addPOEs(Object obj, List<TypedDate> newPoes)
  {
    // Keys are matched by equals/hashCode of the data object or credential. Repeated calls for the
    // same object append to its list, so duplicate dates are kept.
    List<TypedDate> list = poes.computeIfAbsent(obj, x -> new ArrayList<>());
    list.addAll(newPoes);
  }
  
  /**
   * Check whether this POE cache is empty
   * 
   * @return <code>true</code>, if empty, else <code>false</code>.
   */
  public boolean isEmpty()
  {
    return poes.isEmpty();
  }
  
  /**
   * Get all POEs for a specific data object or signature (credential).
   * 
   * @param obj The data object or credential
   * @return The poes
   */
  public List<TypedDate> getPOEs(Object obj)
  {
    // Returns null, not an empty list, for objects with no recorded POE. Otherwise it returns the
    // stored list itself.
    return poes.get(obj);
  }
  
}
