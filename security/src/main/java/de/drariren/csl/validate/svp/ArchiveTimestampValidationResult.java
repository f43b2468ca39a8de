package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 
 * 				Archive timestamp check results.
 * 
 * 
 * <p>Java class for ArchiveTimestampValidationResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArchiveTimestampValidationResult">
 *   &lt;complexContent>
 *     &lt;extension base="TimestampValidationResult">
 *       &lt;sequence>
 *         &lt;element name="refID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="securedBy" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="usageHint" type="ValidationMessageCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArchiveTimestampValidationResult", propOrder = {
    "refID",
    "securedBy",
    "usageHint"
})
public class ArchiveTimestampValidationResult
    extends TimestampValidationResult
    implements Serializable, Cloneable
{

    // required only marks the element as mandatory in the schema. Unmarshalling without validation
    // can still leave refID null.
    @XmlElement(required = true)
    protected String refID;
    // This list stays null until getSecuredBy is called or unmarshalling fills it.
    protected List<String> securedBy;
    // usageHint is optional and stays null when the element is absent.
    protected ValidationMessageCode usageHint;
    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = 8919237672707304802L;

    /**
     * Gets the value of the refID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRefID() {
        return refID;
    }

    /**
     * Sets the value of the refID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRefID(String value) {
        this.refID = value;
    }

    /**
     * 
     * 						The SignerInfo (signature) can cover a whole archive structure (e.g. a tree with several subtrees with its embedded archive timestamps), each subtree can be covered by a hierarchy of archive timestamps.
     * 
     * 									Gets the value of the securedBy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the securedBy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSecuredBy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     * @return
     *     The value of the securedBy property.
     */
    public List<String> getSecuredBy() {
        // The list is created on first access, so this getter never returns null. equals compares
        // the raw field: after this call, an empty list here no longer matches another object
        // whose list is still null.
        if (securedBy == null) {
            securedBy = new ArrayList<String>();
        }
        return this.securedBy;
    }

    /**
     * Gets the value of the usageHint property.
     * 
     * @return
     *     possible object is
     *     {@link ValidationMessageCode }
     *     
     */
    public ValidationMessageCode getUsageHint() {
        return usageHint;
    }

    /**
     * Sets the value of the usageHint property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidationMessageCode }
     *     
     */
    public void setUsageHint(ValidationMessageCode value) {
        this.usageHint = value;
    }

    public ArchiveTimestampValidationResult cloneInstance() {
        try {
            // This is a shallow copy of this class and all its superclass fields. The securedBy
            // list and any inherited lists or mutable values are shared with the original.
            ArchiveTimestampValidationResult result = ((ArchiveTimestampValidationResult) super.clone());
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // This compares exact classes, so a TimestampValidationResult with the same inherited
        // values never equals this object.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ArchiveTimestampValidationResult other = ((ArchiveTimestampValidationResult) obj);
        // The three fields declared here are compared first, then the inherited ones. Each is
        // compared with Objects.equals, so a null field here matches only a null field in the
        // other object.
        if (!Objects.equals(refID, other.refID)) {
            return false;
        }
        if (!Objects.equals(securedBy, other.securedBy)) {
            return false;
        }
        if (!Objects.equals(usageHint, other.usageHint)) {
            return false;
        }
        // The fields from here on are inherited and read directly. A field added to a superclass
        // only affects equality if a matching check is added here.
        if (!Objects.equals(imprintCheck, other.imprintCheck)) {
            return false;
        }
        if (!Objects.equals(messageImprintAlgorithmCheck, other.messageImprintAlgorithmCheck)) {
            return false;
        }
        if (!Objects.equals(extendedKeyUsageCheck, other.extendedKeyUsageCheck)) {
            return false;
        }
        if (!Objects.equals(generationTime, other.generationTime)) {
            return false;
        }
        if (!Objects.equals(timestampQuality, other.timestampQuality)) {
            return false;
        }
        if (!Objects.equals(timestampQualificationMsgCode, other.timestampQualificationMsgCode)) {
            return false;
        }
        if (!Objects.equals(euQcStatement, other.euQcStatement)) {
            return false;
        }
        if (!Objects.equals(messageImprintHashAlgorithm, other.messageImprintHashAlgorithm)) {
            return false;
        }
        if (!Objects.equals(sigCertRefCheck, other.sigCertRefCheck)) {
            return false;
        }
        if (!Objects.equals(atsHashIndexValidationResult, other.atsHashIndexValidationResult)) {
            return false;
        }
        if (!Objects.equals(serial, other.serial)) {
            return false;
        }
        if (!Arrays.equals(signatureValue, other.signatureValue)) {
            return false;
        }
        if (!Objects.equals(signatureMathCheck, other.signatureMathCheck)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtBestPOE, other.signatureAlgorithmValidityAtBestPOE)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtClaimedSigningTime, other.signatureAlgorithmValidityAtClaimedSigningTime)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidityAtValidationDate, other.signatureAlgorithmValidityAtValidationDate)) {
            return false;
        }
        if (!Objects.equals(bestSignatureTime, other.bestSignatureTime)) {
            return false;
        }
        if (!Objects.equals(bestSignatureTimeType, other.bestSignatureTimeType)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmExpirationDateSign, other.signatureAlgorithmExpirationDateSign)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmExpirationDateVal, other.signatureAlgorithmExpirationDateVal)) {
            return false;
        }
        if (!Objects.equals(claimedSigningTime, other.claimedSigningTime)) {
            return false;
        }
        if (!Objects.equals(timestampDelayCheck, other.timestampDelayCheck)) {
            return false;
        }
        if (!Objects.equals(timestampOrderingCheck, other.timestampOrderingCheck)) {
            return false;
        }
        // Unlike the other fields, policyReference is compared with !=.
        if (policyReference != other.policyReference) {
            return false;
        }
        if (!Objects.equals(parseError, other.parseError)) {
            return false;
        }
        if (!Objects.equals(algorithmCatalogInformation, other.algorithmCatalogInformation)) {
            return false;
        }
        if (!Objects.equals(claimedSigningTimeCheck, other.claimedSigningTimeCheck)) {
            return false;
        }
        if (!Objects.equals(signatureClass, other.signatureClass)) {
            return false;
        }
        if (!Objects.equals(signingCertificateUsageCheck, other.signingCertificateUsageCheck)) {
            return false;
        }
        if (!Objects.equals(signingCertificateValidationResult, other.signingCertificateValidationResult)) {
            return false;
        }
        if (!Objects.equals(signatureTimestampResults, other.signatureTimestampResults)) {
            return false;
        }
        if (!Objects.equals(signedDataTimestampResults, other.signedDataTimestampResults)) {
            return false;
        }
        if (!Objects.equals(attributeCertificateValidationResults, other.attributeCertificateValidationResults)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithm, other.signatureAlgorithm)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmParameters, other.signatureAlgorithmParameters)) {
            return false;
        }
        if (!Objects.equals(contentNames, other.contentNames)) {
            return false;
        }
        if (!Objects.equals(validationStartTime, other.validationStartTime)) {
            return false;
        }
        return true;
    }

    // Only the three fields declared here are hashed. Inherited fields affect equals but not the
    // hash code, so results that differ only in inherited fields share a hash code.
    public int hashCode() {
        return Objects.hash(refID, securedBy, usageHint);
    }

}
