/*
 * Rebuilds a private key resource reference from the JSON object written by
 * ResourceReferenceStdSerializer. deserialize reads the parser's input into a tree and hands it to
 * parseNode, which the list deserializer also calls once per entry. parseNode reads the plain
 * fields and enums, builds a lock state from the nested state object, parses the certificate chain
 * and supported algorithms with a default ObjectMapper, fills a PrivateKeyResourceReferenceImpl
 * and returns it wrapped in XPrivateKeyResourceReferenceImpl.
 */
package de.drariren.csc.smartcard.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.AbstractResourceReference;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.TransportResourceReferenceStateType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;
import de.drariren.csl.uom.types.CertificateListType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserializer for private key resource references.
 *
 */
public class ResourceReferenceStdDeserializer extends StdDeserializer<AbstractResourceReference>
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(ResourceReferenceStdDeserializer.class);

    /**
     * Constructor.
     */
    public ResourceReferenceStdDeserializer()
    {
        this(null);
    }

    /**
     * Constructor.
     * @param t
     */
    public ResourceReferenceStdDeserializer(Class<AbstractResourceReference> t)
    {
        super(t);
    }

    /**
     * Deserializer implementation.
     */
    @Override
    public AbstractResourceReference deserialize(JsonParser p,
                                                 DeserializationContext context) throws IOException
    {
        LOG.debug("############################################################# deserialize");
        LOG.debug("JsonParser : {}", p);

        ObjectCodec oc = p.getCodec();
        JsonNode node = oc.readTree(p);

        return parseNode(node);
    }
    
    /**
     * Parse the node.
     * @param node the JSON node of one resource reference
     * @return the parsed resource reference
     */
    public AbstractResourceReference parseNode(JsonNode node)
    {
        // Every field read with get(...).asText() must be present; a missing one makes get return
        // null and the call throws a NullPointerException.
        String name = node.get("name").asText();
        String id = node.get("id").asText();
        // Enum values are looked up by their exact constant names, so an unknown or differently
        // cased text throws IllegalArgumentException from valueOf.
        ResourceType type = ResourceType.valueOf(node.get("type").asText());
       
        ResourceComponentType componentType = ResourceComponentType.valueOf(node.get("componentType").asText());
        ResourceAreaType areaType = ResourceAreaType.valueOf(node.get("areaType").asText());
        // Registers the BouncyCastle provider JVM-wide on the first call that finds none named BC;
        // the check keeps later calls from adding it again.
        if (Security.getProvider("BC") == null)
        {
            Security.addProvider(new BouncyCastleProvider());
        }

        ObjectNode nodeState = (ObjectNode) node.get("state");
        boolean present = nodeState.get("present").asBoolean();
        boolean enabled = nodeState.get("enabled").asBoolean();
       
        
        // A fresh default ObjectMapper, so settings or modules on the parser's own codec do not
        // apply to the certificate chain or algorithm parsing.
        ObjectMapper om = new ObjectMapper();
        CertificateListType certificateList = new CertificateListType();
        
        try
        {
          certificateList = om.readValue(node.get("certificateChain").toString().getBytes(StandardCharsets.UTF_8), CertificateListType.class);
        }
        catch (IOException e)
        {
        	// A chain that fails to map is only logged; parsing continues with the empty
        	// CertificateListType created above.
        	LOG.error("error {}", e.getMessage(), e);
        }
        
        TransportResourceReferenceStateType state = new TransportResourceReferenceStateType(LockState.valueOf(nodeState.get("lockState").asText()), enabled, present);
        ArrayNode nodeSupportedAlgorithms = (ArrayNode) node.get("supportedAlgorithms");

        List<KeyFunctionSupportedAlgorithms> keyFunctionSupportedAlgorithmsList = new ArrayList<>();
        for (JsonNode jsonNode : nodeSupportedAlgorithms)
        {
        	try
        	{
				keyFunctionSupportedAlgorithmsList.add(om.readValue(jsonNode.toString().getBytes(StandardCharsets.UTF_8), KeyFunctionSupportedAlgorithms.class));
			}
			catch (IOException e)
			{ 
				// A failing algorithm entry is logged and skipped, so the resulting list may be
				// shorter than the JSON array.
				LOG.error("error : {}", e.getMessage(), e);
			}
        }
        PrivateKeyResourceReferenceImpl delegate = new PrivateKeyResourceReferenceImpl(name, type, areaType, PrivateKeyResourceImpl.class.getName(), state, keyFunctionSupportedAlgorithmsList, componentType);
        delegate.setCertificateChain(certificateList);
        delegate.setId(id);
        delegate.setAlgorithm(node.get("algorithm").asText());
        
        // The id passed here is the one set on the returned wrapper; the delegate serves only as
        // the source of its other fields.
        return new XPrivateKeyResourceReferenceImpl(delegate, id);
    }
}
