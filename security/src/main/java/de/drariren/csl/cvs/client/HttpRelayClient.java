/*
 * Sends certificate, attribute certificate and compound validation requests over HTTP and checks
 * the signature of each XML response. It keeps three servlet clients, one per request and response
 * type, all built for the same relay URL, model classes, HTTP client and class loader. Each public
 * validate method wraps its request in a JAXBElement from the object factory and passes it to
 * send. On failure, send stores a typed error for the calling thread and returns null. On success,
 * it attaches the outcome of the response's signature check to the result. The setters pass each
 * value to all three clients, so they stay configured alike.
 */
package de.drariren.csl.cvs.client;

import de.drariren.csl.cvs.client.model.AttributeCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponseBase;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.ObjectFactory;
import de.drariren.csl.cvs.client.rss.RSSResponse;
import de.drariren.csl.cvs.client.rss.ResponseSigningServletClient;
import de.drariren.csl.cvs.client.rss.XMLSignatureResponseValidator;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.uom.i18n.ValidationMessages;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.ValidationResult;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.xml.stream.XMLStreamException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link DynamicCVSClient} that posts the requests as XML to a certificate validation (relay) server
 * over HTTP and checks the enveloped XML signature of each response against the trusted signing
 * certificates of the server. The outcome of that check is put into the response as its
 * CVS signature validation result.
 */
