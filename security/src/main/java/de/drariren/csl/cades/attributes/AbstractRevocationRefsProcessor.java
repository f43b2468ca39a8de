/*
 * Decodes a signed attribute holding complete revocation references into a RevIDListType that
 * mixes CRL and OCSP identifiers. For a matching OID, the first attribute value is parsed as
 * CompleteRevocationRefs. Each CrlOcspRef adds its CRL entries and then its OCSP entries to one
 * shared list, and the subclass wraps that list into the result element. A non-matching attribute,
 * or a null result from createResult, goes to the next processor set by append.
 */
package de.drariren.csl.cades.attributes;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.CRLIDType;
import de.drariren.csl.validate.svp.OCSPIDType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.RevIDListType;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.esf.CompleteRevocationRefs;
import org.bouncycastle.asn1.esf.CrlListID;
import org.bouncycastle.asn1.esf.CrlOcspRef;
import org.bouncycastle.asn1.esf.CrlValidatedID;
import org.bouncycastle.asn1.esf.OcspIdentifier;
import org.bouncycastle.asn1.esf.OcspListID;
import org.bouncycastle.asn1.esf.OcspResponsesID;
import org.bouncycastle.asn1.esf.OtherHash;
import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.x500.X500Name;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRevocationRefsProcessor implements AttributeProcessor
{

	private static final Logger logger = LoggerFactory.getLogger(AbstractRevocationRefsProcessor.class);

	protected final ObjectFactory svpFactory;

	protected AttributeProcessor next;



	public AbstractRevocationRefsProcessor(ObjectFactory svpFactory)
	{
		this.svpFactory = svpFactory;
	}

	/**
	 * Subclass hook; a null return sends the attribute on to next.
	 */
	protected abstract JAXBElement<? extends AttributeBaseType> createResult(RevIDListType revIDList);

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
			// Only the first value of the attribute is decoded; any further values are ignored.
			byte[] attributeValueBytes = sAttr.getValues().get(0).getEncoded();
			CompleteRevocationRefs completeRevocationRefs = CompleteRevocationRefs.getInstance(attributeValueBytes);

			CrlOcspRef[] crlOcspRefs = completeRevocationRefs.getCrlOcspRefs();
			RevIDListType revIDList = svpFactory.createRevIDListType();
			revIDList.setSigned(Boolean.FALSE);
			List<Serializable> crlIdOrOcspIdList = revIDList.getCRLIDOrOCSPID();

			// Decoding errors from CompleteRevocationRefs.getInstance are not caught, so they
			// leave process rather than reaching next.
			extractCrlIdOrOcspId(crlOcspRefs, crlIdOrOcspIdList);

			result = createResult(revIDList);

		}


		// fallthrough
		if (result == null && next != null)
		{

			result = next.process(attribute);

		}

		return result;
	}

	/**
	 * Keeps the input order per reference: for two refs A and B, the list holds A's CRL ids, then
	 * A's OCSP ids, then B's CRL ids and then B's OCSP ids.
	 */
	private void extractCrlIdOrOcspId(CrlOcspRef[] crlOcspRefs, List<Serializable> crlIdOrOcspIdList)
	{
		for (CrlOcspRef crlOcspRef : crlOcspRefs)
		{
			extractCrlIds(crlIdOrOcspIdList, crlOcspRef);
			extractOcspIds(crlIdOrOcspIdList, crlOcspRef);
		}
	}

	private void extractOcspIds(List<Serializable> crlIdOrOcspIdList, CrlOcspRef crlOcspRef)
	{
		OcspListID ocspids = crlOcspRef.getOcspids();
		// A reference without OCSP ids adds nothing here.
		if (ocspids != null)
		{
			for (OcspResponsesID ocspResponsesId : ocspids.getOcspResponses())
			{
				OcspIdentifier ocspIdentifier = ocspResponsesId.getOcspIdentifier();
				ASN1GeneralizedTime producedAt = ocspIdentifier.getProducedAt();
				ResponderID ocspResponderID = ocspIdentifier.getOcspResponderID();
				byte[] keyHash = ocspResponderID.getKeyHash();
				X500Name responderName = ocspResponderID.getName();

				OCSPIDType ocspId = svpFactory.createOCSPIDType();

				try
				{
					// A time that fails to parse only leaves producedAt unset; the OCSP entry is
					// still added.
					ocspId.setProducedAt(producedAt.getDate());
				} catch (ParseException e)
				{
					logger.warn(
							"Failed to get producedAt property from ocspIdentifier of CompleteRevocationRefs attribute. The property will be ignored.");
				}
				// The key hash is copied as returned, while the responder name is set only when
				// the ResponderID carries one, as the string form of the X500Name.
				ocspId.setResponderIDByKey(keyHash);
				if (responderName != null)
				{
					ocspId.setResponderIDByName(responderName.toString());
				}
				((List) crlIdOrOcspIdList).add(ocspId);
			}
		}
	}

	private void extractCrlIds(List<Serializable> crlIdOrOcspIdList, CrlOcspRef crlOcspRef)
	{
		CrlListID crlids = crlOcspRef.getCrlids();
		// A reference without CRL ids adds nothing; each CrlValidatedID yields one CRLIDType with
		// the raw hash value and the digest algorithm looked up by its OID.
		if (crlids != null)
		{
			for (CrlValidatedID crlValidatedId : crlids.getCrls())
			{
				OtherHash crlHash = crlValidatedId.getCrlHash();
				String hashOid = crlHash.getHashAlgorithm().getAlgorithm().getId();
				byte[] crlHashValue = crlHash.getHashValue();
				CRLIDType crlId = svpFactory.createCRLIDType();
				// The OID is mapped to the library digest algorithm, which is then converted to
				// the SVP type placed in the entry.
				DigestAlgorithm hashAlgorithm = AlgorithmService.getDigestForOID(hashOid);
				de.drariren.csl.validate.svp.DigestAlgorithm digestAlgo = SVPFactory.createDigestAlgorithm(hashAlgorithm);
				crlId.setDigestMethod(digestAlgo);
				crlId.setDigestValue(crlHashValue);
				((List) crlIdOrOcspIdList).add(crlId);
			}
		}
	}

}
