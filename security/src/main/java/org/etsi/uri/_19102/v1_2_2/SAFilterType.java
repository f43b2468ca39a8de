package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for SAFilterType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SAFilterType", propOrder = {
    "filter"
})
public class SAFilterType extends AttributeBaseType {

    @XmlElement(name = "Filter", required = true)
    protected String filter;

    /**
     * Gets the value of the filter property.
     */
    public String getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     */
    public void setFilter(String value) {
        this.filter = value;
    }

}
