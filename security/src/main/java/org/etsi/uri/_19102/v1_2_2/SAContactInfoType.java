package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SAContactInfoType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAContactInfoType", propOrder = {
    "contactInfoElement"
})
public class SAContactInfoType extends AttributeBaseType {

    @XmlElement(name = "ContactInfoElement", required = true)
    protected String contactInfoElement;

    /**
     * Gets the value of the contactInfoElement property.
     */
    public String getContactInfoElement() {
        return contactInfoElement;
    }

    /**
     * Sets the value of the contactInfoElement property.
     */
    public void setContactInfoElement(String value) {
        this.contactInfoElement = value;
    }

}
