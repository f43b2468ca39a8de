package de.drariren.csl.uom.service;

import de.drariren.csl.uom.InstanceProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Marks a service implementation with its id and the service interface it serves. The instance providers find
 * services by this annotation.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface ServiceType
{

  /**
   * @return the id of the service
   */
  Service.ServiceID id();

  /**
   * @return the service interface implemented by the annotated class
   */
  Class<? extends Service<InstanceProvider>> type();
}
