package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SASigPolicyIdentifierType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SASigPolicyIdentifierType", propOrder = {
    "sigPolicyId"
})
public class SASigPolicyIdentifierType extends AttributeBaseType {

    @XmlElement(name = "SigPolicyId", required = true)
    protected String sigPolicyId;

    /**
     * Gets the value of the sigPolicyId property.
     */
    public String getSigPolicyId() {
        return sigPolicyId;
    }

    /**
     * Sets the value of the sigPolicyId property.
     */
    public void setSigPolicyId(String value) {
        this.sigPolicyId = value;
    }

}
