package de.drariren.csl.uom.res;

/**
 * Reference to a trust anchor service, identified by an ID within a resource area.
 */
public class TrustedAnchorServiceResourceReference extends AbstractResourceReference
{

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param id The {@link String} with an ID for the TrustedAnchorService.
   * @param resourceAreaType The {@link ResourceAreaType} where the trusted anchor service should be found.
   * @throws IllegalArgumentException If one of the arguments is invalid.
   */
  public TrustedAnchorServiceResourceReference(String id, ResourceAreaType resourceAreaType) throws IllegalArgumentException
  {
    this(id, resourceAreaType, null);
  }

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param id The {@link String} with an ID for the TrustedAnchorService.
   * @param resourceAreaType The {@link ResourceAreaType} where the trusted anchor service should be found.
   * @param typeResource The resource class; {@link TrustedAnchorServiceResource} if {@code null}.
   * @throws IllegalArgumentException If one of the arguments is invalid.
   */
  public TrustedAnchorServiceResourceReference(String id, ResourceAreaType resourceAreaType,
    Class<? extends TrustedAnchorServiceResource> typeResource) throws IllegalArgumentException
  {
    // typeResource is limited to TrustedAnchorServiceResource subclasses. Only the simple name is
    // stored, so equal simple names give equal type strings.
    super(id, ResourceType.SERVICE, ResourceComponentType.TA, resourceAreaType, typeResource == null
      ? TrustedAnchorServiceResource.class.getSimpleName() : typeResource.getSimpleName());
  }
}
