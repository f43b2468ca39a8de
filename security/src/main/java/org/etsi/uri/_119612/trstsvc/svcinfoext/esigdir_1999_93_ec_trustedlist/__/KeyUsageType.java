package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for KeyUsageType complex type of the schema of namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyUsageType", propOrder = {
    "keyUsageBit"
})
public class KeyUsageType {

    @XmlElement(name = "KeyUsageBit", required = true)
    protected List<KeyUsageBitType> keyUsageBit;

    /**
     * Gets the value of the keyUsageBit property (the live list; add to it to set values).
     */
    public List<KeyUsageBitType> getKeyUsageBit() {
        if (keyUsageBit == null) {
            keyUsageBit = new ArrayList<>();
        }
        return this.keyUsageBit;
    }

}
