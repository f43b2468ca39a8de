package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for OtherTSLPointersType complex type of the schema of namespace <code>http://uri.etsi.org/02231/v2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherTSLPointersType", propOrder = {
    "otherTSLPointer"
})
public class OtherTSLPointersType {

    @XmlElement(name = "OtherTSLPointer", required = true)
    protected List<OtherTSLPointerType> otherTSLPointer;

    /**
     * Gets the value of the otherTSLPointer property (the live list; add to it to set values).
     */
    public List<OtherTSLPointerType> getOtherTSLPointer() {
        if (otherTSLPointer == null) {
            otherTSLPointer = new ArrayList<>();
        }
        return this.otherTSLPointer;
    }

}
