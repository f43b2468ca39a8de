/**
 * Places this package's JAXB types in the cvp namespace with qualified local elements, and sets
 * the pol, cvp and svp prefixes that marshalled XML uses.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/cvp", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {@XmlNs(prefix = "pol", namespaceURI = "http://www.drariren.de/csl/validationPolicy"),
        @XmlNs(prefix = "cvp", namespaceURI = "http://www.drariren.de/csl/cvp"),
        @XmlNs(prefix = "svp", namespaceURI = "http://www.drariren.de/csl/svp")})
package de.drariren.csl.cvs.client.model;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
