/**
 * Schema classes of the namespace http://www.drariren.de/tslextension (local elements qualified).
 */
@XmlSchema(namespace = "http://www.drariren.de/tslextension", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://www.drariren.de/tslextension", prefix = "tslext"))
package de.drariren.tslextension;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
