/**
 * Puts this package's JAXB types in one default, unprefixed namespace and qualifies their element
 * names.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/svp", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://www.drariren.de/csl/svp", prefix = ""))
package de.drariren.csl.uom.validate;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
