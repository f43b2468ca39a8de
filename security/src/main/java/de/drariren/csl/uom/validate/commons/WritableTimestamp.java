/*
 * Mutable form of Timestamp for code that fills in timestamp data. It combines the timestamp
 * getters with the WritableSignature setters. Each setter here stores a value that the matching
 * Timestamp getter returns.
 */
package de.drariren.csl.uom.validate.commons;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.drariren.csl.uom.StreamProvider;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public interface WritableTimestamp<T extends Signature> extends Timestamp,WritableSignature
{
  public void setMessageImprint(byte[] messageImprint);
  public void setMessageImprintHashAlgorithm(DigestAlgorithm hashAlgorithm);
  /**
   * Timestamp documents that the content getter returns null when the stamped bytes are not in the
   * container.
   */
  public void setTimestampedContent(StreamProvider timeStampedContent);
  public void setAccuracy(Long accuracy);
  public void setOrdering(Boolean ordering);
  public void setEUQCStatement(boolean hasEUQCStatement);
  public void setGenerationTime(Date generationTime);
  public void setSigningCertificateReferences(List<CertificateReference> signingCertificateReferences);
  void setAtsHashIndizes(List<AtsHashIndex> atsHashIndizes);
  /**
   * Timestamp documents that the content hash getter returns null when no hash of the content is
   * contained.
   */
  void setTimestampedContentHash(byte[] timeStampedContentHash);
  public void setSerial(BigInteger serial);
}
