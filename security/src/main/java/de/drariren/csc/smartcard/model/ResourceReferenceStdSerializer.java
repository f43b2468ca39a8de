/*
 * Writes a resource reference as one flat JSON object, treating every value as a
 * PrivateKeyResourceReference. Plain strings go through writeStringField, while enums, state,
 * certificate chain and supported algorithms go through writeObjectField, which hands them to the
 * generator's codec. ResourceReferenceStdDeserializer.parseNode reads the object back by field
 * name, so the write order here does not matter to it.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.ResourceReference;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializer for class {@link PrivateKeyResourceReference}.
 *
 */
public class ResourceReferenceStdSerializer extends StdSerializer<ResourceReference>
{
    private static final Logger LOG = LoggerFactory.getLogger(ResourceReferenceStdSerializer.class);

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public ResourceReferenceStdSerializer()
    {
        this(null);
    }

    /**
     * Constructor.
     * @param t
     */
    public ResourceReferenceStdSerializer(Class<ResourceReference> t)
    {
        super(t);
    }

    /**
     * Does nothing.
     * 
     * @param nodes - ignored.
     * @param value - ignored.
     */
    public void add(ArrayNode nodes, ResourceReference value)
    {
    }

    /**
     * Create the JSON representation.
     */
    @Override
    public void serialize(ResourceReference value, JsonGenerator jsonGenerator,
                          SerializerProvider provider) throws IOException
    {
        LOG.debug("############################################################# serialize --- provider : {}", provider);
        // The cast throws ClassCastException for any reference that is not a
        // PrivateKeyResourceReference, even though the declared parameter type is the wider
        // ResourceReference.
        PrivateKeyResourceReference privateKeyResourceReference = (PrivateKeyResourceReference) value;

        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("name", privateKeyResourceReference.getName());
        jsonGenerator.writeStringField("id", privateKeyResourceReference.getId());
        // writeObjectField needs a generator that has a codec, as one created by an ObjectMapper
        // does; with Jackson's default enum handling the values come out as constant names, the
        // form parseNode passes to valueOf.
        jsonGenerator.writeObjectField("type", privateKeyResourceReference.getType());
        jsonGenerator.writeObjectField("areaType", privateKeyResourceReference.getAreaType());
        jsonGenerator.writeObjectField("componentType", privateKeyResourceReference.getComponentType());
        jsonGenerator.writeObjectField("algorithm", privateKeyResourceReference.getAlgorithm());
        jsonGenerator.writeObjectField("format", privateKeyResourceReference.getFormat());
        // The state object is written by the codec as a whole; parseNode expects present, enabled
        // and lockState fields inside it.
        jsonGenerator.writeObjectField("state", privateKeyResourceReference.getState());
        jsonGenerator.writeObjectField("certificateChain", privateKeyResourceReference.getCertificateChain());
        jsonGenerator.writeObjectField("supportedAlgorithms", privateKeyResourceReference.getKeyFunctionSupportedAlgorithms());
        jsonGenerator.writeEndObject();
    }
}
