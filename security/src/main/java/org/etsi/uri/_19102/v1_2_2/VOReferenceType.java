package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlIDREF;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for VOReferenceType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VOReferenceType", propOrder = {

})
public class VOReferenceType {

    @XmlAttribute(name = "VOReference", required = true)
    @XmlIDREF
    protected List<Object> voReference;

    /**
     * Gets the value of the voReference property (the live list; add to it to set values).
     */
    public List<Object> getVOReference() {
        if (voReference == null) {
            voReference = new ArrayList<>();
        }
        return this.voReference;
    }

}
