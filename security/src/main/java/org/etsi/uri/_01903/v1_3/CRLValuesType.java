package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.*;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for the CRLValuesType complex type of the XAdES v1.3.2 schema.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLValuesType", propOrder = {"encapsulatedCRLValue"})
public class CRLValuesType {

    @XmlElement(name = "EncapsulatedCRLValue", required = true)
    protected List<EncapsulatedPKIDataType> encapsulatedCRLValue;

    /**
     * Live list of the encapsulated CRLs.
     */
    public List<EncapsulatedPKIDataType> getEncapsulatedCRLValue() {
        if (encapsulatedCRLValue == null) {
            encapsulatedCRLValue = new ArrayList<EncapsulatedPKIDataType>();
        }
        return this.encapsulatedCRLValue;
    }

}
