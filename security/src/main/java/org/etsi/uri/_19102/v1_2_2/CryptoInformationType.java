package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;


/**
 * <p>Java class for CryptoInformationType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CryptoInformationType", propOrder = {
    "validationObjectId",
    "algorithm",
    "algorithmParameters",
    "secureAlgorithm",
    "notAfter"
})
public class CryptoInformationType {

    @XmlElement(name = "ValidationObjectId", required = true)
    protected VOReferenceType validationObjectId;
    @XmlElement(name = "Algorithm", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String algorithm;
    @XmlElement(name = "AlgorithmParameters")
    protected TypedDataType algorithmParameters;
    @XmlElement(name = "SecureAlgorithm", required = true)
    protected boolean secureAlgorithm;
    @XmlElement(name = "NotAfter")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar notAfter;

    /**
     * Gets the value of the validationObjectId property.
     */
    public VOReferenceType getValidationObjectId() {
        return validationObjectId;
    }

    /**
     * Sets the value of the validationObjectId property.
     */
    public void setValidationObjectId(VOReferenceType value) {
        this.validationObjectId = value;
    }

    /**
     * Gets the value of the algorithm property.
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Sets the value of the algorithm property.
     */
    public void setAlgorithm(String value) {
        this.algorithm = value;
    }

    /**
     * Gets the value of the algorithmParameters property.
     */
    public TypedDataType getAlgorithmParameters() {
        return algorithmParameters;
    }

    /**
     * Sets the value of the algorithmParameters property.
     */
    public void setAlgorithmParameters(TypedDataType value) {
        this.algorithmParameters = value;
    }

    /**
     * Sets the value of the secureAlgorithm property.
     */
    public void setSecureAlgorithm(boolean value) {
        this.secureAlgorithm = value;
    }

    /**
     * Gets the value of the notAfter property.
     */
    public XMLGregorianCalendar getNotAfter() {
        return notAfter;
    }

    /**
     * Sets the value of the notAfter property.
     */
    public void setNotAfter(XMLGregorianCalendar value) {
        this.notAfter = value;
    }

}
