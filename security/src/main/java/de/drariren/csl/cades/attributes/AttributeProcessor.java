/*
 * Chain-of-responsibility contract: process maps an ASN.1 attribute to an SVP element or null, and
 * append links the next processor.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.drariren.csl.validate.svp.AttributeBaseType;

import jakarta.xml.bind.JAXBElement;

public interface AttributeProcessor
{

	AttributeProcessor append(AttributeProcessor next);

	JAXBElement<? extends AttributeBaseType> process(ANY attribute);

}
