package org.w3._2000._09.xmldsig;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for TransformsType complex type of the schema of namespace <code>http://www.w3.org/2000/09/xmldsig#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformsType", propOrder = {
    "transform"
})
public class TransformsType {

    @XmlElement(name = "Transform", required = true)
    protected List<TransformType> transform;

    /**
     * Gets the value of the transform property (the live list; add to it to set values).
     */
    public List<TransformType> getTransform() {
        if (transform == null) {
            transform = new ArrayList<>();
        }
        return this.transform;
    }

}
