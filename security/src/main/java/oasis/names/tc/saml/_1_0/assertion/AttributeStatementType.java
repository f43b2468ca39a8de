/*
 * Binds a SAML 1.0 attribute statement: the subject statement from its parent plus a list of
 * Attribute elements, which JAXB fills through the field rather than the getter.
 */
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeStatementType", propOrder = {
    "attribute"
})
public class AttributeStatementType
    extends SubjectStatementAbstractType
{

    @XmlElement(name = "Attribute", required = true)
    protected List<AttributeType> attribute;

    /**
     * 
     * @return
     *     The value of the attribute property.
     */
    public List<AttributeType> getAttribute() {
        // There is no setter, so callers add to this live list, which is created empty on first
        // call.
        if (attribute == null) {
            attribute = new ArrayList<AttributeType>();
        }
        return attribute;
    }

}
