/*
 * Builds a bean description from a class by reflection. The constructor reads the alternative flag
 * and the scope once, and the getters then return those stored values.
 */
package de.drariren.csl.uom.cdi;

import java.lang.annotation.Annotation;
import java.util.Objects;

import javax.enterprise.context.Dependent;
import javax.enterprise.context.NormalScope;
import javax.enterprise.inject.Alternative;
import javax.inject.Scope;

public class SimpleBeanImpl<T> implements CSLBean<T>
{
  private final Class<?> beanClass;
  
  private final boolean alternative;
  
  private final Class<? extends Annotation> scope;
  
  
  public SimpleBeanImpl(Class<?> beanClass) throws NullPointerException
  {
    super();
    this.beanClass = Objects.requireNonNull(beanClass, "bean class can not be null");
    // Class.isAnnotationPresent also finds annotations inherited from a superclass, but only when
    // that annotation type is marked Inherited.
    this.alternative = this.beanClass.isAnnotationPresent(Alternative.class);
    // A class annotation that is itself annotated with Scope or NormalScope counts; otherwise the bean is Dependent.
    Class<? extends Annotation> found = Dependent.class;
    for (Annotation annotation : this.beanClass.getAnnotations())
    {
      Class<? extends Annotation> type = annotation.annotationType();
      // The first scope annotation in getAnnotations order wins. A class that carries two scope
      // annotations gets whichever one the reflection array lists first.
      if (type.isAnnotationPresent(Scope.class) || type.isAnnotationPresent(NormalScope.class))
      {
        found = type;
        break;
      }
    }
    this.scope = found;
  }
  
  
  @Override
  public Class<? extends Annotation> getScope()
  {
    return this.scope;
  }
  
  
  @Override
  public Class<?> getBeanClass()
  {
    return this.beanClass;
  }
  
  
  @Override
  public boolean isAlternative()
  {
    return this.alternative;
  }
  
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // super.toString supplies the class name and identity hash code, and the three fields follow
    // in parentheses.
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    sb.append("(");
    sb.append("beanClass: " + this.beanClass);
    sb.append(", alternative: " + this.alternative);
    sb.append(", scope: " + this.scope);
    sb.append(")");
    return sb.toString();
  }
}
