package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;


/**
 * <p>Java class for ValidationObjectListType complex type of the schema of namespace <code>http://uri.etsi.org/19102/v1.2.2#</code>.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationObjectListType", propOrder = {
    "validationObject"
})
public class ValidationObjectListType {

    @XmlElement(name = "ValidationObject", required = true)
    protected List<ValidationObjectType> validationObject;

    /**
     * Gets the value of the validationObject property (the live list; add to it to set values).
     */
    public List<ValidationObjectType> getValidationObject() {
        if (validationObject == null) {
            validationObject = new ArrayList<>();
        }
        return this.validationObject;
    }

}
