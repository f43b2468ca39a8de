package de.drariren.csl.uom.service;

import de.drariren.csl.uom.InstanceProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Marks a service implementation as member of a service category. The instance providers find all services of a
 * category by this annotation.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface ServiceCategoryType
{

  /**
   * @return the category of the service
   */
  Service.ServiceCategoryID id();

  /**
   * @return the service interface implemented by the annotated class
   */
  Class<? extends Service<InstanceProvider>> type();
}
