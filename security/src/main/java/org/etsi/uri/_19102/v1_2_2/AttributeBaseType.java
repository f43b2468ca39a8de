package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for AttributeBaseType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeBaseType", propOrder = {
    "attributeObject"
})
public class AttributeBaseType {

    @XmlElement(name = "AttributeObject")
    protected List<VOReferenceType> attributeObject;
    @XmlAttribute(name = "Signed")
    protected Boolean signed;

    /**
     * Gets the value of the attributeObject property (the live list; add to it to set values).
     */
    public List<VOReferenceType> getAttributeObject() {
        if (attributeObject == null) {
            attributeObject = new ArrayList<>();
        }
        return this.attributeObject;
    }

    /**
     * Gets the value of the signed property.
     */
    public Boolean isSigned() {
        return signed;
    }

    /**
     * Sets the value of the signed property.
     */
    public void setSigned(Boolean value) {
        this.signed = value;
    }

}
