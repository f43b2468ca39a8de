/*
 * Carries one resource reference alongside the request id kept by RequestConversation, and ties it
 * to the custom Jackson serializer and deserializer so the reference travels as a flat JSON
 * object. Equality and hash code extend the superclass ones with the reference, so two DTOs match
 * only when both the inherited state and the references agree.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import de.drariren.csl.uom.res.AbstractResourceReference;
import de.drariren.csl.uom.res.ResourceReference;

/**
 * DTO holding a resource reference.
 * 
 *
 */
public class ResourceReferenceDTO extends RequestConversation
{

    /**
    * The reference to the resource.
    */
    @JsonProperty("resourceReference")
    @JsonSerialize(using = ResourceReferenceStdSerializer.class)
    @JsonDeserialize(using = ResourceReferenceStdDeserializer.class)
    protected AbstractResourceReference resourceReference = null;


   /** Default constructor */
    public ResourceReferenceDTO()
    {
        super();
    }

    /**
    * @param requestId the request id
    * @param resourceReference the resource reference
    */
    public ResourceReferenceDTO(String requestId, AbstractResourceReference resourceReference)
    {
        super(requestId);
        // Goes through the setter rather than the field, so a subclass that overrides
        // setResourceReference also sees values passed to this constructor.
        this.setResourceReference(resourceReference);
    }

    /**
    * @param resourceReference
    */
    @JsonDeserialize(using = ResourceReferenceStdDeserializer.class)
    public void setResourceReference(AbstractResourceReference resourceReference)
    {
        this.resourceReference = resourceReference;
    }

    /**
    * @return The resourceReference
    */
    @JsonSerialize(using = ResourceReferenceStdSerializer.class)
    public ResourceReference getResourceReference()
    {
    	return resourceReference;
    }

   /**
    * {@inheritDoc}
    */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // A null reference contributes 0; for example a superclass hash of 7 and a reference hash
        // of 5 give 31 * 7 + 5 = 222.
        result = prime * result + ((this.resourceReference == null) ? 0 : this.resourceReference.hashCode());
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
        if (super.equals(obj))
        {
        	// Accepts obj of this exact class or any subclass; an instance of a superclass is
        	// rejected even when the inherited fields match.
        	if (!this.getClass().isAssignableFrom(obj.getClass()))
        	{
        		return false;
        	}
            ResourceReferenceDTO other = (ResourceReferenceDTO) obj;
            if (resourceReference == null)
            {
                return other.resourceReference == null;
            }
            return this.resourceReference.equals(other.resourceReference);
        }
        else
        {
            return false;
        }
    }


}
