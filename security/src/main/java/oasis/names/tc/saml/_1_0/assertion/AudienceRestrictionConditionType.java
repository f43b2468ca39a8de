/*
 * Binds an audience restriction condition as a list of Audience elements, each holding a URI.
 */
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * <p>Java class for AudienceRestrictionConditionType complex type: the audiences an assertion is
 * addressed to.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AudienceRestrictionConditionType", propOrder = {
    "audience"
})
public class AudienceRestrictionConditionType
    extends ConditionAbstractType
{

    // This field has no getter or setter, so only JAXB field access fills or reads it. Required
    // marks the element as mandatory in the schema.
    @XmlElement(name = "Audience", required = true)
    @XmlSchemaType(name = "anyURI")
    protected List<String> audience;

}
