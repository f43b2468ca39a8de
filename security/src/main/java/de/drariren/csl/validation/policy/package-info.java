/**
 * Binds this package's JAXB types, such as ValidationPolicyType, to one XML namespace with
 * qualified child elements, preferring the pol prefix when marshalling.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/validationPolicy", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(prefix = "pol", namespaceURI = "http://www.drariren.de/csl/validationPolicy"))
package de.drariren.csl.validation.policy;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
