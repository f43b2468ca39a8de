/*
 * Collects the encoded certificates, CRLs and OCSP responses met during a signature walk into
 * deduplicated sets. Material reached inside a signature or signed-data timestamp is kept in
 * separate sets. A stack, pushed and popped by the timestamp callbacks, tells the collecting
 * callbacks which set to use, so the walker's start and stop pairing must hold. Sets are created
 * on first add, so each getter returns null when nothing of that kind was seen.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.validate.InformationSource;
import de.drariren.csl.uom.validate.PublicKeyCertificateValidationResult;
import de.drariren.csl.uom.validate.RevocationValueValidationResult;
import de.drariren.csl.uom.validate.TimestampValidationResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.bouncycastle.cert.ocsp.OCSPResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationResultVisitor extends SignatureValidationResultVisitor
{

  /**
   * Only true is ever pushed, so a non-empty stack means a timestamp is open. Archive timestamp
   * callbacks are not overridden, so material under an archive timestamp lands in the regular sets
   * unless an outer timestamp is open.
   */
  private Stack<Boolean> isPartOfTimestamp;

  /**
   * ByteBuffer equality compares the remaining bytes, so the same certificate met twice through
   * different objects is stored once.
   */
  private Set<ByteBuffer> certificates;

  private Set<ByteBuffer> ocspResponses;

  private Set<ByteBuffer> crls;

  private Set<ByteBuffer> timestampCertificates;

  private Set<ByteBuffer> timestampOcspResponses;

  private Set<ByteBuffer> timestampCrls;

  private static final Logger LOGGER = LoggerFactory.getLogger(ValidationResultVisitor.class);

  /**
   * While false, items whose information source is the signature itself are skipped.
   */
  private boolean collectDataFromSignature = false;

  public ValidationResultVisitor()
  {
    isPartOfTimestamp = new Stack<>();
  }

  public ValidationResultVisitor(boolean collectDataFromSignature)
  {
    this();
    this.collectDataFromSignature = collectDataFromSignature;
  }

  @Override
  public void startVisitingSignatureTimestampValidationResult(TimestampValidationResult tsr)
  {
    isPartOfTimestamp.push(true);
  }

  @Override
  public void startVisitingSignedDataTimestampValidationResult(TimestampValidationResult tsr)
  {
    isPartOfTimestamp.push(true);
  }

  @Override
  public void stopVisitingSignatureTimestampValidationResult(TimestampValidationResult tsr)
  {
    isPartOfTimestamp.pop();
  }

  @Override
  public void stopVisitingSignedDataTimestampValidationResult(TimestampValidationResult tsr)
  {
    isPartOfTimestamp.pop();
  }

  @Override
  public void startVisitingCertificateValidationResult(PublicKeyCertificateValidationResult s)
  {
    // Only the SIGNATURE source is filtered; any other source, or a null one, is collected.
    if ( s.getInformationSource() == InformationSource.SIGNATURE && !collectDataFromSignature )
      return;

    byte[] data;
    try
    {
      // If encoding fails, the certificate is logged and dropped, and the walk goes on.
      data = s.getCert().getEncoded();
      // For example, a certificate reached inside a signature timestamp goes to
      // timestampCertificates, while the signer's certificate reached directly goes to
      // certificates.
      if ( isInTimestampMode() )
      {
        if ( timestampCertificates == null )
          timestampCertificates = new HashSet<>();
        timestampCertificates.add(ByteBuffer.wrap(data));
      }
      else
      {
        if ( certificates == null )
          certificates = new HashSet<>();
        certificates.add(ByteBuffer.wrap(data));
      }
    }
    catch ( CertificateEncodingException e )
    {
      LOGGER.warn("Can't encode certificate.", e);
    }

  }

  @Override
  public void startVisitingRevocationValueValidationResult(RevocationValueValidationResult revocationValueValidationResult)
  {
    if ( revocationValueValidationResult.getInformationSource() == InformationSource.SIGNATURE
         && !collectDataFromSignature )
      return;

    // A revocation result may carry a CRL, an OCSP response, both or neither. Each is encoded
    // separately, so a failure on one still keeps the other.
    X509CRL crl = revocationValueValidationResult.getCrl();
    OCSPResp ocsp = revocationValueValidationResult.getOcsp();
    byte[] crlData = null;
    byte[] ocspData = null;
    if ( crl != null )
    {
      try
      {
        crlData = crl.getEncoded();
      }
      catch ( CRLException e )
      {
        LOGGER.warn("Can't serialize CRL", e);
      }
    }
    if ( ocsp != null )
    {
      try
      {
        ocspData = ocsp.getEncoded();
      }
      catch ( IOException e )
      {
        LOGGER.warn("Can't serialize OCSP", e);
      }
    }
    // Uses the same timestamp check as certificates, so CRLs and OCSP responses split the same
    // way.
    if ( isInTimestampMode() )
    {
      if ( crlData != null )
      {
        if ( timestampCrls == null )
          timestampCrls = new HashSet<>();
        timestampCrls.add(ByteBuffer.wrap(crlData));
      }
      if ( ocspData != null )
      {
        if ( timestampOcspResponses == null )
          timestampOcspResponses = new HashSet<>();
        timestampOcspResponses.add(ByteBuffer.wrap(ocspData));
      }
    }
    else
    {
      if ( crlData != null )
      {
        if ( crls == null )
          crls = new HashSet<>();
        crls.add(ByteBuffer.wrap(crlData));
      }
      if ( ocspData != null )
      {
        if ( ocspResponses == null )
          ocspResponses = new HashSet<>();
        ocspResponses.add(ByteBuffer.wrap(ocspData));
      }
    }
  }

  private boolean isInTimestampMode()
  {
    // The empty check comes first because peek on an empty Stack throws EmptyStackException.
    return !isPartOfTimestamp.isEmpty() && isPartOfTimestamp.peek();
  }



  /**
   * These getters return the live sets, or null if no item of that kind was added.
   */
  public Set<ByteBuffer> getCertificates()
  {
    return certificates;
  }

  public Set<ByteBuffer> getOcspResponses()
  {
    return ocspResponses;
  }

  public Set<ByteBuffer> getCrls()
  {
    return crls;
  }

  public Set<ByteBuffer> getTimestampCertificates()
  {
    return timestampCertificates;
  }

  public Set<ByteBuffer> getTimestampOcspResponses()
  {
    return timestampOcspResponses;
  }

  public Set<ByteBuffer> getTimestampCrls()
  {
    return timestampCrls;
  }

}
