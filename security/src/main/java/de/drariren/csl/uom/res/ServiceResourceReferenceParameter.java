package de.drariren.csl.uom.res;

import de.drariren.csl.uom.types.ConfigurationInfo;

import java.util.Collections;
import java.util.List;

/**
 * Service resource reference parameter providing service state and configuration info.
 */
public interface ServiceResourceReferenceParameter extends ResourceReferenceParameter {

  /**
   * Returns the state of this service resource.
   * 
   * @return service state
   */
  ServiceResourceReferenceState getServiceState();

  /**
   * Returns the configuration info of this service resource.
   * 
   * @return empty list if there is no configuration; may never return <code>null</code>,
   *         because {@link #isConfigurable()} calls this method
   */
  default List<? extends ConfigurationInfo> getConfigurationInfo() {
    // An empty list, not null, so isConfigurable stays true for the default.
    return Collections.emptyList();
  }

  /**
   * Returns if this service resource is configurable.
   * 
   * @return <code>true</code> if {@link #getConfigurationInfo()} is not <code>null</code>
   */
  default boolean isConfigurable() {
    // True for any non-null list, including an empty one, so only an override returning null makes
    // a resource non-configurable.
    return getConfigurationInfo() != null;
  }

  /**
   * Returns if this service resource is refreshable.
   * 
   * @return returns <code>false</code>
   */
  default boolean isRefreshable() {
    return false;
  }

  /**
   * {@inheritDoc}
   * 
   * @param type {@inheritDoc}
   * @return {@inheritDoc}
   * @see de.drariren.csl.uom.res.ResourceReferenceParameter#getResourceClass(java.lang.String)
   */
  @Override
  default Class<? extends Resource> getResourceClass(String type) {
    // Resolves the type only among ServiceResource classes.
    return getResourceClass(ServiceResource.class, type);
  }

  /**
   * {@inheritDoc}
   * 
   * @param typeResource {@inheritDoc}
   * @return {@inheritDoc}
   * @see de.drariren.csl.uom.res.ResourceReferenceParameter#check(java.lang.String)
   */
  @Override
  default String check(String typeResource) {
    // Checks the type only against ServiceResource classes.
    return check(ServiceResource.class, typeResource);
  }

  /**
   * Checker instance.
   */
  ServiceResourceReferenceParameter CHECKER = new ServiceResourceReferenceParameter() {

    @Override
    public String getName() {
      // Placeholder; CHECKER only exists to reach the default getResourceClass and check methods.
      return "do no use me";
    }

    @Override
    public ServiceResourceReferenceState getServiceState() {
      return null;
    }
  };

}
