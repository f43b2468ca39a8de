package de.drariren.csl.uom.res;

/**
 * Describes a resource without being it. The live object with changeable state is Resource.
 */
public interface ResourceReference extends ResourceReferenceParameter
{
	
	ResourceReferenceState getState();

	ResourceAreaType getAreaType();
	
	ResourceComponentType getComponentType();
	
	/**
	 * The type of the associated resource.
	 */
	ResourceType getType();
	
	/**
	 * The fully qualified name of the class which represents the resource.
	 * That class must extend Resource.
	 */
	String getResourceType();

	/**
	 * The reference to the service providing this resource.
	 * 
	 * @return may be null
	 */
	ResourceReference getOriginatorService();
	
	final class Util
	{

	  private Util() {}
	  
	  /**
	   * This lookup runs only to validate resType, before any reference is built. An unknown
	   * class, or one not extending Resource, throws IllegalArgumentException.
	   */
	  public static ResourceReference createEmptyResourceReference(String resType)
		{
		  Resource.RESOURCE.getResourceClass(resType);
		  
			// Empty reference: blank name, and null type, component, area and originator. Only the
			// resource type and a shared always-present state are set.
			return new ResourceReference()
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
					return ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE;
				}

				@Override
				public ResourceReference getOriginatorService()
				{
					return null;
				}

			};
		}

	}
	
}
