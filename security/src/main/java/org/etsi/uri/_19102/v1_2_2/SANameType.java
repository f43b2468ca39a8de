package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SANameType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SANameType", propOrder = {
    "nameElement"
})
public class SANameType extends AttributeBaseType {

    @XmlElement(name = "NameElement", required = true)
    protected String nameElement;

    /**
     * Gets the value of the nameElement property.
     */
    public String getNameElement() {
        return nameElement;
    }

    /**
     * Sets the value of the nameElement property.
     */
    public void setNameElement(String value) {
        this.nameElement = value;
    }

}
