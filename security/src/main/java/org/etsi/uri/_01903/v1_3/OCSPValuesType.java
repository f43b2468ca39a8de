package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.*;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the OCSPValuesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPValuesType", propOrder = {"encapsulatedOCSPValue"})
public class OCSPValuesType {

    @XmlElement(name = "EncapsulatedOCSPValue", required = true)
    protected List<EncapsulatedPKIDataType> encapsulatedOCSPValue;

    /**
     * Live list of the encapsulated OCSP responses.
     */
    public List<EncapsulatedPKIDataType> getEncapsulatedOCSPValue() {
        if (encapsulatedOCSPValue == null) {
            encapsulatedOCSPValue = new ArrayList<EncapsulatedPKIDataType>();
        }
        return this.encapsulatedOCSPValue;
    }

}
