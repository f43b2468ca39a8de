package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for PoliciesListType complex type of the schema of namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PoliciesListType", propOrder = {
    "policyIdentifier"
})
public class PoliciesListType {

    @XmlElement(name = "PolicyIdentifier", required = true)
    protected List<org.etsi.uri._01903.v1_3.ObjectIdentifierType> policyIdentifier;

    /**
     * Gets the value of the policyIdentifier property (the live list; add to it to set values).
     */
    public List<org.etsi.uri._01903.v1_3.ObjectIdentifierType> getPolicyIdentifier() {
        if (policyIdentifier == null) {
            policyIdentifier = new ArrayList<>();
        }
        return this.policyIdentifier;
    }

}
