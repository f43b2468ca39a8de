/*
 * Certificate-reference processor for one attribute OID, returning the decoded list wrapped as
 * attribute certificate refs.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertIDListType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class AttributeCertificateRefsProcessor extends AbstractCertificateRefsProcessor
{

	public static final String ATTRIBUTE_CERTIFICATE_REFS_OID = "1.2.840.113549.1.9.16.2.44";



	public AttributeCertificateRefsProcessor(ObjectFactory svpFactory)
	{
		super(svpFactory);
	}

	@Override
	protected JAXBElement<? extends AttributeBaseType> createResult(CertIDListType certIDListType)
	{
		return svpFactory.createSignatureAttributesTypeAttributeCertificateRefs(certIDListType);
	}

	@Override
	protected ASN1ObjectIdentifier getOID()
	{
		// A new identifier is built on each call; process compares its dotted string with the
		// attribute's OID.
		return new ASN1ObjectIdentifier(ATTRIBUTE_CERTIFICATE_REFS_OID);
	}

}
