package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ServiceDigitalIdentityListType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceDigitalIdentityListType", propOrder = {
    "serviceDigitalIdentity"
})
public class ServiceDigitalIdentityListType {

    @XmlElement(name = "ServiceDigitalIdentity", required = true)
    protected List<DigitalIdentityListType> serviceDigitalIdentity;

    /**
     * Gets the value of the serviceDigitalIdentity property (the live list; add to it to set values).
     */
    public List<DigitalIdentityListType> getServiceDigitalIdentity() {
        if (serviceDigitalIdentity == null) {
            serviceDigitalIdentity = new ArrayList<>();
        }
        return this.serviceDigitalIdentity;
    }

}
