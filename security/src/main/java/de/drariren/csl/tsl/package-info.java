/**
 * Makes JAXB use this namespace with qualified element names throughout the package.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/tl", elementFormDefault = XmlNsForm.QUALIFIED)
package de.drariren.csl.tsl;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
