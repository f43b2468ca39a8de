/*
 * Turns the integrity header of a parsed DeMail MIME message into a DeMailSignature and appends it
 * to the document's signature list. The header supplies the algorithm, signature value, body hash
 * and signing time. The message supplies the signed header bytes, the normalized body, a fallback
 * date and the signing certificate. A signature is created only when the header's algorithm maps
 * to a signature algorithm and signature bytes are present; otherwise the document holds the
 * message but gains no signature.
 */
package de.drariren.csl.demail;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.demail.dkim.DeMailDKIMHeader;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.utils.AbstractDocumentParser;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DeMailParserBase<T> extends AbstractDocumentParser<T>
{
  private static final Logger LOGGER = LoggerFactory.getLogger(DeMailParserBase.class);
  
  /**
   * Parse the signature from the given MIME message.
   * Adds the signature to the document.
   * @param document the document the signature is added to
   */
  protected void parseDeMailSignature(DeMailMimeMessage deMailMimeMessage, DeMailMimeDocument document) throws IOException
  {
    // The message is attached before any checks, so the document refers to it even when no
    // signature is produced below.
    document.setDeMailMimeMessage(deMailMimeMessage);
    
    DeMailDKIMHeader deMailDKIMHeader = deMailMimeMessage.getDeMailDKIMHeader();
    
    Algorithm algorithm = null;
    // If mapping the algorithm throws a parsing error, the algorithm stays null; the instanceof
    // test below then treats it as unsupported, so the message yields no signature instead of
    // failing the parse.
    try
    {
      algorithm = deMailDKIMHeader.getMappedAlgorithm(); 
    }
    catch (DeMailParsingException e)
    {
      //ignore
    }
    
    byte[] signatureBytes = deMailDKIMHeader.getSignatureBytes();
    
    if (algorithm instanceof SignatureAlgorithm && signatureBytes != null)
    {
      DeMailSignature deMailSignature = new DeMailSignature(deMailMimeMessage);
      
      // The header's own signing time wins and the message date is only a fallback; with neither,
      // the signature has no signing time. Either value is typed as a claimed signing time.
      Date parseDate = deMailDKIMHeader.getSigningTime();
      if (parseDate == null)
      {
        parseDate = deMailMimeMessage.getDate();
      }
      if (parseDate != null)
      {
        deMailSignature.setSigningTime(SVPFactory.createTypedDate(parseDate, DateType.CLAIMED_SIGNING_TIME));
      }
      
      // The signature value covers the signed header data, not the body; the body is bound through
      // the body hash part built below.
      byte[] signedHeaderData = deMailMimeMessage.getDKIMSignedHeaderData();
      deMailSignature.setSignedContent(new ByteArrayDocument(signedHeaderData));
      
      deMailSignature.setSignatureValue(signatureBytes);
      deMailSignature.setSignatureAlgorithm((SignatureAlgorithm) algorithm);
      
      byte[] digest = deMailDKIMHeader.getBodyHash();
      
      byte[] contentData = deMailMimeMessage.getNormalizedBodyData();
      // The body hash from the header is paired with the normalized body and the digest algorithm
      // that belongs to the signature algorithm, so a later check can recompute the hash and
      // compare.
      SignedContentPart scp = new BaseSignedContentPart(new ByteArrayStreamProvider(contentData), digest, ((SignatureAlgorithm) algorithm).getDigestAlgorithm());
      scp.setContentName(document.getName());
      deMailSignature.setSignedContentParts(Collections.singletonList(scp));
      
      X509Certificate signingCertificate = deMailMimeMessage.getDeMailSignatureCertificate();
      if (signingCertificate != null)
      {
        deMailSignature.setSigningCertificate(new X509CertificateImpl(signingCertificate));
      }
      
      // The list is created once and stored on the document, so repeated calls on the same
      // document append instead of replacing.
      List<DeMailSignature> signatures = document.getSignatures();
      if (signatures == null)
      {
        signatures = new ArrayList<>();
        document.setSignatures(signatures);
      }
      signatures.add(deMailSignature);
    }
  }
}
