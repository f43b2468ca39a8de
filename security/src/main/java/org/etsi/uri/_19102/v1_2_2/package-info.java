/**
 * Schema classes of the namespace http://uri.etsi.org/19102/v1.2.2# (local elements qualified).
 */
@XmlSchema(namespace = "http://uri.etsi.org/19102/v1.2.2#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://uri.etsi.org/19102/v1.2.2#", prefix = "vr"))
package org.etsi.uri._19102.v1_2_2;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
