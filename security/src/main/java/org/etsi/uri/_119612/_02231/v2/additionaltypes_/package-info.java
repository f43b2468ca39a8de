/**
 * Schema classes of the namespace http://uri.etsi.org/02231/v2/additionaltypes# (local elements qualified).
 */
@XmlSchema(namespace = "http://uri.etsi.org/02231/v2/additionaltypes#", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://uri.etsi.org/02231/v2/additionaltypes#", prefix = "tslx"))
package org.etsi.uri._119612._02231.v2.additionaltypes_;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
