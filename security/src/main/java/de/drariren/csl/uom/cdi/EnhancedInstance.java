/*
 * Extends the CDI Instance with direct access to its bean descriptions and their count.
 */
package de.drariren.csl.uom.cdi;

import java.util.Set;

import javax.enterprise.inject.Instance;

public interface EnhancedInstance<T> extends Instance<T>
{
  public Set<CSLBean<T>> getBeans();
  
  
  public int size();
  
  
  public boolean isEmpty();
}
