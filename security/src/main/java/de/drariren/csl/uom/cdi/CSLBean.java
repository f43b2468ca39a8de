/*
 * Describes a bean: its class, its scope annotation and its alternative flag.
 */
package de.drariren.csl.uom.cdi;

import java.lang.annotation.Annotation;

public interface CSLBean<T>
{
  public Class<? extends Annotation> getScope();
  
  
  public Class<?> getBeanClass();
  
  
  public boolean isAlternative();
}