public class HttpRelayClient implements DynamicCVSClient
{

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpRelayClient.class);

  /**
   * The same factory class is passed twice per client, binding both the request and the response
   * model.
   */
  private static final Class<?>[] MODEL = {ObjectFactory.class};

  private final ObjectFactory objectFactory = new ObjectFactory();

  private final ResponseSigningServletClient<JAXBElement<CertificateValidationRequest>, CertificateValidationResponse> certificateClient;

  private final ResponseSigningServletClient<JAXBElement<AttributeCertificateValidationRequest>, AttributeCertificateValidationResponse> attributeCertificateClient;

  private final ResponseSigningServletClient<JAXBElement<CompoundCertificateValidationRequest>, CompoundCertificateValidationResponse> compoundClient;

  /**
   * Per thread, so concurrent callers each read the error of their own last request; send clears
   * it before every attempt.
   */
  private final ThreadLocal<CvsClientRequestError> error = new ThreadLocal<>();

  private final URI url;

  public HttpRelayClient(String relayURL, HttpClient httpClient, boolean sendNoCacheHeader, ClassLoader classLoader)
    throws JAXBException,
    URISyntaxException
  {
    // Parsed first, so a malformed relay URL fails the constructor before any client exists.
    this.url = new URI(relayURL);
    certificateClient = new ResponseSigningServletClient<>(relayURL, MODEL, CertificateValidationResponse.class, MODEL, httpClient,
                                                           sendNoCacheHeader, classLoader);
    attributeCertificateClient = new ResponseSigningServletClient<>(relayURL, MODEL, AttributeCertificateValidationResponse.class,
                                                                    MODEL, httpClient, sendNoCacheHeader, classLoader);
    compoundClient = new ResponseSigningServletClient<>(relayURL, MODEL, CompoundCertificateValidationResponse.class, MODEL,
                                                        httpClient, sendNoCacheHeader, classLoader);
  }

  /**
   * Sets the certificates whose keys may sign the responses of the server.
   */
  public void setTrustedCertificates(List<? extends Certificate> trustedCertificates)
  {
    certificateClient.setTrustedCertificates(trustedCertificates);
    attributeCertificateClient.setTrustedCertificates(trustedCertificates);
    compoundClient.setTrustedCertificates(trustedCertificates);
  }

  /**
   * Sets the supplier of the value of the Authorization header, or null to send none.
   */
  public void setBearerTokenSupplier(Supplier<String> bearerTokenSupplier)
  {
    certificateClient.setBearerTokenSupplier(bearerTokenSupplier);
    attributeCertificateClient.setBearerTokenSupplier(bearerTokenSupplier);
    compoundClient.setBearerTokenSupplier(bearerTokenSupplier);
  }

  @Override
  public CertificateValidationResponse validate(CertificateValidationRequest request)
  {
    // Passing null for target and validator lets the client use its configured URL and trusted
    // certificates.
    return send(certificateClient, objectFactory.createCertificateValidationRequest(request), null, null);
  }

  @Override
  public AttributeCertificateValidationResponse validateAttributeCertificate(AttributeCertificateValidationRequest request)
  {
    return send(attributeCertificateClient, objectFactory.createAttributeCertificateValidationRequest(request), null, null);
  }

  @Override
  public CompoundCertificateValidationResponse validateCompound(CompoundCertificateValidationRequest request, String url,
                                                                Collection<? extends Certificate> trustedIssuers)
  {
    XMLSignatureResponseValidator validator = null;
    // An empty collection is treated like null, so the compound client's own trusted certificates
    // apply. A non-empty one gets a validator of its own for this call only.
    if (trustedIssuers != null && !trustedIssuers.isEmpty())
    {
      validator = new XMLSignatureResponseValidator();
      validator.setTrustedCertificates(new ArrayList<>(trustedIssuers));
    }
    URI target = null;
    try
    {
      // A bad override URL is reported as a CONNECTION error and nothing is sent; a null URL keeps
      // the configured one.
      target = url == null ? null : new URI(url);
    }
    catch (URISyntaxException e)
    {
      error.set(new CvsClientRequestError(CvsClientRequestError.Type.CONNECTION, "Invalid URL " + url));
      return null;
    }
    return send(compoundClient, objectFactory.createCompoundCertificateValidationRequest(request), target, validator);
  }

  private <I, O extends CertificateValidationResponseBase> O send(ResponseSigningServletClient<I, O> client, I input, URI target,
                                                                  XMLSignatureResponseValidator validator)
  {
    // Cleared so that a success leaves getError returning null instead of a stale error from an
    // earlier request on this thread.
    error.remove();
    RSSResponse<O> response;
    try
    {
      response = client.getValidatedResult(input, target, validator);
    }
    catch (IOException e)
    {
      // The log names the override target if one was given, otherwise the configured URL.
      LOGGER.warn("Certificate validation service {} not reachable: {}", target != null ? target : url, e.getMessage());
      error.set(new CvsClientRequestError(CvsClientRequestError.Type.CONNECTION, e.getMessage()));
      return null;
    }
    catch (JAXBException | XMLStreamException e)
    {
      LOGGER.warn("Can't exchange data with the certificate validation service {}", target != null ? target : url, e);
      // String.valueOf turns a null exception message into the text "null" instead of storing
      // null.
      error.set(new CvsClientRequestError(CvsClientRequestError.Type.PARSE, String.valueOf(e.getMessage())));
      return null;
    }
    // A missing response or result, for example when the body had another type, counts as
    // unexpected rather than as a parse error.
    if (response == null || response.getResult() == null)
    {
      error.set(new CvsClientRequestError(CvsClientRequestError.Type.UNEXPECTED_RESPONSE,
                                          "The certificate validation service returned an unexpected response"));
      return null;
    }
    O result = response.getResult();
    // The result is returned even when its signature check failed. The outcome travels inside the
    // response for the caller to judge.
    result.setCvsSignatureValidationResult(signatureResult(response));
    return result;
  }

  /**
   * The outcome of the check of the response's signature: passed only for a valid signature over
   * the whole response by a trusted certificate.
   */
  private static ValidationResult signatureResult(RSSResponse<?> response)
  {
    // The checks run in a fixed order: validity, then whole-document coverage, then certificate
    // match. The first failing check alone picks the message. When the response carries an error,
    // the general error message is used instead of the broken-signature one.
    if (!response.isSignatureValid())
    {
      return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC,
                               response.getError() == null ? ValidationMessages.CVS_SIGNATURE_BROKEN
                                 : ValidationMessages.CVS_SIGNATURE_ERROR_GENERAL);
    }
    if (!response.isWholeDocumentSigned())
    {
      return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, ValidationMessages.CVS_SIGNATURE_NOT_WHOLE_SIGNED);
    }
    if (!response.isCertificateMatching())
    {
      // The signer's common name goes in as the message argument, so the report shows which
      // certificate signed.
      return SVPFactory.createWithArg(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC,
                                      ValidationMessages.CVS_SIGNATURE_CERT_MISMATCH, response.getCvsSignerCn());
    }
    return SVPFactory.createResultOk();
  }

  @Override
  public CvsClientRequestError getError()
  {
    // Null before the first request on this thread and after a successful one.
    return error.get();
  }

  @Override
  public URI getUrl()
  {
    return url;
  }
}
