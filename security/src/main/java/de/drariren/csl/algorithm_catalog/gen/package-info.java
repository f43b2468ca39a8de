/**
 * Places every element in this package's bindings, qualified, in the catalog schema namespace.
 */
@XmlSchema(namespace = "http://www.bos-bremen.de/Algorithm-Catalog/Schema", elementFormDefault = XmlNsForm.QUALIFIED)
package de.drariren.csl.algorithm_catalog.gen;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
