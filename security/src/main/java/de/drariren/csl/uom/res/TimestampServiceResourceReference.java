package de.drariren.csl.uom.res;

/**
 * Reference to a timestamp service, identified by an ID within a resource area.
 */
public class TimestampServiceResourceReference extends AbstractResourceReference
  implements TimestampServiceResourceReferenceParameter
{

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param id The {@link String} with an ID for the timestamp service.
   * @param resourceAreaType The {@link ResourceAreaType} where the timestamp service should be found.
   * @throws IllegalArgumentException If one of the arguments is invalid.
   */
  public TimestampServiceResourceReference(String id, ResourceAreaType resourceAreaType) throws IllegalArgumentException
  {
    this(id, resourceAreaType, null);
  }

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param id The {@link String} with an ID for the timestamp service.
   * @param resourceAreaType The {@link ResourceAreaType} where the timestamp service should be found.
   * @param typeResource The resource class; {@link TimestampServiceResource} if {@code null}.
   * @throws IllegalArgumentException If one of the arguments is invalid.
   */
  public TimestampServiceResourceReference(String id, ResourceAreaType resourceAreaType,
    Class<? extends Resource> typeResource) throws IllegalArgumentException
  {
    // Only the simple class name is stored as the resource type. Classes with the same simple name
    // therefore give the same type string.
    super(id, ResourceType.SERVICE, ResourceComponentType.TSP, resourceAreaType,
      typeResource == null ? TimestampServiceResource.class.getSimpleName() : typeResource.getSimpleName());
  }

  @Override
  public final String getID()
  {
    // The ID is the name given at construction, so getID and getName return the same value.
    return super.getName();
  }
}
