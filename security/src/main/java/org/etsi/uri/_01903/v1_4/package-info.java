/**
 * Puts this package's types and their local elements in the v1.4.1 namespace, preferring the
 * xadesv141 prefix when marshalling.
 */
@XmlSchema(namespace = "http://uri.etsi.org/01903/v1.4.1#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://uri.etsi.org/01903/v1.4.1#", prefix = "xadesv141"))
package org.etsi.uri._01903.v1_4;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
