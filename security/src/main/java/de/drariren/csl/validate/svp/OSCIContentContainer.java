package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class adds three string lists to the inherited id and signed. propOrder names only this
 * class's own properties, and JAXB writes the superclass elements before them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OSCIContentContainer",
         propOrder = {"contentDataList", "attachmentList", "unsignedContentList"})
public class OSCIContentContainer
    extends OSCIContainerData
    implements Serializable, Cloneable
{

    private final static long serialVersionUID = -992230839700281788L;
    // All three lists stay null until a getter or unmarshalling creates them. There are no
    // setters, so callers fill a list through the live reference its getter returns.
    protected List<String> contentDataList;
    protected List<String> attachmentList;
    protected List<String> unsignedContentList;

    /**
     * Gets the value of the contentDataList property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contentDataList property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContentDataList().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     */
    public List<String> getContentDataList() {
        // Lazy creation means the getter never returns null. Calling it on an unset list changes
        // hashCode: Objects.hash counts a null field as 0 but an empty ArrayList as 1.
        if (contentDataList == null) {
            contentDataList = new ArrayList<>();
        }
        return this.contentDataList;
    }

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
        if (attachmentList == null) {
            attachmentList = new ArrayList<>();
        }
        return this.attachmentList;
    }

    /**
     * Gets the value of the unsignedContentList property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the unsignedContentList property.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUnsignedContentList().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     */
    public List<String> getUnsignedContentList() {
        if (unsignedContentList == null) {
            unsignedContentList = new ArrayList<>();
        }
        return this.unsignedContentList;
    }

    public OSCIContentContainer cloneInstance() {
        try {
            return (OSCIContentContainer) super.clone();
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
        // An OSCIContentContainer never equals an OSCIContainerData or an OSCIEncryptedData, even
        // one with the same id and signed.
        if (getClass() != obj.getClass()) {
            return false;
        }
        OSCIContentContainer other = OSCIContentContainer.class.cast(obj);
        if (!Objects.equals(contentDataList, other.contentDataList)) {
            return false;
        }
        if (!Objects.equals(attachmentList, other.attachmentList)) {
            return false;
        }
        if (!Objects.equals(unsignedContentList, other.unsignedContentList)) {
            return false;
        }
        // The inherited id and signed are compared directly as protected fields, so equality also
        // covers the superclass state.
        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (signed!= other.signed) {
            return false;
        }
        return true;
    }
    
    public int hashCode() {
        return Objects.hash(contentDataList, attachmentList, unsignedContentList);
    }

}
