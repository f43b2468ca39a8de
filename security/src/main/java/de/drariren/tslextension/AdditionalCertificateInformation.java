package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for AdditionalCertificateInformation complex type of the schema of namespace <code>http://www.drariren.de/tslextension</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalCertificateInformation", propOrder = {
    "tspServiceDigest",
    "pathValidateMethod",
    "valMethod"
})
public class AdditionalCertificateInformation {

    @XmlElement(name = "TSPServiceDigest", required = true)
    protected byte[] tspServiceDigest;
    @XmlElement(name = "PathValidateMethod")
    protected PathValidateMethod pathValidateMethod;
    @XmlElement(name = "ValMethod")
    protected ValMethod valMethod;

    /**
     * Gets the value of the tspServiceDigest property.
     */
    public byte[] getTSPServiceDigest() {
        return tspServiceDigest;
    }

    /**
     * Gets the value of the pathValidateMethod property.
     */
    public PathValidateMethod getPathValidateMethod() {
        return pathValidateMethod;
    }

    /**
     * Gets the value of the valMethod property.
     */
    public ValMethod getValMethod() {
        return valMethod;
    }

}
