/*
 * Holds a list of resource references under the JSON property resourceReferences, written and read
 * through the list serializer pair, so the property value is an object with an entries array.
 * Equality and hash code depend only on that list.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import de.drariren.csl.uom.res.ResourceReference;

import java.util.List;

/**
 * DTO holding a list of resource references.
 * 
 */
public class ResourceReferencesDTO
{

	/**
	 * The list of resource references. 
	 */
    @JsonProperty("resourceReferences")
    @JsonSerialize(using = ResourceReferenceListStdSerializer.class)
    @JsonDeserialize(using = ResourceReferenceListStdDeserializer.class)
    protected List<ResourceReference> resourceReferences = null;

    /**
     * @return The list of resource references.
     */
    public List<ResourceReference> getResourceReferences()
    {
    	return resourceReferences;
    }

    /**
    * @param resourceReferences
    */
    public void setResourceReferences(List<ResourceReference> resourceReferences)
    {
        this.resourceReferences = resourceReferences;
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null list gives 31 * 1 + 0 = 31; otherwise the list's own hash, which depends on
        // element order, is added.
        result = prime * result + ((this.resourceReferences == null) ? 0 : this.resourceReferences.hashCode());
        return result;
    }

    /**
     * {@inheritDoc} 
     */    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // ResourceReferencesDTO.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ResourceReferencesDTO other = (ResourceReferencesDTO) obj;
        if (resourceReferences == null)
        {
            return other.resourceReferences == null;
        }
        // List equality compares the elements pairwise in order.
        return resourceReferences.equals(other.resourceReferences);
    }
}
