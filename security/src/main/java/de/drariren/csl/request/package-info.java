/**
 * Registers ValidationOptionsAdapter for every ValidateOptions property that JAXB binds in this
 * package.
 */
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(type = ValidateOptions.class, value = ValidationOptionsAdapter.class))
package de.drariren.csl.request;

import de.drariren.csl.uom.validate.ValidateOptions;

import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
