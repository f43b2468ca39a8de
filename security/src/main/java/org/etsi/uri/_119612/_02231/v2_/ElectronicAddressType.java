package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ElectronicAddressType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectronicAddressType", propOrder = {
    "uri"
})
public class ElectronicAddressType {

    @XmlElement(name = "URI", required = true)
    protected List<NonEmptyMultiLangURIType> uri;

    /**
     * Gets the value of the uri property (the live list; add to it to set values).
     */
    public List<NonEmptyMultiLangURIType> getURI() {
        if (uri == null) {
            uri = new ArrayList<>();
        }
        return this.uri;
    }

}
