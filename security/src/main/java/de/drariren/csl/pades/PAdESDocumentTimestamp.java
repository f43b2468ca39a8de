/*
 * Models a PDF document timestamp as a PAdESSignature that also acts as a writable timestamp and
 * an archive timestamp. Its token fields are plain values filled by whoever parses the token. The
 * covered content comes from timestampedData, because setTimestampedContent discards its argument.
 * Protection checks compare PDF byte ranges: a covering timestamp's first range must start no
 * later than, and end no earlier than, the end of the other object's second range. It reports no
 * protection for attached OCSP responses, CRLs or certificates, and offers no custom plugins.
 */
package de.drariren.csl.pades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;

import java.math.BigInteger;
import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class PAdESDocumentTimestamp extends PAdESSignature implements WritableTimestamp<PAdESSignature>, ArchiveTimestamp
{

  /**
   * Hash value from the token's message imprint; the algorithm that produced it is in the next
   * field.
   */
  private byte[] messageImprint;

  private DigestAlgorithm messageImprintHashAlgorithm;

  private Long accuracy;

  private Boolean ordering;

  private Date generationTime;

  private byte[] timestampedData;

  private byte[] timestampedContentHash;

  private boolean EUQCStatement;

  private List<AtsHashIndex> atsHashIndizes;
  
  private BigInteger serial;

  @Override
  public byte[] getMessageImprint()
  {
    return messageImprint;
  }

  @Override
  public void setMessageImprint(byte[] messageImprint)
  {
    this.messageImprint = messageImprint;
  }

  @Override
  public DigestAlgorithm getMessageImprintHashAlgorithm()
  {
    return messageImprintHashAlgorithm;
  }

  @Override
  public void setMessageImprintHashAlgorithm(DigestAlgorithm messageImprintHashAlgorithm)
  {
    this.messageImprintHashAlgorithm = messageImprintHashAlgorithm;
  }

  /**
   * Builds a new provider over timestampedData on every call, so repeated reads each start fresh.
   */
  @Override
  public StreamProvider getTimestampedContent()
  {
    return new ByteArrayStreamProvider(this.timestampedData);
  }

  @Override
  public void setTimestampedContent(StreamProvider timestampedContent)
  {
    // ignore
  }

  public Boolean getOrdering()
  {
    return ordering;
  }

  @Override
  public void setOrdering(Boolean ordering)
  {
    this.ordering = ordering;
  }

  @Override
  public Long getAccuracy()
  {
    return accuracy;
  }

  @Override
  public void setAccuracy(Long accuracy)
  {
    this.accuracy = accuracy;
  }

  @Override
  public Date getGenerationTime()
  {
    return generationTime;
  }

  @Override
  public void setGenerationTime(Date generationTime)
  {
    this.generationTime = generationTime;
  }

  public byte[] getTimestampedData()
  {
    return timestampedData;
  }

  public void setTimestampedData(byte[] timestampedData)
  {
    this.timestampedData = timestampedData;
  }

  public boolean hasEUQCStatement()
  {
    return EUQCStatement;
  }

  public void setEUQCStatement(boolean eUQCStatement)
  {
    EUQCStatement = eUQCStatement;
  }

  public List<AtsHashIndex> getAtsHashIndizes()
  {
    return atsHashIndizes;
  }

  public void setAtsHashIndizes(List<AtsHashIndex> atsHashIndizes)
  {
    this.atsHashIndizes = atsHashIndizes;
  }

  public byte[] getTimestampedContentHash()
  {
    return timestampedContentHash;
  }

  public void setTimestampedContentHash(byte[] timestampedContentHash)
  {
    this.timestampedContentHash = timestampedContentHash;
  }

  /**
   * Only the other timestamp's first range is used, and both arrays need four entries. Example:
   * this range [0, 100, 200, 50] spans 0 to 250; next with [0, 300, 400, 20] covers 0 to 300, and
   * 300 ≥ 250 gives true.
   */
  @Override
  public boolean isProtectedBy(ArchiveTimestamp next)
  {
    if (!PAdESDocumentTimestamp.class.isInstance(next))
    {
      return false;
    }
    PAdESDocumentTimestamp other = PAdESDocumentTimestamp.class.cast(next);

    int[] otherByteRange = other.getByteRange();

    int[] byteRange = this.getByteRange();
    int from = byteRange[0];
    int to = byteRange[2] + byteRange[3];

    return (otherByteRange[0] <= from) && (otherByteRange[0] + otherByteRange[1]) >= to;
  }

  /**
   * The signatureTimestamp argument does not affect the result; only this timestamp's first range
   * and the signature's span count. Example: signature [0, 1000, 3000, 500] ends at 3500, and this
   * range [0, 5000, 7000, 100] reaches 5000, so the result is true.
   */
  @Override
  public boolean isSignatureTimestampProtected(Timestamp signatureTimestamp, Signature signature)
  {
    if (!PAdESSignature.class.isInstance(signature))
    {
      return false;
    }
    PAdESSignature sig = PAdESSignature.class.cast(signature);

    int[] sigByteRange = sig.getByteRange();
    int[] byteRange = this.getByteRange();

    int from = sigByteRange[0];
    int to = sigByteRange[2] + sigByteRange[3];
    return (byteRange[0] <= from) && (byteRange[0] + byteRange[1]) >= to;
  }

  /**
   * Returns a new empty mutable list each call, so callers may add to it without affecting other
   * calls.
   */
  @Override
  public List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>> getCustomPlugins()
  {
    return new ArrayList<>();
  }

  @Override
  public BigInteger getSerial()
  {
    return serial;
  }

  @Override
  public void setSerial(BigInteger serial)
  {
    this.serial = serial;
  }

  /**
   * Always false: this timestamp never claims to cover attached OCSP responses, and the CRL and
   * certificate checks below return false the same way.
   */
  @Override
  public boolean isOCSPValueProtected(SignatureValidationDataAttachment<OCSPResp> attachedOCSP)
  {
    return false;
  }

  @Override
  public boolean isCRLProtected(SignatureValidationDataAttachment<CRL> attachedCRL)
  {
    return false;
  }

  @Override
  public boolean isCertProtected(SignatureValidationDataAttachment<X509Certificate> attachedCert)
  {
    return false;
  }

  @Override
  public SignatureClass getSignatureClass()
  {
    return SignatureClass.SIG_DTS;
  }
}
