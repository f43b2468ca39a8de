/**
 * Puts the ASiC manifest types and their local elements in the v1.2.1# namespace, preferring the
 * asic prefix when marshalling.
 */
@XmlSchema(namespace = "http://uri.etsi.org/02918/v1.2.1#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://uri.etsi.org/02918/v1.2.1#", prefix = "asic"))
package org.etsi.uri._02918.v1_3_1;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
