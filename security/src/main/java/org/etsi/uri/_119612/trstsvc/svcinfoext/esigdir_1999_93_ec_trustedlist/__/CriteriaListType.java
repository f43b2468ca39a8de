package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for CriteriaListType complex type of the schema of namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CriteriaListType", propOrder = {
    "keyUsage",
    "policySet",
    "criteriaList"
})
public class CriteriaListType {

    @XmlElement(name = "KeyUsage")
    protected List<KeyUsageType> keyUsage;
    @XmlElement(name = "PolicySet")
    protected List<PoliciesListType> policySet;
    @XmlElement(name = "CriteriaList")
    protected List<CriteriaListType> criteriaList;
    @XmlAttribute(name = "assert")
    protected String _assert;

    /**
     * Gets the value of the keyUsage property (the live list; add to it to set values).
     */
    public List<KeyUsageType> getKeyUsage() {
        if (keyUsage == null) {
            keyUsage = new ArrayList<>();
        }
        return this.keyUsage;
    }

    /**
     * Gets the value of the policySet property (the live list; add to it to set values).
     */
    public List<PoliciesListType> getPolicySet() {
        if (policySet == null) {
            policySet = new ArrayList<>();
        }
        return this.policySet;
    }

    /**
     * Gets the value of the criteriaList property (the live list; add to it to set values).
     */
    public List<CriteriaListType> getCriteriaList() {
        if (criteriaList == null) {
            criteriaList = new ArrayList<>();
        }
        return this.criteriaList;
    }

    /**
     * Gets the value of the assert property.
     */
    public String getAssert() {
        return _assert;
    }

}
