package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for AdditionalServiceInformationType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdditionalServiceInformationType", propOrder = {
    "uri",
    "informationValue"
})
public class AdditionalServiceInformationType {

    @XmlElement(name = "URI", required = true)
    protected NonEmptyMultiLangURIType uri;
    @XmlElement(name = "InformationValue")
    protected String informationValue;

    /**
     * Gets the value of the uri property.
     */
    public NonEmptyMultiLangURIType getURI() {
        return uri;
    }

    /**
     * Sets the value of the uri property.
     */
    public void setURI(NonEmptyMultiLangURIType value) {
        this.uri = value;
    }

}
