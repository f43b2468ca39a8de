/*
 * Revocation-reference processor for one attribute OID, returning the decoded list wrapped as
 * attribute revocation refs.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.RevIDListType;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class AttributeRevocationRefsProcessor extends AbstractRevocationRefsProcessor
{

	/**
	 * Shared constant; process compares its dotted string form with the attribute's OID string.
	 */
	private static final ASN1ObjectIdentifier REVOCATION_REFS_OID =
			new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.45");



	public AttributeRevocationRefsProcessor(ObjectFactory svpFactory)
	{
		super(svpFactory);
	}



	@Override
	protected JAXBElement<? extends AttributeBaseType> createResult(RevIDListType revIDList)
	{
		return svpFactory.createSignatureAttributesTypeAttributeRevocationRefs(revIDList);
	}

	@Override
	protected ASN1ObjectIdentifier getOID()
	{
		return REVOCATION_REFS_OID;
	}

}
