package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Base of the smart card DTOs: carries the id that ties a response to its request.
 */
public class RequestConversation
{

    /**
    * The id of the request.
    */
    @JsonProperty("requestId")
    protected String requestId = null;

    /** Default constructor */
    public RequestConversation()
    {
    }

    /**
    * @param requestId the request id
    */
    public RequestConversation(String requestId)
    {
        this.requestId = requestId;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(requestId);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof RequestConversation))
        {
            return false;
        }
        return Objects.equals(requestId, ((RequestConversation) obj).requestId);
    }
}
