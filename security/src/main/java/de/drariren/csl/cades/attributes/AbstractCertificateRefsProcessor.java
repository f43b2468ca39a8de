/*
 * Decodes a signed attribute holding a sequence of certificate references into a CertIDListType.
 * Each entry becomes one CertIDType with its digest algorithm, its digest value and, when present,
 * the DER-encoded issuer and serial. Subclasses supply the attribute OID to match and wrap the
 * filled list into the element they need. process either handles the attribute itself or hands it
 * on to the next processor set by append.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CertIDListType;
import de.drariren.csl.validate.svp.CertIDType;
import de.drariren.csl.validate.svp.ObjectFactory;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ess.OtherCertID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCertificateRefsProcessor implements AttributeProcessor
{

	protected static final Logger logger = LoggerFactory.getLogger(AbstractCertificateRefsProcessor.class);

	protected final ObjectFactory svpFactory;

	protected AttributeProcessor next;



	public AbstractCertificateRefsProcessor(ObjectFactory svpFactory)
	{
		this.svpFactory = svpFactory;
	}

	/**
	 * Wraps the filled list into the returned element; returning null makes process pass the
	 * attribute on to next.
	 */
	protected abstract JAXBElement<? extends AttributeBaseType> createResult(CertIDListType certIDListType);

	protected abstract ASN1ObjectIdentifier getOID();



	@Override
	public AttributeProcessor append(AttributeProcessor next)
	{
		this.next = next;
		return next;
	}

	@Override
	public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
	{
		JAXBElement<? extends AttributeBaseType> result = null;

		// check both OID of attribute and ASN1 OID of specific attribute
		if (attribute instanceof SignedAttribute sAttr && sAttr.getOID().equals(getOID().getId()))
		{
			// execute parsing
			byte[] attributeValueBytes = sAttr.getValues().get(0).getEncoded();
			CertIDListType certIDListType = svpFactory.createCertIDListType();
			// The list is always marked unsigned here, whatever the attribute.
			certIDListType.setSigned(Boolean.FALSE);
			List<CertIDType> certIdList = certIDListType.getCertID();

			// Parse failures from the ASN.1 decoding are not caught here, so they leave process
			// instead of falling through to next.
			processCertIDs(attributeValueBytes, certIdList);

			result = createResult(certIDListType);

		}

		// fallthrough either because OID does not match or no result was created
		if (result == null && next != null)
		{

			result = next.process(attribute);

		}

		return result;
	}

	/**
	 * Reads the bytes as one ASN.1 sequence; an empty sequence leaves certIdList empty, yet a
	 * result is still created.
	 */
	private void processCertIDs(byte[] attributeValueBytes, List<CertIDType> certIdList)
	{
		ASN1Sequence completeCertRefsAttrValue;
		completeCertRefsAttrValue = ASN1Sequence.getInstance(attributeValueBytes);
		Iterator<ASN1Encodable> certIdsIter = completeCertRefsAttrValue.iterator();
		while (certIdsIter.hasNext())
		{

			// Each element is decoded as an OtherCertID, so a sequence of three entries yields
			// three CertIDType objects in the same order.
			OtherCertID otherCertId = OtherCertID.getInstance(certIdsIter.next());

			String hashOid = otherCertId.getAlgorithmHash().getAlgorithm().getId();
			DigestAlgorithm hashAlgorithm = AlgorithmService.getDigestForOID(hashOid);
			de.drariren.csl.validate.svp.DigestAlgorithm svpDigestAlgo =
					SVPFactory.createDigestAlgorithm(hashAlgorithm);

			byte[] digestValue = otherCertId.getCertHash();

			CertIDType certIDType = svpFactory.createCertIDType();
			certIDType.setDigestMethod(svpDigestAlgo);
			certIDType.setDigestValue(digestValue);
			if (otherCertId.getIssuerSerial() != null)
			{
				// the IssuerSerial is handed over in its DER encoded form
				try
				{
					certIDType.setX509IssuerSerial(otherCertId.getIssuerSerial().getEncoded());
				} catch (IOException e)
				{
					// Only the issuer-serial is dropped; the entry is still added with its digest.
					logger.warn(
							"Failed to reencode the IssuerSerial field into a byte array. The value will be ignored.");
				}
			}
			certIdList.add(certIDType);
		}
	}

}
