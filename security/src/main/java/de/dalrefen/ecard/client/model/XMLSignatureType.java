package de.dalrefen.ecard.client.model;

/**
 * Whether an XML file is signed as XML signature (XAdES) or as a CMS signature.
 */
public enum XMLSignatureType {
	xmlInline, noXmlInline, useDefault
}
