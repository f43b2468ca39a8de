package de.drariren.csl.uom.service;

import de.drariren.csl.uom.res.ServiceResource;

/**
 *
 *
 * Interface cascacde of Instantiation classifier for UOM Framework services<br>
 *
 * <pre>
 * ResouceReference (Qualifier)
 *        |
 * ServiceResource (Name, Enable...)
 *        |
 * Service (Data of Resource)
 *        |
 * ServiceType (Identifier)
 *
 * [Stateful marker (isStateful, start, stop...)]
 *
 * ServiceReference (additional methods?)
 * </pre>
 *
 */
public interface Service<I> extends ServiceResource<I>
{

  /**
   * In EnvironmentConfig, ServiceID is used for getting unit-root access to ServiceEntry table.
   *
   */
  public static enum ServiceID
  {
    /**
     * Each id string equals its constant's name, so byString and valueOf find the same constant
     * for a known name. Keep these equal when adding constants.
     */
    RESOURCE_MANAGER_PROVIDER("RESOURCE_MANAGER_PROVIDER", ServiceCategoryID.RESOURCE_MANAGER_PROVIDER),

    /**
     * Uses by skipping signature protocol. Must be used as main channel of special ID.
     */
    INVISIBLE_RESOURCE_PROVIDER("INVISIBLE_RESOURCE_PROVIDER", ServiceCategoryID.RESOURCE_PROVIDER),

    /**
     * Used signature resource service name for .p12 signature. Uses as main channel, if there is no matching channel
     * defined.
     */
    RESOURCE_PROVIDER("RESOURCE_PROVIDER", ServiceCategoryID.RESOURCE_PROVIDER),

    /**
     * Used signature resource service name for PKCS#15 signature. .
     */
    CARD_KEY_RESOURCE_PROVIDER("CARD_KEY_RESOURCE_PROVIDER", ServiceCategoryID.RESOURCE_PROVIDER),

    /**
     * Used signature resource service name for software signature.
     */
    SOFTWARE_KEY_RESOURCE_PROVIDER("SOFTWARE_KEY_RESOURCE_PROVIDER", ServiceCategoryID.RESOURCE_PROVIDER),

    /**
     * Used signature resource service name for remote signature.
     */
    REMOTE_KEY_RESOURCE_PROVIDER("REMOTE_KEY_RESOURCE_PROVIDER", ServiceCategoryID.RESOURCE_PROVIDER),

    /**
     * Used timestamp resource service name of BNOTK timestamp.
     */
    TIMESTAMP_ADAPTER_BNOTK("TIMESTAMP_ADAPTER_BNOTK", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of DRV timestamp.
     */
    TIMESTAMP_ADAPTER_DRV("TIMESTAMP_ADAPTER_DRV", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of DTrust timestamp.
     */
    TIMESTAMP_ADAPTER_DTRUST("TIMESTAMP_ADAPTER_DTRUST", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of Utimaco timestamp.
     */
    TIMESTAMP_ADAPTER_UTIMACO("TIMESTAMP_ADAPTER_UTIMACO", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of Drariren timestamp.
     */
    TIMESTAMP_ADAPTER_DRARIREN("TIMESTAMP_ADAPTER_DRARIREN", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of timestamp to sign locally.
     */
    TIMESTAMP_ADAPTER_LOCAL("TIMESTAMP_ADAPTER_LOCAL", ServiceCategoryID.TIMESTAMP_ADAPTER),

    /**
     * Used timestamp resource service name of telesec.
     */
    TIMESTAMP_ADAPTER_TELESEC("TIMESTAMP_ADAPTER_TELESEC", ServiceCategoryID.TIMESTAMP_ADAPTER);


    private final String id;

    /**
     * Several ids share a category, e.g. CARD_KEY_RESOURCE_PROVIDER and
     * SOFTWARE_KEY_RESOURCE_PROVIDER both belong to RESOURCE_PROVIDER.
     */
    private final ServiceCategoryID serviceCategoryID;

    private ServiceID(String pId, ServiceCategoryID pServiceCategoryId)
    {
      this.id = pId;
      this.serviceCategoryID = pServiceCategoryId;
    }

    /**
     * Get the service id for requesting on ResourceManager or other resource providers.
     */
    public String getID()
    {
      return this.id;
    }

    /**
     * Gets the service category.
     *
     * @return service category
     */
    public ServiceCategoryID getCategory()
    {
      return serviceCategoryID;
    }

    /**
     * Get the {@link ServiceID} by string, e.g. the one returned by {@link ServiceID#getID()}.
     *
     * @param pServiceID the ID to look up
     *
     * @return the found {@link ServiceID} or null if none found
     */
    public static ServiceID byString(String pServiceID)
    {
      // Null or unknown input returns null instead of throwing, unlike valueOf.
      ServiceID serviceID = null;
      for (ServiceID id : ServiceID.values())
      {
        // The match is exact and case-sensitive, e.g. "resource_provider" gives null. Ids are
        // unique, so the first match is the only one.
        if (id.getID().equals(pServiceID))
        {
          serviceID = id;
          break;
        }
      }
      return serviceID;
    }
  }

  /**
   * In EnvironmentConfig, ServiceCategoryID is used for getting unit-root access to ServiceEntry table.
   *
   */
  public static enum ServiceCategoryID
  {

    /**
     * ID for categorizing raw signature resources.
     */
    RESOURCE_PROVIDER("RESOURCE_PROVIDER"),

    /**
     * ID for resource manager.
     */
    RESOURCE_MANAGER_PROVIDER("RESOURCE_MANAGER_PROVIDER"),

    /**
     * ID for categorizing timestamp resources.
     */
    TIMESTAMP_ADAPTER("TIMESTAMP_ADAPTER");

    private final String id;

    private ServiceCategoryID(String pId)
    {
      this.id = pId;
    }

    /**
     * Get the service category id for requesting on ResourceManager or other resource providers.
     */
    public String getID()
    {
      return this.id;
    }

    /**
     * Get the {@link ServiceCategoryID} by string, e.g. the one returned by {@link ServiceCategoryID#getID()}.
     *
     * @param pServiceCategoryID the ID to look up
     *
     * @return the found {@link ServiceCategoryID} or null if none found
     */
    public static ServiceCategoryID byString(String pServiceCategoryID)
    {
      // Same rules as ServiceID.byString: null or unknown input gives null, and matching is exact
      // and case-sensitive.
      ServiceCategoryID serviceCategoryID = null;
      for (ServiceCategoryID id : ServiceCategoryID.values())
      {
        if (id.getID().equals(pServiceCategoryID))
        {
          serviceCategoryID = id;
          break;
        }
      }
      return serviceCategoryID;
    }
  }

}
