package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;


/**
 * <p>Java class for QualificationElementType complex type of the schema of namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualificationElementType", propOrder = {
    "qualifiers",
    "criteriaList"
})
public class QualificationElementType {

    @XmlElement(name = "Qualifiers", required = true)
    protected QualifiersType qualifiers;
    @XmlElement(name = "CriteriaList", required = true)
    protected CriteriaListType criteriaList;

    /**
     * Gets the value of the qualifiers property.
     */
    public QualifiersType getQualifiers() {
        return qualifiers;
    }

    /**
     * Sets the value of the qualifiers property.
     */
    public void setQualifiers(QualifiersType value) {
        this.qualifiers = value;
    }

    /**
     * Gets the value of the criteriaList property.
     */
    public CriteriaListType getCriteriaList() {
        return criteriaList;
    }

}
