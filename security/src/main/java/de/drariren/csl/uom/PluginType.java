package de.drariren.csl.uom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Marks a plugin implementation with its id and the plugin interface it serves. The instance providers find plugins by
 * this annotation.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface PluginType
{

  /**
   * @return the id of the plugin
   */
  Plugin.PluginID id();

  /**
   * @return the plugin interface implemented by the annotated class
   */
  Class<? extends Plugin> type();
}
