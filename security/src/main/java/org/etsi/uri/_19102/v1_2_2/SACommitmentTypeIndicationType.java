package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SACommitmentTypeIndicationType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SACommitmentTypeIndicationType", propOrder = {
    "commitmentTypeIdentifier"
})
public class SACommitmentTypeIndicationType extends AttributeBaseType {

    @XmlElement(name = "CommitmentTypeIdentifier", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String commitmentTypeIdentifier;

    /**
     * Sets the value of the commitmentTypeIdentifier property.
     */
    public void setCommitmentTypeIdentifier(String value) {
        this.commitmentTypeIdentifier = value;
    }

}
