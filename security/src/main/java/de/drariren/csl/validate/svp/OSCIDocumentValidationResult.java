package de.drariren.csl.validate.svp;

import de.drariren.csl.svp.osci.OSCIDocumentValidationResultExt;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * JAXB writes additonalValidationResult and then the container data after the elements contributed
 * by ContainerObjectValidationResult. propOrder names Java fields, so renaming a field without
 * updating propOrder makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIDocumentValidationResult",
         propOrder = {"additonalValidationResult", "osciContainerData"})
public class OSCIDocumentValidationResult
    extends ContainerObjectValidationResult
    implements Serializable, Cloneable, OSCIDocumentValidationResultExt
{

    private final static long serialVersionUID = 1141488018378448843L;
    // There is no setter. The list is null until getAdditonalValidationResult or unmarshalling
    // creates it.
    protected List<ValidationResult> additonalValidationResult;
    // The XML element is named OSCIContainerData, not after the field. Because the field is typed
    // as the base class, it can hold an OSCIMessage, OSCIContentContainer or OSCIEncryptedData,
    // told apart through the XmlSeeAlso on that class.
    @XmlElement(name = "OSCIContainerData")
    protected OSCIContainerData osciContainerData;

    /**
     * Gets the value of the additonalValidationResult property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the additonalValidationResult property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAdditonalValidationResult().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ValidationResult }
     * 
     */
    public List<ValidationResult> getAdditonalValidationResult() {
        // The list is created on first access so callers can add to it. Afterwards the field holds
        // an empty list instead of null, so its share of hashCode goes from 0 to 1.
        if (additonalValidationResult == null) {
            additonalValidationResult = new ArrayList<>();
        }
        return this.additonalValidationResult;
    }

    /**
     * Gets the value of the osciContainerData property.
     * 
     * @return
     *     possible object is
     *     {@link OSCIContainerData }
     *     
     */
    public OSCIContainerData getOSCIContainerData() {
        return osciContainerData;
    }

    /**
     * Sets the value of the osciContainerData property.
     * 
     * @param value
     *     allowed object is
     *     {@link OSCIContainerData }
     *     
     */
    public void setOSCIContainerData(OSCIContainerData value) {
        this.osciContainerData = value;
    }

    public OSCIDocumentValidationResult cloneInstance() {
        try {
            return (OSCIDocumentValidationResult) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Object clone() {
        return cloneInstance();
    }

    public int hashCode() {
        return Objects.hash(additonalValidationResult, osciContainerData);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OSCIDocumentValidationResult other = OSCIDocumentValidationResult.class.cast(obj);
        if (!Objects.equals(additonalValidationResult, other.additonalValidationResult)) {
            return false;
        }
        if (!Objects.equals(osciContainerData, other.osciContainerData)) {
            return false;
        }
        // From here on the fields compared are inherited from ContainerObjectValidationResult and
        // read directly, so equality covers the superclass state as well.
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

}
