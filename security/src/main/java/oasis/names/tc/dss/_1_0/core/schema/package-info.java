/**
 * OASIS DSS core schema types: the signature object a credential of an XAIP carries.
 */
@XmlSchema(namespace = "urn:oasis:names:tc:dss:1.0:core:schema", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "urn:oasis:names:tc:dss:1.0:core:schema", prefix = "dss"))
package oasis.names.tc.dss._1_0.core.schema;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
