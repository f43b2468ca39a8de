/*
 * Names the component kinds a resource can belong to, each with an id prefix that falls back to
 * DEFAULT_ID_PREFIX, also when null is passed. getTypeByPrefix maps a prefix back: "BVPID" yields
 * BV_QSEAL, while null, the default prefix or an unknown prefix yield null.
 */
package de.drariren.csl.uom.res;

public enum ResourceComponentType
{
	CRYPTOHOST_SERVICE,
	HSM,
	TSP,
	TA,
	SOFTWARE,
	SERVICE,
	RESOURCE_PROVIDER_SERVICE,	
	CARD,
	CERTIFICATE_VALIDATION,
	CORE, 
  BV_QSEAL("BVPID");
	
  public static final String DEFAULT_ID_PREFIX = "";

  private final String idPrefix;

  ResourceComponentType()
  {
    this(DEFAULT_ID_PREFIX);
  }
    
  ResourceComponentType(String idPrefix)
  {
    this.idPrefix = idPrefix == null ? DEFAULT_ID_PREFIX : idPrefix;
  }
  
  public String getIdPrefix()
  {
    return this.idPrefix;
  }
  public ResourceComponentType getTypeByPrefix(String idPrefix)
  {
    if (idPrefix == null || DEFAULT_ID_PREFIX.equals(idPrefix)) return null;
    for (ResourceComponentType rst : values())
    {
      if (rst.idPrefix.equals(idPrefix)) return rst;
    }
    return null;
  }
  
}
