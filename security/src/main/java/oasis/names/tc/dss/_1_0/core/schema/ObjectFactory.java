package oasis.names.tc.dss._1_0.core.schema;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * Creates the DSS core schema types bound here.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public SignatureObject createSignatureObject() {
        return new SignatureObject();
    }

}
