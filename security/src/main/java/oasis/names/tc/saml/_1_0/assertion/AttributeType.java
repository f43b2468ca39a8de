/*
 * Binds a SAML 1.0 attribute: the designator fields from its parent plus a list of AttributeValue
 * elements typed as Object, so a value can be any content JAXB maps.
 */
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType", propOrder = {
    "attributeValue"
})
public class AttributeType
    extends AttributeDesignatorType
{

    @XmlElement(name = "AttributeValue", required = true)
    protected List<Object> attributeValue;

    /**
     * 
     * @return
     *     The value of the attributeValue property.
     */
    public List<Object> getAttributeValue() {
        // If the field is still null, as on a newly built object, the caller gets a new empty list
        // it can add to.
        if (attributeValue == null) {
            attributeValue = new ArrayList<Object>();
        }
        return attributeValue;
    }

}
