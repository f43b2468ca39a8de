/**
 * Types in this package default to the SAML 1.0 assertion namespace with qualified elements, which
 * are marshalled with the saml prefix.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:SAML:1.0:assertion", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "urn:oasis:names:tc:SAML:1.0:assertion", prefix = "saml"))
package oasis.names.tc.saml._1_0.assertion;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
