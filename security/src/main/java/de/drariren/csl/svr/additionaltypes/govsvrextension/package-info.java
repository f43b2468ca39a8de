/**
 * Sets the default XML namespace that JAXB applies to this package's schema types and elements.
 */
@XmlSchema(namespace = "http://www.drariren.de/csl/svr/additionalTypes/GovSVRExtension")
package de.drariren.csl.svr.additionaltypes.govsvrextension;

import jakarta.xml.bind.annotation.XmlSchema;
