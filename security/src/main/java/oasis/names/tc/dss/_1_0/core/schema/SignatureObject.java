package oasis.names.tc.dss._1_0.core.schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the global SignatureObject element of the DSS core schema. Of its choice only
 * the Base64Signature (a CMS or other binary signature) is bound; other forms are skipped.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"base64Signature"})
@XmlRootElement(name = "SignatureObject")
public class SignatureObject {

    @XmlElement(name = "Base64Signature")
    protected Base64Signature base64Signature;
    @XmlAttribute(name = "SchemaRefs")
    protected String schemaRefs;

    public Base64Signature getBase64Signature() {
        return base64Signature;
    }

}
