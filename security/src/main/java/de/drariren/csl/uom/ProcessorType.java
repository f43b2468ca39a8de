package de.drariren.csl.uom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Marks a request processor implementation with its id and the processor interface it serves. The instance providers
 * find request processors by this annotation.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface ProcessorType
{

  /**
   * @return the id of the request processor
   */
  RequestProcessor.ProcessorID id();

  /**
   * @return the processor interface implemented by the annotated class
   */
  Class<? extends RequestProcessor> type();
}
