package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for TypedDataType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypedDataType", propOrder = {
    "type",
    "value"
})
public class TypedDataType {

    @XmlElement(name = "Type", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String type;
    @XmlElement(name = "Value", required = true)
    protected Object value;

    /**
     * Gets the value of the type property.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the value property.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     */
    public void setValue(Object value) {
        this.value = value;
    }

}
