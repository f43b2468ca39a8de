package de.drariren.csl.uom.validate.commons;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.drariren.csl.uom.StreamProvider;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * A timestamp is handled as a signature, so it has its own signing certificate, algorithm and
 * attachments.
 */
public interface Timestamp extends SignatureWithCertReferences
{

  /**
   * Hash of the timestamped data as stated in the timestamp. It is only meaningful together with
   * getMessageImprintHashAlgorithm.
   */
  public byte[] getMessageImprint();

  public DigestAlgorithm getMessageImprintHashAlgorithm();

  /**
   * @return the time stamped Bytes or null if they are not included in the signature container
   */
  public StreamProvider getTimestampedContent();

  /**
   * @return the hash of the time stamped data or null, if the hash of the content isn't contained
   */
  public byte[] getTimestampedContentHash();

  /**
   * @return accuracy, if present, otherwise null
   */
  public Long getAccuracy();

  /**
   * @return the ordering parameter of the timestamp
   */
  public Boolean getOrdering();

  /**
   * @return the generation time of the Timestamp, if present otherwise null
   */
  public Date getGenerationTime();

  /**
   * @return whether the timestamp has an EU QC statement
   */
  public boolean hasEUQCStatement();

  /**
   * @return the references to the certificates which are included in the timestamp
   */
  @Override
  public List<CertificateReference> getSigningCertificateReferences();

  /**
   * @return the ats-hash-index entries of the timestamp
   */
  public List<AtsHashIndex> getAtsHashIndizes();

  /**
   * Serial number of the timestamp, held as a BigInteger because it may exceed the range of a
   * long.
   */
  public BigInteger getSerial();

}
