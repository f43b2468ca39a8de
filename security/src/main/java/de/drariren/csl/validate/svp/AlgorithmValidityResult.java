package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.AlgorithmValidityResultExt;
import de.drariren.csl.uom.validate.DateType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 
 * 				Results of the algorithm checks.
 * 
 * 
 * <p>Java class for AlgorithmValidityResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AlgorithmValidityResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="validationDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="validationDateType" type="DateType" minOccurs="0"/>
 *         &lt;element name="signatureAlgorithmValidationResult" type="ValidationResult"/>
 *         &lt;element name="digestAlgorithmValidationResults" type="DigestAlgorithmValidityInformation" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmValidityResult", propOrder = {
    "validationDate",
    "validationDateType",
    "signatureAlgorithmValidationResult",
    "digestAlgorithmValidationResults"
})
public class AlgorithmValidityResult
    implements Serializable, Cloneable, AlgorithmValidityResultExt
{

    // type = String.class tells JAXB that the adapter's bound form is a String. XmlSchemaType
    // keeps the schema type as dateTime.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    @XmlSchemaType(name = "dateTime")
    protected Date validationDate;
    // DateType uses the same adapter pattern. The element is optional, so this field stays null
    // when it is absent.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter6 .class)
    protected DateType validationDateType;
    // required only marks the element as mandatory in the schema. Unmarshalling without validation
    // can still leave this field null.
    @XmlElement(required = true)
    protected ValidationResult signatureAlgorithmValidationResult;
    // With no XmlElement annotation, the element name is the field name. The list stays null until
    // the getter is first called or unmarshalling fills it.
    protected List<DigestAlgorithmValidityInformation> digestAlgorithmValidationResults;
    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = -2409295809362087179L;

    /**
     * Gets the value of the validationDate property.
     * 
     * @return
     *     possible object is
     *     {@link Date }
     *     
     */
    public Date getValidationDate() {
        // Returns the stored Date itself, so changing the returned object changes this result.
        return validationDate;
    }

    /**
     * Sets the value of the validationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Date }
     *     
     */
    public void setValidationDate(Date value) {
        this.validationDate = value;
    }

    /**
     * Gets the value of the validationDateType property.
     * 
     * @return
     *     possible object is
     *     {@link DateType }
     *     
     */
    public DateType getValidationDateType() {
        return validationDateType;
    }

    /**
     * Sets the value of the validationDateType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DateType }
     *     
     */
    public void setValidationDateType(DateType value) {
        this.validationDateType = value;
    }

    /**
     * Gets the value of the signatureAlgorithmValidationResult property.
     * 
     * @return
     *     possible object is
     *     {@link ValidationResult }
     *     
     */
    public ValidationResult getSignatureAlgorithmValidationResult() {
        return signatureAlgorithmValidationResult;
    }

    /**
     * Sets the value of the signatureAlgorithmValidationResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidationResult }
     *     
     */
    public void setSignatureAlgorithmValidationResult(ValidationResult value) {
        this.signatureAlgorithmValidationResult = value;
    }

    /**
     * Gets the value of the digestAlgorithmValidationResults property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the digestAlgorithmValidationResults property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDigestAlgorithmValidationResults().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DigestAlgorithmValidityInformation }
     * 
     * 
     * @return
     *     The value of the digestAlgorithmValidationResults property.
     */
    public List<DigestAlgorithmValidityInformation> getDigestAlgorithmValidationResults() {
        // The list is created on first access, so this getter never returns null. equals compares
        // the raw field: after this call, an empty list here no longer matches another object
        // whose list is still null.
        if (digestAlgorithmValidationResults == null) {
            digestAlgorithmValidationResults = new ArrayList<DigestAlgorithmValidityInformation>();
        }
        return this.digestAlgorithmValidationResults;
    }

    public AlgorithmValidityResult cloneInstance() {
        try {
            // This is a shallow copy. The clone shares the Date, the ValidationResult and the
            // digest list with the original, so adding to the list through one shows in the other.
            AlgorithmValidityResult result = ((AlgorithmValidityResult) super.clone());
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
        // This compares exact classes, so a subclass instance with equal fields is not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AlgorithmValidityResult other = ((AlgorithmValidityResult) obj);
        // Each field is compared with Objects.equals, so a null field here matches only a null
        // field in the other object.
        if (!Objects.equals(validationDate, other.validationDate)) {
            return false;
        }
        if (!Objects.equals(validationDateType, other.validationDateType)) {
            return false;
        }
        if (!Objects.equals(signatureAlgorithmValidationResult, other.signatureAlgorithmValidationResult)) {
            return false;
        }
        if (!Objects.equals(digestAlgorithmValidationResults, other.digestAlgorithmValidationResults)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // All four fields are hashed, with the list hashed by its elements; a null field counts as
        // 0.
        return Objects.hash(validationDate, validationDateType, signatureAlgorithmValidationResult, digestAlgorithmValidationResults);
    }

}
