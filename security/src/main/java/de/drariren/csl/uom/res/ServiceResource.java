/*
 * Merges a live resource, its mutable state and its service state into one service object, driven
 * by a manager of type I. Service state, configuration info and the configurable and refreshable
 * flags are read from getReference, which must return a ServiceResourceReference. refresh,
 * configure and getConfiguration do nothing unless overridden.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.types.Configuration;
import de.drariren.csl.uom.types.ConfigurationInfo;

import java.util.List;

public interface ServiceResource<I> extends Resource, ResourceState, ServiceResourceReferenceState, ServiceResourceReferenceParameter
{
	String getID();

  @Override
  boolean isEnabled();

	@Override
	boolean setEnabled(boolean enable);
  
  @Override
  boolean isStarted();
  
  void setManagerService(I manager);
  
  /**
   * The cast throws ClassCastException if getReference returns another kind of reference; a null
   * reference passes the cast, and the delegating defaults below then throw NullPointerException.
   */
  default ServiceResourceReference getServiceReference()
  {
    return (ServiceResourceReference) this.getReference();
  }
  
  @Override
  default ServiceResourceReferenceState getServiceState()
  {
    return this.getServiceReference().getServiceState();
  }

  /**
   * Default does nothing, so refreshing a service without its own override silently succeeds.
   */
  default void refresh(Object lock) throws CoreException
  {
  }

  /**
   * Default reports false and ignores both arguments.
   */
  default <C extends Configuration<?>> boolean configure(Object lock, C configuration)
  {
    return false;
  }
  
  default <C extends Configuration<?>> C getConfiguration()
  {
    return null;
  }

  @Override
  default List<? extends ConfigurationInfo> getConfigurationInfo()
  {
    return this.getServiceReference().getConfigurationInfo();
  }

  @Override
  default boolean isConfigurable()
  {
    return this.getServiceReference().isConfigurable();
  }

  @Override
  default boolean isRefreshable()
  {
    return this.getServiceReference().isRefreshable();
  }

  final class Util
  {
    /**
     * The getResourceClass call only throws IllegalArgumentException when resType does not name a
     * loadable Resource subclass, checked against Resource rather than ServiceResource; its result
     * is discarded.
     */
    public static ServiceResourceReference createEmptyServiceResourceReference(String resType)
    {
      ServiceResource.RESOURCE.getResourceClass( resType );
      return new ServiceResourceReference()
      {
        @Override
        public String getName()
        {
          return "";
        }

        @Override
        public ResourceType getType()
        {
          return null;
        }

        @Override
        public ResourceComponentType getComponentType()
        {
          return null;
        }

        @Override
        public ResourceAreaType getAreaType()
        {
          return null;
        }

        @Override
        public String getResourceType()
        {
          return resType;
        }

        @Override
        public ResourceReferenceState getState()
        {
          return ResourceConstants.SIMPLE_SERVICE_RESOURCE_REFERENCE_STATE;
        }

        @Override
        public ResourceReference getOriginatorService()
        {
          return null;
        }

        // Returns null, while getState still gives the simple always-started state.
        @Override
        public ServiceResourceReferenceState getServiceState()
        {
          return null;
        }
      };
    }
    
  }

}
