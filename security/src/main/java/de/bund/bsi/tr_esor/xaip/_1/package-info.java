/**
 * TR-ESOR XAIP (archival information package) schema types.
 */
@XmlSchema(namespace = "http://www.bsi.bund.de/tr-esor/xaip/1.2", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://www.bsi.bund.de/tr-esor/xaip/1.2", prefix = "xaip"))
package de.bund.bsi.tr_esor.xaip._1;

import jakarta.xml.bind.annotation.XmlNs;
import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
