package de.drariren.csl.uom.res;

/**
 * Service resource reference.
 * 
 *         <pre>
 * Type
 *      SERVICE
 * 
 *         </pre>
 */
public interface ServiceResourceReference extends ResourceReference, ServiceResourceReferenceParameter {

  /**
   * {@inheritDoc}
   * 
   * @return always returns a value different from <code>null</code>
   * @see de.drariren.csl.uom.res.ResourceReferenceParameter#getType()
   */
  @Override
  default ResourceType getType() {
    // Fixed to SERVICE for implementing types; the empty reference built by Util overrides this
    // and reports no type.
    return ResourceType.SERVICE;
  }

  /**
   * Utility class for creating empty {@link ServiceResourceReference} instances.
   */
  public static final class Util {
    /**
     * Not instantiable; only the static factories are used.
     */
    private Util() {
      /* forbidden */
    }

    /**
     * Create a service resource reference with set resource type, an empty name, no resource
     * component type, no resource area type and the simple service resource reference state.
     * 
     * @param resType resource type
     * @return empty service resource reference
     */
    public static ServiceResourceReference createEmptyServiceResourceReference(final String resType) {
      // Same as the two-argument factory with an empty name.
      return createEmptyServiceResourceReference(resType, "");
    }

    /**
     * Create a service resource reference with set resource type and resource name, no resource component type, no
     * resource area type and the simple service resource reference state.
     * 
     * @param resType resource type
     * @param name resource name
     * @return empty service resource reference
     */
    public static ServiceResourceReference createEmptyServiceResourceReference(final String resType,
      final String name) {
      // checks resource type
      Resource.RESOURCE.getResourceClass(resType);

      // create empty service resource reference
      return new ServiceResourceReference() {

        // The resource type is validated by Resource.RESOURCE before this instance is built, so an
        // unknown type never yields a reference.
        @Override
        public String getName() {
          return name;
        }

        @Override
        public ResourceType getType() {
          // Overrides the SERVICE default, so callers must use getResourceType for the type
          // string.
          return null;
        }

        @Override
        public ResourceComponentType getComponentType() {
          return null;
        }

        @Override
        public ResourceAreaType getAreaType() {
          return null;
        }

        @Override
        public String getResourceType() {
          return resType;
        }

        @Override
        public ResourceReferenceState getState() {
          // One constant serves as both the reference state and the service state.
          return ResourceConstants.SIMPLE_SERVICE_RESOURCE_REFERENCE_STATE;
        }

        @Override
        public ResourceReference getOriginatorService() {
          return null;
        }

        @Override
        public ServiceResourceReferenceState getServiceState() {
          return ResourceConstants.SIMPLE_SERVICE_RESOURCE_REFERENCE_STATE;
        }

      };
    }

  }

}
