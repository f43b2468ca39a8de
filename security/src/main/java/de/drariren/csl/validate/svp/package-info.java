/**
 * Validation results (svp): types and local elements in the svp namespace, as the element
 * declarations of the ObjectFactory name it.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/svp", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(prefix = "svp", namespaceURI = "http://www.drariren.de/csl/svp"))
package de.drariren.csl.validate.svp;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
