package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SAReasonType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAReasonType", propOrder = {
    "reasonElement"
})
public class SAReasonType extends AttributeBaseType {

    @XmlElement(name = "ReasonElement", required = true)
    protected String reasonElement;

    /**
     * Gets the value of the reasonElement property.
     */
    public String getReasonElement() {
        return reasonElement;
    }

    /**
     * Sets the value of the reasonElement property.
     */
    public void setReasonElement(String value) {
        this.reasonElement = value;
    }

}
