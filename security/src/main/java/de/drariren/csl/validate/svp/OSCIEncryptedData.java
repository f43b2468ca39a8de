package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class adds only an attachment list to the inherited id and signed, and JAXB writes the
 * inherited elements before it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIEncryptedData",
         propOrder = {"attachmentList"})
public class OSCIEncryptedData
    extends OSCIContainerData
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = -3746233822351997099L;
    // There is no setter. The list is null until getAttachmentList or unmarshalling creates it,
    // and callers then fill it through the returned live list.
    protected List<String> attachmentList;

    /**
     * Gets the value of the attachmentList property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attachmentList property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttachmentList().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     */
    public List<String> getAttachmentList() {
        // The getter never returns null. After the first call an empty list stays in place, so
        // callers cannot tell an unset list from an empty one.
        if (attachmentList == null) {
            attachmentList = new ArrayList<>();
        }
        return this.attachmentList;
    }

    public OSCIEncryptedData cloneInstance() {
        try {
            return (OSCIEncryptedData) super.clone();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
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
            return false;
        }
        OSCIEncryptedData other = OSCIEncryptedData.class.cast(obj);
        if (!Objects.equals(attachmentList, other.attachmentList)) {
            return false;
        }
        // The inherited id and signed are compared as protected fields, so two encrypted-data
        // entries with equal attachments but different ids are not equal.
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (signed!= other.signed) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        return Objects.hash(attachmentList);
    }

}
