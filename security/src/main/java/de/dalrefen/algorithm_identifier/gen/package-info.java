/**
 * Puts this package's JAXB-mapped XML elements in the urn:bos:algorithm:identifier namespace, with
 * local elements namespace-qualified too.
 */
@XmlSchema(namespace = "urn:bos:algorithm:identifier", elementFormDefault = XmlNsForm.QUALIFIED)
package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
