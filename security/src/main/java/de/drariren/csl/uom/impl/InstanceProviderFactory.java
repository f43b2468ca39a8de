/*
 * Static factory that maps an InstanceProviderType to a provider. Both current constants return
 * the shared InstanceByAnnotationProvider instance.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.InstanceProvider;

public final class InstanceProviderFactory
{

  public enum InstanceProviderType
  {
    DEFAULT, ANNOTATION;
  }

  private InstanceProviderFactory()
  {}

  /**
   * A null type makes the switch throw NullPointerException. No current constant reaches the
   * default branch.
   */
  public static InstanceProvider getInstanceProvider(InstanceProviderType type)
  {
    switch (type)
    {
      case DEFAULT:
        return InstanceByAnnotationProvider.getInstance();
      case ANNOTATION:
        return InstanceByAnnotationProvider.getInstance();
      default:
        throw new IllegalArgumentException("Wrong InstanceProvider type");
    }
  }

}
