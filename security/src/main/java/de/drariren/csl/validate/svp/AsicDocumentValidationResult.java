package de.drariren.csl.validate.svp;

import de.drariren.csl.asic.AsicContainerType;
import de.drariren.csl.svp.asic.AsicDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 
 * 				This element contains information about the outcome of the validation of an ASiC-S or ASiC-E signature or TimeStampToken.<br/>
 * 
 * 				The top element is the container type.<br/>
 * 
 * 				Each enclosed object is handled by a CMSSignedData element. To check the ASiC-S or ASiC-S structure, exactly one ParseObject element is necessary.
 * 
 * 				<br/>
 * 				<br/>
 * 
 * 				If the drariren compact validation report is requested, then the contained objects (result, policies, signatures, timestamps) are linked by IDs instead of being duplicated.
 * 
 * 
 * <p>Java class for AsicDocumentValidationResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AsicDocumentValidationResult">
 *   &lt;complexContent>
 *     &lt;extension base="ContainerObjectValidationResult">
 *       &lt;sequence>
 *         &lt;element name="formatCheckResult" type="ValidationResult" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="asicContainerType" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *               &lt;enumeration value="ASiC-S"/>
 *               &lt;enumeration value="ASiC-E"/>
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AsicDocumentValidationResult", propOrder = {
    "formatCheckResult",
    "asicContainerType"
})
public class AsicDocumentValidationResult
    extends ContainerObjectValidationResult
    implements Serializable, Cloneable, AsicDocumentValidationResultExt
{

    // With no XmlElement annotation, the element name is the field name. The list stays null until
    // getFormatCheckResult is called or unmarshalling fills it.
    protected List<ValidationResult> formatCheckResult;
    // The element carries the schema strings ASiC-S or ASiC-E. Adapter19 converts between its
    // String bound form and AsicContainerType, and the field stays null when the element is
    // absent.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(Adapter19 .class)
    protected AsicContainerType asicContainerType;
    // Changing this value makes previously serialized instances fail to deserialize.
    private static final long serialVersionUID = 3597692071680526157L;

    /**
     * 
     * 									This element can be omitted if all documents included in this container have been handled with success.
     * 									If it is present, it contains a summary of the documents (or ASnn containers) *not* handled with success.
     * 
     * 									Gets the value of the formatCheckResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the formatCheckResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFormatCheckResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValidationResult }
     * 
     * 
     * @return
     *     The value of the formatCheckResult property.
     */
    public List<ValidationResult> getFormatCheckResult() {
        // The list is created on first access, so this getter never returns null. equals compares
        // the raw field: after this call, an empty list here no longer matches another object
        // whose list is still null.
        if (formatCheckResult == null) {
            formatCheckResult = new ArrayList<ValidationResult>();
        }
        return this.formatCheckResult;
    }

    /**
     * Gets the value of the asicContainerType property.
     * 
     * @return
     *     possible object is
     *     {@link AsicContainerType }
     *     
     */
    public AsicContainerType getAsicContainerType() {
        return asicContainerType;
    }

    /**
     * Sets the value of the asicContainerType property.
     * 
     * @param value
     *     allowed object is
     *     {@link AsicContainerType }
     *     
     */
    public void setAsicContainerType(AsicContainerType value) {
        this.asicContainerType = value;
    }

    public AsicDocumentValidationResult cloneInstance() {
        try {
            // This is a shallow copy. formatCheckResult and the inherited lists are shared with
            // the original, so changes through one show in the other.
            AsicDocumentValidationResult result = ((AsicDocumentValidationResult) super.clone());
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
        if (getClass() != obj.getClass()) {
            // This compares exact classes, so a ContainerObjectValidationResult with the same
            // values never equals this object.
            return false;
        }
        AsicDocumentValidationResult other = ((AsicDocumentValidationResult) obj);
        // Each field is compared with Objects.equals, so a null field matches only a null field in
        // the other object.
        if (!Objects.equals(formatCheckResult, other.formatCheckResult)) {
            return false;
        }
        if (!Objects.equals(asicContainerType, other.asicContainerType)) {
            return false;
        }
        // The fields from here on are inherited and read directly. A field added to a superclass
        // only affects equality if a matching check is added here.
        if (!Objects.equals(resultsForContainedObjects, other.resultsForContainedObjects)) {
            return false;
        }
        if (!Objects.equals(objectName, other.objectName)) {
            return false;
        }
        if (!Objects.equals(objectTypeID, other.objectTypeID)) {
            return false;
        }
        if (!Objects.equals(includedFileValidationResults, other.includedFileValidationResults)) {
            return false;
        }
        if (!Objects.equals(signatureValidationResults, other.signatureValidationResults)) {
            return false;
        }
        if (!Objects.equals(policyEntries, other.policyEntries)) {
            return false;
        }
        if (!Objects.equals(validationStartTime, other.validationStartTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Only the two fields declared here are hashed. Inherited fields affect equals but not the
        // hash code.
        return Objects.hash(formatCheckResult, asicContainerType);
    }

}
