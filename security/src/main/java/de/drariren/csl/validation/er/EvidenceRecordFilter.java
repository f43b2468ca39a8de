/*
 * Rewrites a CMS SignedData signature so that it keeps only the first filterFrom values of the two
 * evidence-record attribute OIDs, and returns the rest as separate DER encodings.
 * filterEvidenceRecords parses the bytes. The private methods then rebuild ContentInfo,
 * SignedData, each SignerInfo and its unsigned attributes from the top down, copying every other
 * field unchanged. Matching values pass through filterAttribute, which shares the toSkip counter
 * across all signers and attributes, so the cut point follows set order. The re-encoded signature
 * and the two lists of removed values form the result.
 */
package de.drariren.csl.validation.er;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.cms.CMSException;

/**
 * Filter to process ER relevant Objects of a CMS signature.
 *
 */
public class EvidenceRecordFilter
{

	/**
	 * Collect the encodings of removed values for the two attribute OIDs; both are recreated on
	 * each filterEvidenceRecords call, so values from an earlier call are not carried over.
	 */
	private List<byte[]> internalEvidenceRecords;
	private List<byte[]> externalEvidenceRecords;
	private byte[] cmsSignature;
	private int filterFrom;
	/**
	 * Number of evidence-record values still to keep; it starts at filterFrom and drops by one per
	 * kept value, and once it reaches zero every later value is moved out.
	 */
	private int toSkip;

	/**
	 * Constructor.
	 * 
	 * @param cmsSignature The signature as bytes.
	 * @param filterFrom Index to filter from.
	 */
	public EvidenceRecordFilter(byte[] cmsSignature, int filterFrom)
	{
		this.cmsSignature = cmsSignature;
		this.filterFrom = filterFrom;
	}

	public EvidenceRecordFilterResult filterEvidenceRecords() throws CMSException, IOException
	{
		// Resetting the counter and the lists here lets the same instance be filtered more than
		// once with identical results.
		toSkip = filterFrom;
		internalEvidenceRecords = new ArrayList<>();
		externalEvidenceRecords = new ArrayList<>();
		
		ContentInfo ci = ContentInfo.getInstance(this.cmsSignature);
		ContentInfo ciNew = filterContentInfo(ci);
		
		return new EvidenceRecordFilterResult(ciNew.getEncoded(), internalEvidenceRecords, externalEvidenceRecords);
	}

	private ContentInfo filterContentInfo(ContentInfo ci) throws CMSException, IOException 
	{
		try
		{
			SignedData sd = SignedData.getInstance(ci.getContent());
			return new ContentInfo(new ASN1ObjectIdentifier("1.2.840.113549.1.7.2"), filterSignedData(sd));
		} 
		catch (ClassCastException e) 
		{
			throw new CMSException("Malformed content.", e);
		}
	}

	private SignedData filterSignedData(SignedData sd) throws IOException 
	{
		return new SignedData(sd.getDigestAlgorithms(), sd.getEncapContentInfo(), sd.getCertificates(),
				sd.getCRLs(), filterSignerInfos(sd.getSignerInfos()));
	}

	private ASN1Set filterSignerInfos(ASN1Set signerInfos) throws IOException
	{
		int size = signerInfos.size();
		
		ASN1Encodable[] newSignerInfos = new ASN1Encodable[size];

		for (int i = 0; i < size; i++)
		{
			ASN1Encodable signerInfo = signerInfos.getObjectAt(i);
			// Signer infos are rebuilt in their original set order, and that order decides which
			// values use up the toSkip budget first.
			newSignerInfos[i] = filterSignerInfo(SignerInfo.getInstance(signerInfo));
		}
		return new DERSet(newSignerInfos);
	}

	private ASN1Encodable filterSignerInfo(SignerInfo signerInfo) throws IOException
	{
		return new SignerInfo(signerInfo.getSID(), signerInfo.getDigestAlgorithm(), signerInfo.getAuthenticatedAttributes(),
				signerInfo.getDigestEncryptionAlgorithm(), signerInfo.getEncryptedDigest(), filterUnsignedAttributes(signerInfo.getUnauthenticatedAttributes()));
	}

	private ASN1Set filterUnsignedAttributes(ASN1Set unsignedAttributes) throws IOException
	{
		if(unsignedAttributes == null)
		{
			return null;
		}

		int size = unsignedAttributes.size();
		
		ArrayList<ASN1Encodable> newUnsignedAttributes = new ArrayList<>();

		for(int i = 0; i < size; i++)
		{
			ASN1Encodable unsignedAttribute = unsignedAttributes.getObjectAt(i);
			Attribute attribute = Attribute.getInstance(unsignedAttribute);
			String oid = attribute.getAttrType().getId();
			Attribute attributeToAdd = attribute;
			// Attributes with any other OID are copied unchanged; the two matched OIDs send their
			// removed values to the internal or external list respectively.
			if (oid.equals("1.2.840.113549.1.9.16.2.49"))
			{
				if(this.internalEvidenceRecords == null)
				{
					this.internalEvidenceRecords = new ArrayList<>();
				}
				attributeToAdd = filterAttribute(attribute, this.internalEvidenceRecords, "1.2.840.113549.1.9.16.2.49");
			}
			else if (oid.equals("1.2.840.113549.1.9.16.2.50"))
			{
				if(this.externalEvidenceRecords == null)
				{
					this.externalEvidenceRecords = new ArrayList<>();
				}
				attributeToAdd = filterAttribute(attribute, this.externalEvidenceRecords, "1.2.840.113549.1.9.16.2.50");
			}
			if(attributeToAdd != null)
			{
				newUnsignedAttributes.add(attributeToAdd);
			}
		}
		// If every unsigned attribute was emptied, the SignerInfo is rebuilt with no unsigned
		// attribute set rather than with an empty one.
		if(newUnsignedAttributes.isEmpty())
		{
			return null;
		}
		
		return new DERSet(newUnsignedAttributes.toArray(new ASN1Encodable[newUnsignedAttributes.size()]));
	}
	
	/**
	 * Example with filterFrom 1 and an attribute of three values: the first is kept and toSkip
	 * becomes 0, and the next two are encoded into erList. A later attribute of this kind then
	 * loses all its values, so null is returned and the caller drops it. With filterFrom 0 or
	 * less, no value is ever kept.
	 */
	private Attribute filterAttribute(Attribute attribute, List<byte[]> erList, String attributeIdentifer)
			throws IOException
	{
		ASN1Encodable[] attributeValues = attribute.getAttributeValues();
		List<ASN1Encodable> remainingERs = new ArrayList<>();
		for (ASN1Encodable er : attributeValues)
		{
			if(this.toSkip <= 0)
			{
				erList.add(er.toASN1Primitive().getEncoded());
			}
			else
			{
				remainingERs.add(er);
				--this.toSkip;
			}
		}
		
		if(remainingERs.isEmpty())
		{
			return null;
		}
		
		return new Attribute(new ASN1ObjectIdentifier(attributeIdentifer), new DERSet(remainingERs.toArray(new ASN1Encodable[remainingERs.size()])));
	}

}
