/**
 * XAdES v1.3.2 schema types. QUALIFIED puts every local element in the v1.3.2 namespace.
 */
@XmlSchema(namespace = "http://uri.etsi.org/01903/v1.3.2#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {
        @XmlNs(namespaceURI = "http://uri.etsi.org/01903/v1.3.2#", prefix = "xades"),
        @XmlNs(namespaceURI = "http://www.w3.org/2000/09/xmldsig#", prefix = "ds") })
package org.etsi.uri._01903.v1_3;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
