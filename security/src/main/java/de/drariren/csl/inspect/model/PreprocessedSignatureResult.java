/*
 * Gathers the report data of one signature: signer-supplied attributes such as reason, location,
 * policy and commitments, several times, signature and signed-data timestamps, evidence records,
 * an archive timestamp chain, attribute certificate info, content names, its type and an optional
 * parent result. It only stores and returns references; every field is null until its setter runs,
 * and nothing is computed or checked.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.validate.svp.CommitmentTypeIndicationType;
import de.drariren.csl.validate.svp.SigPolicyIdentifierType;
import de.drariren.csl.validate.svp.SignReasonType;
import de.drariren.csl.validate.svp.SignerLocationType;

import java.util.Date;
import java.util.List;

/**
 * Bean class for storing signature data for {@link PreprocessedSignatureValidationResult}
 * 
 */
public class PreprocessedSignatureResult extends BaseResult<PreprocessedSignatureValidationResult>
{

  /**
   * Null, not an empty list, until the setter runs, so readers must check for null before
   * iterating.
   */
  private List<CertInfo> attributeCertificateInfos;

  private SignReasonType signReason;

  private SignerLocationType signerLocation;

  private SigPolicyIdentifierType signaturePolicyIdentifier;

  /**
   * Set independently of claimedSigningTime and bestSignatureTimeType; this class derives none of
   * them from another, so whoever fills it must set the time and its type together.
   */
  private Date bestSignatureTime;

  private Date claimedSigningTime;

  private DateType bestSignatureTimeType;

  /**
   * Timestamps over the signature itself, held apart from signedDataTimestamps; the two lists are
   * set and read separately and never merged here.
   */
  private List<PreprocessedTimestampResult> signatureTimestamps;

  private List<PreprocessedTimestampResult> signedDataTimestamps;

  /**
   * Evidence record results are kept as a list, while the archive timestamp result below is a
   * single chain result rather than a list.
   */
  private List<PreprocessedEvidenceRecordValidationResult> evidenceRecordValidationResults;

  private PreprocessedTimestampChainResult archiveTimestampValidationResult;

  private List<String> contentNames;

  private List<CommitmentTypeIndicationType> commitments;

  private SignatureType signatureType;

  /**
   * Reference to another result of the same type, letting readers step from one signature result
   * to its parent; it stays null unless set.
   */
  private PreprocessedSignatureResult parentResult;

  /**
   * Null until set; this class neither compares it with bestSignatureTime nor derives one from the
   * other.
   */
  private Date validationStartTime;

  public PreprocessedSignatureResult()
  {
  }

  public Date getValidationStartTime()
  {
    return validationStartTime;
  }

  public void setValidationStartTime(Date validationStartTime)
  {
    this.validationStartTime = validationStartTime;
  }

  public void setSignReason(SignReasonType signReason)
  {
    this.signReason = signReason;
  }

  public void setSignerLocation(SignerLocationType signerLocation)
  {
    this.signerLocation = signerLocation;
  }

  public void setSignaturePolicyIdentifier(SigPolicyIdentifierType signaturePolicyIdentifier)
  {
    this.signaturePolicyIdentifier = signaturePolicyIdentifier;
  }

  public SignReasonType getSignReason()
  {
    return signReason;
  }

  public SignerLocationType getSignerLocation()
  {
    return signerLocation;
  }

  public SigPolicyIdentifierType getSignaturePolicyIdentifier()
  {
    return signaturePolicyIdentifier;
  }

  public void setBestSignatureTime(Date bestSignatureTime)
  {
    this.bestSignatureTime = bestSignatureTime;
  }

  public void setClaimedSigningTime(Date claimedSigningTime)
  {
    this.claimedSigningTime = claimedSigningTime;
  }

  public void setBestSignatureTimeType(DateType bestSignatureTimeType)
  {
    this.bestSignatureTimeType = bestSignatureTimeType;
  }

  public Date getBestSignatureTime()
  {
    return bestSignatureTime;
  }

  public Date getClaimedSigningTime()
  {
    return claimedSigningTime;
  }

  public DateType getBestSignatureTimeType()
  {
    return bestSignatureTimeType;
  }

  /**
   * Stores the given list itself, not a copy, so the caller and this bean share it.
   */
  public void setSignatureTimestamps(List<PreprocessedTimestampResult> timestampsResults)
  {
    this.signatureTimestamps = timestampsResults;
  }

  public List<PreprocessedTimestampResult> getSignatureTimestamps()
  {
    return signatureTimestamps;
  }

  public void setSignedDataTimestamps(List<PreprocessedTimestampResult> timestampsResults)
  {
    this.signedDataTimestamps = timestampsResults;
  }

  public List<PreprocessedTimestampResult> getSignedDataTimestamps()
  {
    return signedDataTimestamps;
  }

  /**
   * Replaces any earlier list; no merging with previously set results takes place.
   */
  public void setEvidenceRecordValidationResults(List<PreprocessedEvidenceRecordValidationResult> evidenceRecordResults)
  {
    this.evidenceRecordValidationResults = evidenceRecordResults;
  }

  public List<PreprocessedEvidenceRecordValidationResult> getEvidenceRecordValidationResults()
  {
    return evidenceRecordValidationResults;
  }

  public void setArchiveTimestampValidationResult(PreprocessedTimestampChainResult archiveTimestampResults)
  {
    this.archiveTimestampValidationResult = archiveTimestampResults;
  }

  public PreprocessedTimestampChainResult getArchiveTimestampValidationResult()
  {
    return archiveTimestampValidationResult;
  }

  public List<CertInfo> getAttributeCertificateInfos()
  {
    return attributeCertificateInfos;
  }

  public void setAttributeCertificateInfos(List<CertInfo> attributeCertificateInfos)
  {
    this.attributeCertificateInfos = attributeCertificateInfos;
  }

  public List<String> getContentNames()
  {
    return contentNames;
  }

  /**
   * The same list object is kept; passing null clears any earlier value.
   */
  public void setContentNames(List<String> contentNames)
  {
    this.contentNames = contentNames;
  }

  public List<CommitmentTypeIndicationType> getCommitments()
  {
    return commitments;
  }

  public void setCommitments(List<CommitmentTypeIndicationType> commitments)
  {
    this.commitments = commitments;
  }

  public SignatureType getSignatureType()
  {
    return signatureType;
  }

  public void setSignatureType(SignatureType signatureType)
  {
    this.signatureType = signatureType;
  }

  public PreprocessedSignatureResult getParentResult()
  {
    return parentResult;
  }

  /**
   * Only the reference is stored; the parent is not told about this child, so the link runs one
   * way.
   */
  public void setParentResult(PreprocessedSignatureResult parentResult)
  {
    this.parentResult = parentResult;
  }
}
