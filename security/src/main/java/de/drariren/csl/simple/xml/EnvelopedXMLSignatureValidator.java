/*
 * Validates a signed XML response and reports the outcome as an
 * EnvelopedXMLSignatureValidationResult rather than a boolean. validate parses the stream and
 * requires exactly one XML-DSig Signature element. It then builds the signature with a
 * TrackingResourceResolver, reads the signer certificate and common name from KeyInfo, and hands
 * off to checkSigner. checkSigner verifies the signature value, reads the resolver's
 * whole-document flag and looks the signer up in the store. A null stream throws; every other
 * failure is returned as a result carrying an error. The store is fixed at construction, where its
 * emptiness is computed once.
 */
package de.drariren.csl.simple.xml;

import de.drariren.csl.server.val.X509TrustedCertificateSelector;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.utils.CryptoUtil;
import de.drariren.utils.secutils.SecurityUtils;

import java.io.InputStream;
import java.io.StringWriter;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.CertStoreParameters;
import java.security.cert.Certificate;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.security.auth.x500.X500Principal;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EnvelopedXMLSignatureValidator
{

  /**
   * Logged when the constructor cannot read the store to decide whether it is empty.
   */
  static final String MSG_SIZE_READ_ERROR = "Error during cert retrieval from store.";

  static final String MSG_NULL_INPUT = "The provided input stream was null.";

  public static final String MSG_PARSE_ERROR = "The cvs response cannot be parsed.";

  /**
   * SLF4J placeholder appended to messages so that the serialized document is logged with them.
   */
  private static final String CVS_RESPONSE = " [cvsResponse={}]";

  public static final String MSG_NOT_SIGNED = "The cvs response is not signed.";

  public static final String MSG_MULTI_SIG = "Found multiple signatures in cvs response.";

  public static final String MSG_EMPTY_STORE = "Empty store of trusted certificates configured.";

  public static final String MSG_MISSING_SIGNER = "Did not find a SignerCertificate.";

  public static final String MSG_MISSING_KEYINFO = "Did not find a KeyInfo.";

  private static final String MSG_X509DATA_FOUND = "Could find a X509Data element in the KeyInfo";

  private static final String MSG_SEARCH_FOR_TRUSTED_ISSUER =
                                                            "Searching for trusted issuer certificate of signer [cert={}].";

  private static final String MSG_NO_TRUSTED_ISSUER_FOUND = "No trusted issuer certificate found for signer [cert={}].";

  private static final String MSG_SIGNATURE_RESULT = "The XML signature is {} [id={}, wholeDocSigned={}].";

  private static final Logger LOGGER = LoggerFactory.getLogger(EnvelopedXMLSignatureValidator.class);

  /**
   * Set only in the constructor. When it is null, isEmptyCertStore is true, so validate returns
   * before checkSigner dereferences it.
   */
  private CertStore trustedIssuerCertStore;

  /**
   * A selector with no criteria matches every certificate, so it is used to ask whether the store
   * holds any certificate at all.
   */
  private static final X509CertSelector ALL_CERT_SELECTOR = new X509CertSelector();

  /**
   * Stays false if reading the store throws. Such a store is then not reported as empty, and the
   * lookup in checkSigner is attempted instead.
   */
  private boolean isEmptyCertStore = false;


  public boolean hasEmptyCertStore()
  {
    return isEmptyCertStore;
  }

  public EnvelopedXMLSignatureValidator(final CertStore trustedIssuerCertStore)
  {
    this.trustedIssuerCertStore = trustedIssuerCertStore;
    // determine whether the store holds any certificate at all
    try
    {
      if (trustedIssuerCertStore != null)
      {
        isEmptyCertStore = trustedIssuerCertStore.getCertificates(ALL_CERT_SELECTOR).isEmpty();
      }
      else
      {
        isEmptyCertStore = true;
      }
    }
    catch (CertStoreException e)
    {
      // reading the certificates from the store may fail
      LOGGER.error(MSG_SIZE_READ_ERROR,
                   e);
    }
  }

  /**
   * A null or empty list produces a null store, which the other constructor marks as empty.
   */
  public EnvelopedXMLSignatureValidator(final List<X509Certificate> trustedCertificates)
  {
    this(createCertStore(trustedCertificates));
  }

  /**
   * Serializes the document for logging only. On failure it returns the root-cause message
   * instead, so logging does not throw from here.
   */
  private String responseAsString(Document doc)
  {
    try
    {
      DOMSource domSource = new DOMSource(doc);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);
      TransformerFactory tf = TransformerFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(tf);
      Transformer transformer = tf.newTransformer();
      transformer.transform(domSource, result);
      return writer.toString();
    }
    catch (Exception e) // NOSONAR
    {
      return ExceptionUtils.getRootCauseMessage(e);
    }
  }

  private IllegalArgumentException getIllegalArgExcp(final String msg)
  {
    return new IllegalArgumentException(msg);
  }

  private void logResponse(final String msg, final Document cvsResp)
  {
    logResponse(() -> true, msg, cvsResp);
  }

  /**
   * The condition is evaluated first. The document is serialized only when the condition holds and
   * debug logging is on, which keeps the serialization out of normal runs.
   */
  private void logResponse(final Supplier<Boolean> condition, final String msg, final Document cvsResp)
  {
    if (condition.get() && LOGGER.isDebugEnabled())
    {
      LOGGER.debug(msg + CVS_RESPONSE, responseAsString(cvsResp));
    }
  }

  /**
   * Checks whether the provided input stream, which points to an enveloped file in xml format,
   * contains a valid xml signature made by a trusted certificate.
   *
   * @param signedXML XML file as an input stream.
   * @return the result of this validation
   */
  public EnvelopedXMLSignatureValidationResult validate(InputStream signedXML)
  {
    if (signedXML == null)
    {
      throw getIllegalArgExcp(MSG_NULL_INPUT);
    }
    // Must run before any XMLSignature is built; the try block below closes the stream on every
    // path.
    Init.init();
    try (InputStream xmlStream = signedXML)
    {
      Document doc = CryptoUtil.createDocument(xmlStream);
      if (doc == null)
      {
        LOGGER.error(MSG_PARSE_ERROR);
        return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_PARSE_ERROR));
      }
      // Finds Signature elements at any depth by namespace and local name, whatever prefix the
      // document uses.
      NodeList sigNode = doc.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");

      // A non-null result means zero or several signatures and is returned unchanged.
      EnvelopedXMLSignatureValidationResult checkErrResult = checkErrors(doc, sigNode);
      if (checkErrResult != null)
        return checkErrResult;

      TrackingResourceResolver resolver = new TrackingResourceResolver();
      XMLSignature signature = getXMLSignature(sigNode, resolver);
      KeyInfo ki = signature.getKeyInfo();
      if (ki != null)
      {
        // The supplier defers containsX509Data to logResponse, which calls it before testing the
        // debug level.
        logResponse(() -> ki.containsX509Data(), MSG_X509DATA_FOUND, doc);
        X509Certificate signerCert = ki.getX509Certificate();
        if (signerCert != null)
        {
          X500Principal subjectX500Principal = signerCert.getSubjectX500Principal();
          String signerCommonName = CryptoUtil.getCommonName(subjectX500Principal);

          // Checked only after the signer is known, so that the error result can name the signer.
          // No verification is attempted against an empty store.
          if (isEmptyCertStore)
          {
            LOGGER.warn(MSG_EMPTY_STORE + CVS_RESPONSE,
                        responseAsString(doc));
            return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_EMPTY_STORE), signerCommonName);
          }

          return checkSigner(doc, signature, resolver, signerCert, signerCommonName);
        }
        logResponse(MSG_MISSING_SIGNER, doc);
        return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_MISSING_SIGNER));
      }
      logResponse(MSG_MISSING_KEYINFO, doc);
      return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_MISSING_KEYINFO));
    }
    catch (Exception ex)
    {
      // Any exception, including one from parsing or verification, becomes an error result holding
      // its root cause. The flags stay false and the name stays "unknown".
      return new EnvelopedXMLSignatureValidationResult(ExceptionUtils.getRootCause(ex));
    }
  }

  /**
   * Returns null when exactly one signature is present. A document with two Signature elements
   * yields an MSG_MULTI_SIG result logged at error level, while a document with none is logged
   * only as a warning.
   */
  EnvelopedXMLSignatureValidationResult checkErrors(Document doc, NodeList nl)
  {
    if (nl == null || nl.getLength() == 0)
    {
      LOGGER.warn(MSG_NOT_SIGNED + CVS_RESPONSE, responseAsString(doc));
      return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_NOT_SIGNED));
    }
    if (nl.getLength() > 1)
    {
      LOGGER.error(MSG_MULTI_SIG + CVS_RESPONSE, responseAsString(doc));
      return new EnvelopedXMLSignatureValidationResult(getIllegalArgExcp(MSG_MULTI_SIG));
    }
    return null;
  }

  /**
   * Takes the first node, which checkErrors has made the only one; no base URI is passed.
   */
  private XMLSignature getXMLSignature(final NodeList sigNode, final TrackingResourceResolver resolver) throws XMLSignatureException,
    XMLSecurityException
  {
    // Static library setting that makes later algorithm lookups use the "BC" provider across the
    // process.
    JCEMapper.setProviderId("BC");
    Element sigElement = (Element) sigNode.item(0);
    XMLSignature signature = new XMLSignature(sigElement, null);
    signature.addResourceResolver(resolver);

    return signature;
  }

  /**
   * The resolver's flag is read only after checkSignatureValue, which is when the references are
   * dereferenced through it. If the store returns no certificate for the signer's selector,
   * signatureValid and certificateMatching are both false whatever verification gave. Otherwise
   * certificateMatching is true and signatureValid equals the verification result.
   */
  private EnvelopedXMLSignatureValidationResult checkSigner(Document doc,
                                                            XMLSignature signature,
                                                            TrackingResourceResolver resolver,
                                                            X509Certificate signerCert,
                                                            String signerCommonName) throws XMLSignatureException,
    CertStoreException
  {

    LOGGER.debug(MSG_SEARCH_FOR_TRUSTED_ISSUER, signerCert.getSubjectX500Principal());
    boolean verification = signature.checkSignatureValue(signerCert);
    boolean wholeDocSigned = resolver.isWholeDocumentSigned();
    LOGGER.debug(MSG_SIGNATURE_RESULT, verification ? "valid" : "invalid", signature.getElement().getAttribute("Id"),
                 wholeDocSigned);
    Collection<? extends Certificate> trustedIssuercertificates =
                                                                trustedIssuerCertStore.getCertificates(new X509TrustedCertificateSelector(signerCert));
    if (trustedIssuercertificates.isEmpty())
    {
      LOGGER.debug(MSG_NO_TRUSTED_ISSUER_FOUND, signerCert.getSubjectX500Principal());
      return new EnvelopedXMLSignatureValidationResult(false, wholeDocSigned, signerCommonName);
    }

    return new EnvelopedXMLSignatureValidationResult(verification, wholeDocSigned, true,
                                                     signerCommonName);
  }


  /**
   * Null or empty input gives null, which the constructor records as an empty store. The provider
   * from CryptoProviderUtil is tried first, then "BC" by name, and null is returned if both throw.
   */
  private static CertStore createCertStore(final List<X509Certificate> allowedCertificates)
  {
    if (allowedCertificates == null || allowedCertificates.isEmpty())
      return null;
    CertStoreParameters certStoreParameters = new CollectionCertStoreParameters(allowedCertificates);
    try
    {
      return CertStore.getInstance("Collection", certStoreParameters, CryptoProviderUtil.PROVIDER);
    }
    catch (Exception e)
    {
      try
      {
        return CertStore.getInstance("Collection", certStoreParameters, "BC");
      }
      catch (Exception e1)
      {
        return null;
      }
    }
  }

}
