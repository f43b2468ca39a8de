package de.drariren.csl.uom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * Marks a plugin implementation as member of a plugin category. The instance providers find all plugins of a category
 * by this annotation.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface PluginCategoryType
{

  /**
   * @return the category of the plugin
   */
  Plugin.PluginCategoryID id();

  /**
   * @return the plugin interface implemented by the annotated class
   */
  Class<? extends Plugin> type();
}
