package org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for QualificationsType complex type of the schema of namespace <code>http://uri.etsi.org/TrstSvc/SvcInfoExt/eSigDir-1999-93-EC-TrustedList/#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QualificationsType", propOrder = {
    "qualificationElement"
})
public class QualificationsType {

    @XmlElement(name = "QualificationElement", required = true)
    protected List<QualificationElementType> qualificationElement;

    /**
     * Gets the value of the qualificationElement property (the live list; add to it to set values).
     */
    public List<QualificationElementType> getQualificationElement() {
        if (qualificationElement == null) {
            qualificationElement = new ArrayList<>();
        }
        return this.qualificationElement;
    }

}
