package de.drariren.csl.uom;

/**
 * This Interface can be used as marker interface for any class, which is a member of another class which implements
 * {@link InstanceProvider}. Because this marking not guarantees the injection, there is no guarantee that the provider
 * is available when this marker is used!
 */
public interface InstanceProviderManaged
{

  /**
   * Accessor to the instance of the explicitly managed injected {@link InstanceProvider}. The instance returned from
   * two calls of this method could differ from each other if there is a new context established in between.
   * Therefore a deep reference in other services which uses this method should be avoided to avoid inconsistencies.
   *
   * @return the assigned {@link InstanceProvider}
   */
  InstanceProvider getInstanceProvider();

}
