package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SACertIDListType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SACertIDListType", propOrder = {
    "certID"
})
public class SACertIDListType extends AttributeBaseType {

    @XmlElement(name = "CertID")
    protected List<SACertIDType> certID;

    /**
     * Gets the value of the certID property (the live list; add to it to set values).
     */
    public List<SACertIDType> getCertID() {
        if (certID == null) {
            certID = new ArrayList<>();
        }
        return this.certID;
    }

}
