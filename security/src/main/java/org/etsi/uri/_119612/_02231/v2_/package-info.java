/**
 * Schema classes of the namespace http://uri.etsi.org/02231/v2# (local elements qualified).
 */
@XmlSchema(namespace = "http://uri.etsi.org/02231/v2#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://uri.etsi.org/02231/v2#", prefix = "tsl"))
package org.etsi.uri._119612._02231.v2_;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
