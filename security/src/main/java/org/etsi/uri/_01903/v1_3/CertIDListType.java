package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CertIDListType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertIDListType", propOrder = {"cert"})
public class CertIDListType {

    @XmlElement(name = "Cert", required = true)
    protected List<CertIDType> cert;

    /**
     * Gets the live list of the Cert entries; changes to it are marshalled.
     */
    public List<CertIDType> getCert() {
        if (cert == null) {
            cert = new ArrayList<CertIDType>();
        }
        return this.cert;
    }

}
