/*
 * Wraps catalog loading of FallbackAlgorithmCatalogManager in a signature check. Each catalog
 * document is read fully into memory, checkSignature turns the bytes into either null or a reason
 * string, handleProblem may throw on that reason, and only then are the same bytes parsed as a
 * catalog. After loading, markCatalog logs a catalog with a problem and, under
 * USE_TL_BUT_INVALIDATE_RESULTS, attaches a reliability concern. Because of the buffering, the
 * signature check and the parse see identical bytes from a single read of the document.
 */
package de.drariren.csl.validation.algorithm;

import de.drariren.csl.algorithm_catalog.AlgorithmCatalog;
import de.drariren.csl.algorithm_catalog.AlgorithmCatalogException;
import de.drariren.csl.algorithm_catalog.FallbackAlgorithmCatalogManager;
import de.drariren.csl.tsl.InvalidTLSignatureHandlingApproach;
import de.drariren.csl.uom.Document;

import jakarta.xml.bind.JAXBException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Algorithm catalog manager that checks the enveloped XML signature of every catalog it loads.
 * A catalog counts as trusted when its signature verifies with the certificate in its KeyInfo and
 * that certificate is one of the allowed ones. An untrusted catalog is handled as the broken
 * signature instruction says: rejected, used silently, or used with a reliability concern.
 */
public class SecuredAlgorithmCatalog extends FallbackAlgorithmCatalogManager
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SecuredAlgorithmCatalog.class);

  static final String CONCERN_BROKEN_SIGNATURE = "algorithm_catalog_signature_invalid";

  /**
   * Matched with List.contains, so a signer is allowed only when it equals a listed certificate,
   * which for X509Certificate means the same encoded form.
   */
  private List<? extends Certificate> allowedCertificates;

  /**
   * Defaults to throwing, so an untrusted catalog is rejected unless another instruction is set.
   */
  private InvalidTLSignatureHandlingApproach brokenSignatureHandlingInstruction = InvalidTLSignatureHandlingApproach.THROW_EXCEPTION;

  /**
   * @param allowedCertificates certificates that may sign a catalog; null or empty trusts none
   */
  public void setAllowedCertificates(List<? extends Certificate> allowedCertificates)
  {
    this.allowedCertificates = allowedCertificates;
  }

  public void setBrokenSignatureHandlingInstruction(InvalidTLSignatureHandlingApproach instruction)
  {
    this.brokenSignatureHandlingInstruction = instruction;
  }

  @Override
  public AlgorithmCatalog addCatalog(String key, Document file) throws JAXBException, IOException, AlgorithmCatalogException
  {
    byte[] data = readAll(file);
    String problem = checkSignature(data);
    // Runs before the catalog is added, so under THROW_EXCEPTION an untrusted catalog is never
    // registered under the key.
    handleProblem(problem);
    // Parsed from the buffered bytes, because readAll has already consumed and closed the
    // document's stream.
    AlgorithmCatalog catalog = addCatalog(key, new ByteArrayInputStream(data));
    markCatalog(catalog, problem);
    return catalog;
  }

  @Override
  public AlgorithmCatalog setDefaultCatalog(Document file) throws JAXBException, IOException, AlgorithmCatalogException
  {
    byte[] data = readAll(file);
    String problem = checkSignature(data);
    handleProblem(problem);
    // The buffered bytes are wrapped in a new document that keeps the original name for the
    // superclass.
    AlgorithmCatalog catalog = super.setDefaultCatalog(new de.drariren.csl.uom.docs.ByteArrayDocument(data, file.getName()));
    markCatalog(catalog, problem);
    return catalog;
  }

  private void handleProblem(String problem) throws AlgorithmCatalogException
  {
    if (problem != null && brokenSignatureHandlingInstruction == InvalidTLSignatureHandlingApproach.THROW_EXCEPTION)
    {
      throw new AlgorithmCatalogException("Algorithm catalog is not trusted: " + problem);
    }
  }

  private void markCatalog(AlgorithmCatalog catalog, String problem)
  {
    if (problem == null || catalog == null)
    {
      return;
    }
    LOGGER.warn("Algorithm catalog signature is not trusted: {}", problem);
    // Under any instruction other than THROW_EXCEPTION and this one, the catalog is used with only
    // the warning above.
    if (brokenSignatureHandlingInstruction == InvalidTLSignatureHandlingApproach.USE_TL_BUT_INVALIDATE_RESULTS)
    {
      catalog.addReliabilityConcern(CONCERN_BROKEN_SIGNATURE);
    }
  }

  private static byte[] readAll(Document file) throws IOException
  {
    try (InputStream is = file.getInputStream())
    {
      return is.readAllBytes();
    }
  }

  /**
   * @return null when the catalog is signed by an allowed certificate, otherwise the reason
   */
  String checkSignature(byte[] data)
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      // Refusing any DOCTYPE keeps the parser from expanding entities or loading external DTDs
      // from the catalog.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(data));
      // Only the first Signature element is examined, and its first X509Certificate is taken as
      // the signer.
      NodeList sigs = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
      if (sigs.getLength() == 0)
      {
        return "no signature";
      }
      NodeList certs = ((Element)sigs.item(0)).getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate");
      if (certs.getLength() == 0)
      {
        return "no signing certificate";
      }
      X509Certificate signer = (X509Certificate)java.security.cert.CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(certs.item(0).getTextContent().trim())));
      // The allow-list check comes before cryptographic verification, so an unlisted signer is
      // reported without verifying; a null list allows no one.
      if (allowedCertificates == null || !allowedCertificates.contains(signer))
      {
        return "signing certificate not allowed: " + signer.getSubjectX500Principal();
      }
      // The embedded certificate's public key verifies the signature, and validate checks both the
      // SignatureValue and every reference digest.
      DOMValidateContext ctx = new DOMValidateContext(signer.getPublicKey(), sigs.item(0));
      XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
      return signature.validate(ctx) ? null : "signature does not verify";
    }
    catch (Exception e)
    {
      // Every failure, from parsing to verification, becomes a reason string instead of an
      // exception, so the handling instruction still decides the outcome.
      LOGGER.debug("Can't check algorithm catalog signature", e);
      return "signature not checkable: " + e.getMessage();
    }
  }
}
