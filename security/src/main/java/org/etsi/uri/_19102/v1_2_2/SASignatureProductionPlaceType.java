package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SASignatureProductionPlaceType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SASignatureProductionPlaceType", propOrder = {
    "addressString"
})
public class SASignatureProductionPlaceType extends AttributeBaseType {

    @XmlElement(name = "AddressString", required = true)
    protected List<String> addressString;

    /**
     * Gets the value of the addressString property (the live list; add to it to set values).
     */
    public List<String> getAddressString() {
        if (addressString == null) {
            addressString = new ArrayList<>();
        }
        return this.addressString;
    }

}
