package de.drariren.csl.cades;

import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.util.ArrayList;
import java.util.List;

public class CMSSignature extends CAdESSignature
{

	/**
	 * Starts as an empty list, so issues can be added without a null check. The setter may later
	 * replace it with any list, including null.
	 */
	private List<SignerInfoIssue> signerInfoIssues = new ArrayList<>();

	/**
	 * The timestamp lists stay null until their setters are called.
	 */
	private List<TimestampedObject> cadesCTimestamps;

	private List<TimestampedObject> certCRLTimestamps;

	private CMSSignedData rawData;

	/**
	 * Name and OID of the signature algorithm are kept apart. Their getters and setters drop the
	 * si prefix.
	 */
	private String siSignatureAlgorithmName;

	private String siSignatureAlgorithmOID;

	private SignedData signedData;

	private SignatureType signatureType;

	/**
	 * <p>
	 * Getter for the field <code>cadesCTimestamps</code>.
	 * </p>
	 *
	 * @return a {@link java.util.List} object.
	 */
	public List<TimestampedObject> getCadesCTimestamps()
	{
		return cadesCTimestamps;
	}

	/**
	 * <p>
	 * Setter for the field <code>cadesCTimestamps</code>.
	 * </p>
	 *
	 * @param cadesCTimestamps a {@link java.util.List} object.
	 */
	public void setCadesCTimestamps(List<TimestampedObject> cadesCTimestamps)
	{
		this.cadesCTimestamps = cadesCTimestamps;
	}

	/**
	 * <p>
	 * Getter for the field <code>certCRLTimestamps</code>.
	 * </p>
	 *
	 * @return a {@link java.util.List} object.
	 */
	public List<TimestampedObject> getCertCRLTimestamps()
	{
		return certCRLTimestamps;
	}

	/**
	 * <p>
	 * Setter for the field <code>certCRLTimestamps</code>.
	 * </p>
	 *
	 * @param certCRLTimestamps a {@link java.util.List} object.
	 */
	public void setCertCRLTimestamps(List<TimestampedObject> certCRLTimestamps)
	{
		this.certCRLTimestamps = certCRLTimestamps;
	}

	/**
	 * <p>
	 * Getter for the field <code>rawData</code>.
	 * </p>
	 *
	 * @return a {@link de.dalrefen.ci.asn1.cms.CMSSignedData} object.
	 */
	public CMSSignedData getRawData()
	{
		return rawData;
	}

	/**
	 * <p>
	 * Setter for the field <code>rawData</code>.
	 * </p>
	 *
	 * @param rawData a {@link de.dalrefen.ci.asn1.cms.CMSSignedData} object.
	 */
	public void setRawData(CMSSignedData rawData)
	{
		this.rawData = rawData;
	}

	/**
	 * <p>
	 * Getter for the field <code>siSignatureAlgorithmName</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getSignatureAlgorithmName()
	{
		return siSignatureAlgorithmName;
	}

	/**
	 * <p>
	 * Setter for the field <code>siSignatureAlgorithmName</code>.
	 * </p>
	 *
	 * @param name a {@link java.lang.String} object.
	 */
	public void setSignatureAlgorithmName(String name)
	{
		this.siSignatureAlgorithmName = name;
	}

	/**
	 * <p>
	 * Getter for the field <code>siSignatureAlgorithmOID</code>.
	 * </p>
	 *
	 * @return a {@link java.lang.String} object.
	 */
	public String getSignatureAlgorithmOID()
	{
		return siSignatureAlgorithmOID;
	}

	/**
	 * <p>
	 * Setter for the field <code>siSignatureAlgorithmOID</code>.
	 * </p>
	 *
	 * @param oid a {@link java.lang.String} object.
	 */
	public void setSignatureAlgorithmOID(String oid)
	{
		this.siSignatureAlgorithmOID = oid;
	}

	/**
	 * <p>
	 * Getter for the field <code>signerInfoIssueList</code>.
	 * </p>
	 *
	 * @return a {@link java.util.List} object.
	 */
	public List<SignerInfoIssue> getSignerInfoIssueList()
	{
		return signerInfoIssues;
	}

	/**
	 * <p>
	 * Setter for the field <code>signerInfoIssueList</code>.
	 * </p>
	 *
	 * @param issueList a {@link java.util.List} object.
	 */
	public void setSignerInfoIssueList(List<SignerInfoIssue> issueList)
	{
		this.signerInfoIssues = issueList;
	}

	/**
	 * @return the signedData
	 */
	public SignedData getSignedData()
	{
		return signedData;
	}

	/**
	 * @param signedData the signedData to set
	 */
	public void setSignedData(SignedData signedData)
	{
		this.signedData = signedData;
	}

	/**
	 * Copied into the validation result by CAdESDataExtractor.
	 */
	public SignatureType getSignatureType()
	{
		return signatureType;
	}

	public void setSignatureType(SignatureType signatureType)
	{
		this.signatureType = signatureType;
	}

}
