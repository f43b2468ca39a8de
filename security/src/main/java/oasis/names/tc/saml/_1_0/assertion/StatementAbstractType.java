/*
 * Empty abstract base for SAML 1.0 statements, where XmlSeeAlso registers the subject-statement
 * subclass with JAXB so it is bound with this base.
 */
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatementAbstractType")
@XmlSeeAlso({
    SubjectStatementAbstractType.class
})
public abstract class StatementAbstractType {


}
