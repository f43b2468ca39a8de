/*
 * Gives every resource reference a name-based id and default helpers that turn a class name into a
 * Resource class, checked against an expected supertype. Classes are looked up through the
 * thread's context class loader without running their static initializers. RESOURCE and CHECKER
 * exist so static helpers have a receiver for these default methods.
 */
package de.drariren.csl.uom.res;

public interface ResourceReferenceParameter
{
  
  final static String DEFAULT_ID = "";
  
	String getName();
	
	/**
	 * Null and empty names both map to DEFAULT_ID, so getId never returns null.
	 */
	default String getId()
	{
	  String name = this.getName();
	  if (name == null || name.isEmpty()) return DEFAULT_ID;
	  return name;
	}
	
	Resource RESOURCE = new Resource() {
	  
	  @Override
	  public ResourceState getState() 
	  {
	    return null;
	  }
	  
	  @Override
	  public String getName()
	  {
	    return null;
	  }
	  
	  @Override
	  public ResourceReference getReference()
	  {
	    return null;
	  }
	};

  /**
   * A missing class and a class outside expectedType both end in the same
   * IllegalArgumentException; the unchecked cast holds because isAssignableFrom passed first.
   */
  default Class<? extends Resource> getResourceClass( Class<? extends Resource> expectedType, String type )
  {
	  try 
		{
			Class<?> typeClass =
			    Class.forName(
			       type, 
			       false, 
			       Thread.currentThread().getContextClassLoader() );
			if (expectedType.isAssignableFrom(typeClass))
			{
				return (Class<? extends Resource>) typeClass;
			}
		} catch( ClassNotFoundException e )
		{
			// fallthrough
		}
		throw new IllegalArgumentException("class '"+type+"' does not represent a class extending Resource");
  }
  
  default Class<? extends Resource> getResourceClass( String type )
  {
    return this.getResourceClass( Resource.class, type );
  }
  
  /**
   * Unlike getResourceClass, a missing class is wrapped as the exception's cause; on success the
   * name is returned unchanged so callers can check and assign in one step.
   */
  default String check( Class<? extends Resource> expectedType, String typeResource )
  {
    try
    {
      if (!expectedType.isAssignableFrom(
          Class.forName(
              typeResource, 
              false, 
              Thread.currentThread().getContextClassLoader() )))
      {
        throw new IllegalArgumentException("typeResource not a ServiceResource: " + typeResource );
      }
      return typeResource;
    } catch( ClassNotFoundException e )
    {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Checks that the given type names a class extending Resource.
   * 
   * @param typeResource
   * @return the typeResource, if type matches expectations
   * @throws IllegalArgumentException, if class not found or class does not match expectations 
   */
  default String check( String typeResource )
  {
    return this.check( Resource.class, typeResource );
  }

  static ResourceReferenceParameter CHECKER = new ResourceReferenceParameter() {
    @Override
    public String getName()
    {
      return "do no use me";
    }
  };

}
