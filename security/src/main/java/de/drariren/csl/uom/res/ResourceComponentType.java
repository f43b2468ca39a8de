package de.drariren.csl.uom.res;

/**
 * In this type information about the type of resource component is stored. It is used in combination with
 * other types such like the {@link ResourceType} and the {@link ResourceAreaType}.
 * 
 */
public enum ResourceComponentType
{
  /**
   * A TSP - conform webservice
   */
  CRYPTOHOST_SERVICE,

  D_TRUST("dtrust"),

  SOFT_TOKEN("db"),

  /**
   * A timestamp service
   */
  TIMESTAMP("tsp"),

  /**
   * An undefined type. This type should never be used in productive systems!
   */
  UNDEFINED,

  /**
   * Hardware Security Module
   */
  HSM,

  /**
   * Trust Service Provider
   */
  TSP,

  /**
   * Trust Service
   */
  TA,

  /**
   * Software
   */
  SOFTWARE,

  /**
   * Service
   */
  SERVICE,

  /**
   * Ressource Provider Service
   */
  RESOURCE_PROVIDER_SERVICE,

  /**
   * Card
   */
  CARD,

  /**
   * Certificate Validation Service
   */
  CERTIFICATE_VALIDATION,

  /**
   * Signing Service
   */
  CORE,

  BV_QSEAL("BVPID");

  public static final String DEFAULT_ID_PREFIX = "";

  private final String idPrefix;

  private ResourceComponentType()
  {
    this(DEFAULT_ID_PREFIX);
  }

  private ResourceComponentType(String idPrefix)
  {
    // A null prefix is stored as DEFAULT_ID_PREFIX, so getIdPrefix never returns null.
    this.idPrefix = idPrefix == null ? DEFAULT_ID_PREFIX : idPrefix;
  }

  /**
   * Returns the prefix of the ResourceComponentType.
   * 
   * @return the determined prefix or {@link #DEFAULT_ID_PREFIX} if no explicit prefix was set
   */
  public String getIdPrefix()
  {
    return idPrefix;
  }

  /**
   * Returns the ResourceComponentType with the provided prefix.
   * 
   * @param idPrefix the {@link ResourceComponentType#idPrefix}
   * @return the ResourceComponentType
   */
  public ResourceComponentType getTypeByPrefix(String idPrefix)
  {
    // Null and the empty default prefix both give null, because many constants share the default
    // prefix and none could be picked.
    if (idPrefix == null || DEFAULT_ID_PREFIX.equals(idPrefix))
    {
      return null;
    }

    for (ResourceComponentType rst : values())
    {
      // Exact, case-sensitive match; the first constant in declaration order with this prefix
      // wins.
      if (rst.idPrefix.equals(idPrefix))
      {
        return rst;
      }
    }

    return null;
  }


}
