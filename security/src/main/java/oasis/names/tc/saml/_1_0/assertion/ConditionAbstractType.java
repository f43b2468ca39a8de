/*
 * Empty abstract base for SAML 1.0 conditions, where XmlSeeAlso makes JAXB bind both listed
 * condition subclasses whenever this base is bound.
 */
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConditionAbstractType")
@XmlSeeAlso({
    AudienceRestrictionConditionType.class,
    DoNotCacheConditionType.class
})
public abstract class ConditionAbstractType {

}
