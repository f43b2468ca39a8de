/*
 * Writes a list of resource references as an object wrapping an entries array, each element
 * written by ResourceReferenceStdSerializer; ResourceReferenceListStdDeserializer reads this shape
 * back.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import de.drariren.csl.uom.res.ResourceReference;

import java.io.IOException;
import java.util.List;

/**
 * Serializer for List<ResourceReference>.
 *
 */
public class ResourceReferenceListStdSerializer extends StdSerializer<List<ResourceReference>>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public ResourceReferenceListStdSerializer()
    {
        this(null);
    }

    /**
     * Constructor.
     *
     * @param t
     */
    public ResourceReferenceListStdSerializer(Class<List<ResourceReference>> t)
    {
        super(t);
    }

    /**
     * Create the JSON representation.
     */
    @Override
    public void serialize(List<ResourceReference> values, JsonGenerator jsonGenerator,
                          SerializerProvider provider) throws IOException
    {
        ResourceReferenceStdSerializer entrySerializer = new ResourceReferenceStdSerializer();

        jsonGenerator.writeStartObject();
        jsonGenerator.writeArrayFieldStart("entries");
        // A null list and an empty list both produce {"entries": []}, so the reader always finds
        // an array.
        if (values != null && !values.isEmpty())
        {
            for (ResourceReference value : values)
            {
                // Each element is written as its own JSON object inside the open array; elements
                // that are not a PrivateKeyResourceReference fail the cast in the entry
                // serializer.
                entrySerializer.serialize(value, jsonGenerator, provider);
            }
        }

        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
    }
}
