package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for SARevIDListType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SARevIDListType", propOrder = {
    "cRLIDOrOCSPID"
})
public class SARevIDListType extends AttributeBaseType {

    @XmlElements({
        @XmlElement(name = "CRLID", type = SACRLIDType.class),
        @XmlElement(name = "OCSPID", type = SAOCSPIDType.class)
    })
    protected List<Object> cRLIDOrOCSPID;

    /**
     * Gets the value of the cRLIDOrOCSPID property (the live list; add to it to set values).
     */
    public List<Object> getCRLIDOrOCSPID() {
        if (cRLIDOrOCSPID == null) {
            cRLIDOrOCSPID = new ArrayList<>();
        }
        return this.cRLIDOrOCSPID;
    }

}
