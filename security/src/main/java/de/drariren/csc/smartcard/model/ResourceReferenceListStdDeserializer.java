/*
 * Turns a JSON object of the form {"entries": [...]} back into a list of resource references, the
 * shape written by ResourceReferenceListStdSerializer. The whole value is read into a tree first,
 * then each array element is handed to ResourceReferenceStdDeserializer.parseNode, so every entry
 * becomes a private key reference built by that class.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.drariren.csl.uom.res.ResourceReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserializer for a list of {@link ResourceReference}.
 *
 */
public class ResourceReferenceListStdDeserializer extends StdDeserializer<List<ResourceReference>>
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(ResourceReferenceListStdDeserializer.class);

    /**
     * Constructor.
     */
    public ResourceReferenceListStdDeserializer()
    {
        this(null);
    }

    /**
     * Constructor.
     * @param t
     */
    public ResourceReferenceListStdDeserializer(Class<ResourceReference> t)
    {
        super(t);
    }

    /**
     * Deserializer implementation.
     */
    @Override
    public List<ResourceReference> deserialize(JsonParser p,
                                               DeserializationContext context) throws IOException
    {
        LOG.debug("############################################################# deserialize");
        LOG.debug("JsonParser : {}", p);

        ObjectCodec oc = p.getCodec();
        JsonNode node = oc.readTree(p);
        List<ResourceReference> result = new ArrayList<>();

        ResourceReferenceStdDeserializer entryDeserializer = new ResourceReferenceStdDeserializer();
        // The input must hold an entries array: if the field is absent, get returns null and the
        // loop below throws, and a non-array value fails the cast.
        ArrayNode nodeEntries =  (ArrayNode) node.get("entries");
        JsonNode jsonNode = null;
        for (int i = 0; i < nodeEntries.size(); i++)
        {
        	jsonNode = nodeEntries.get(i);
        	// One entry parser serves all entries; list order follows array order, and an empty
        	// array yields an empty list.
        	result.add( entryDeserializer.parseNode(jsonNode));
        }
        return result;

    }
}
