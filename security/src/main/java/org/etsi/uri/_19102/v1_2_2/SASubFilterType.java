package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SASubFilterType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SASubFilterType", propOrder = {
    "subFilterElement"
})
public class SASubFilterType extends AttributeBaseType {

    @XmlElement(name = "SubFilterElement", required = true)
    protected String subFilterElement;

    /**
     * Gets the value of the subFilterElement property.
     */
    public String getSubFilterElement() {
        return subFilterElement;
    }

    /**
     * Sets the value of the subFilterElement property.
     */
    public void setSubFilterElement(String value) {
        this.subFilterElement = value;
    }

}
