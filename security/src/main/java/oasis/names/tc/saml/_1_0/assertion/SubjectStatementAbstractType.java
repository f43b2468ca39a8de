package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SubjectStatementAbstractType complex type: the base of statements about a
 * subject. The Subject element itself is not bound.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectStatementAbstractType")
@XmlSeeAlso({
    AttributeStatementType.class
})
public abstract class SubjectStatementAbstractType
    extends StatementAbstractType
{
}
