package de.drariren.csl.filemanager;

import java.util.Objects;

/**
 * This exceptions is thrown if a requested resource can't be found
 */
public class ResourceNotFoundException extends FilemanagerException
	implements Comparable<FilemanagerException>
{
	
	private static final long serialVersionUID = -1810796430250277036L;
	
	/**
	 * The category of the resource
	 */
	private String category;
	
	/**
	 * The resource which was / is not found
	 */
	private String resource;
	
	
	/**
	 * Constructor
	 * 
	 * @param category The category
	 * @param resource The resource which was / is not found
	 */
	public ResourceNotFoundException(String category, String resource)
	{
		// The message embeds both names, so a null category or resource appears as "null" in it.
		super(FilemanagerExceptionReason.RESOURCE_NOT_FOUND,
				"Can't find resource with identifier \"" + resource + "\" in category \"" + category + "\"");
		this.category = category;
		this.resource = resource;
	}
	
	
	/**
	 * Constructor with cause
	 * 
	 * @param category The category
	 * @param resource The resource which was / is not found
	 * @param cause Th underlying IOException cause
	 */
	public ResourceNotFoundException(String category, String resource, Exception cause)
	{
		super(FilemanagerExceptionReason.RESOURCE_NOT_FOUND,
				"Can't find resource with identifier \"" + resource + "\" in category \"" + category + "\"", cause);
		this.category = category;
		this.resource = resource;
	}
	
	
	/**
	 * Constructor with custom message
	 * 
	 * @param message The message
	 * @param category The category
	 * @param resource The resource which was / is not found
	 */
	public ResourceNotFoundException(String message, String category, String resource)
	{
		// Here the message comes first. With three Strings this differs from the two-argument form
		// only by position, so swapped arguments compile silently.
		super(FilemanagerExceptionReason.RESOURCE_NOT_FOUND, message);
		this.category = category;
		this.resource = resource;
	}
	
	
	/**
	 * Returns the category for this exception
	 * 
	 * @return The category.
	 */
	public String getCategory()
	{
		return category;
	}
	
	
	/**
	 * Returns the resource for this exception
	 * 
	 * @return The resource
	 */
	public String getResource()
	{
		return resource;
	}
	
	
	@Override
	public int hashCode()
	{
		// Category and resource are added to the base hash because equals also compares them.
		return super.hashCode() + Objects.hash(category) + Objects.hash(resource);
	}
	
	
	@SuppressWarnings("squid:S4276")
	@Override
	public boolean equals(Object obj)
	{
		if ( this == obj )
		{
			return true;
		}
		// super.equals already checks the exact class, the reason and the message. Only category
		// and resource are left to compare here.
		if ( !super.equals(obj) )
		{
			return false;
		}
		if ( getClass() != obj.getClass() )
		{
			return false;
		}
		ResourceNotFoundException other = (ResourceNotFoundException)obj;
		return Objects.equals(category, other.category) && Objects.equals(resource, other.resource);
	}
	
	
	@Override
	public int compareTo(FilemanagerException other)
	{
		// Against any other FilemanagerException type the base order (reason, message) applies.
		// The tie-break order is reason, message, category, resource. Category and
		// resource must be non-null here, unlike in equals.
		if ( other instanceof ResourceNotFoundException )
		{
			int c = super.compareTo(other);
			if ( c == 0 )
			{
				c = category.compareTo(((ResourceNotFoundException)other).getCategory());
			}
			if ( c == 0 )
			{
				c = resource.compareTo(((ResourceNotFoundException)other).getResource());
			}
			return c;
		}
		return super.compareTo(other);
	}
	
}
