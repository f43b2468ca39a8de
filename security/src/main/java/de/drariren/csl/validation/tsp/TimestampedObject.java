/*
 * Holds the values read from a timestamp: message imprint and its digest algorithm, timestamped
 * content and its hash, accuracy, ordering, EU QC statement flag, generation time,
 * signing-certificate references, ATS hash indices and serial. It fills the WritableTimestamp
 * setters on top of BaseSignature. Each setter only assigns the given reference, so arrays and
 * lists are shared with the caller rather than copied.
 */
package de.drariren.csl.validation.tsp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * This class holds the data of a timestamp.
 */
public class TimestampedObject extends BaseSignature implements WritableTimestamp<BaseSignature>
{

  /**
   * Read together with messageImprintHashAlgorithm, which names the digest that produced these
   * bytes.
   */
  private byte[] messageImprint;

  private DigestAlgorithm messageImprintHashAlgorithm;

  private StreamProvider timestampedContent;

  private byte[] timestampedContentHash;

  /**
   * A boxed Long, so null means no accuracy was set; the unit is left to the code that sets it.
   */
  private Long accuracy;

  /**
   * A boxed Boolean has three states: null (never set), true and false.
   */
  private Boolean ordering;

  /**
   * Primitive, so it reads false until setEUQCStatement is called.
   */
  private boolean EUQCStatement;

  private Date generationTime;

  private List<CertificateReference> signingCertificateReferences;

  private List<AtsHashIndex> atsHashIndizes;

  private BigInteger serial;


  @Override
  public void setMessageImprint(byte[] messageImprint)
  {
    this.messageImprint = messageImprint;
  }

  public byte[] getMessageImprint()
  {
    return messageImprint;
  }

  @Override
  public void setMessageImprintHashAlgorithm(DigestAlgorithm identifier)
  {
    this.messageImprintHashAlgorithm = identifier;
  }

  public DigestAlgorithm getMessageImprintHashAlgorithm()
  {
    return messageImprintHashAlgorithm;
  }

  public StreamProvider getTimestampedContent()
  {
    return timestampedContent;
  }

  @Override
  public void setTimestampedContent(StreamProvider timestampedContent)
  {
    this.timestampedContent = timestampedContent;
  }

  @Override
  public void setAccuracy(Long lAccuracy)
  {
    this.accuracy = lAccuracy;
  }

  public Long getAccuracy()
  {
    return accuracy;
  }

  @Override
  public void setOrdering(Boolean ordering)
  {
    this.ordering = ordering;
  }

  public Boolean getOrdering()
  {
    return ordering;
  }

  public Date getGenerationTime()
  {
    return generationTime;
  }

  @Override
  public void setGenerationTime(Date generationTime)
  {
    this.generationTime = generationTime;
  }

  /**
   * Returns false by default because the field is primitive.
   */
  public boolean hasEUQCStatement()
  {
    return EUQCStatement;
  }

  @Override
  public void setEUQCStatement(boolean EUQCStatement)
  {
    this.EUQCStatement = EUQCStatement;
  }

  public List<CertificateReference> getSigningCertificateReferences()
  {
    return signingCertificateReferences;
  }

  @Override
  public void setSigningCertificateReferences(List<CertificateReference> signingCertificateReferences)
  {
    this.signingCertificateReferences = signingCertificateReferences;
  }

  public List<AtsHashIndex> getAtsHashIndizes()
  {
    return atsHashIndizes;
  }

  @Override
  public void setAtsHashIndizes(List<AtsHashIndex> atsHashIndizes)
  {
    this.atsHashIndizes = atsHashIndizes;
  }


  public byte[] getTimestampedContentHash()
  {
    return timestampedContentHash;
  }

  @Override
  public void setTimestampedContentHash(byte[] timestampedContentHash)
  {
    this.timestampedContentHash = timestampedContentHash;
  }


  public BigInteger getSerial()
  {
    return serial;
  }

  @Override
  public void setSerial(BigInteger serial)
  {
    this.serial = serial;
  }



}
