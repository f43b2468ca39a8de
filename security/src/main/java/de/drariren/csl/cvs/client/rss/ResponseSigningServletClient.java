package de.drariren.csl.cvs.client.rss;

import de.drariren.csl.cvp.CVPContextHolder;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.ObjectFactory;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.ResponseData;
import de.drariren.utils.secutils.SecurityUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic httpclient for requests with enveloped xml signed responses
 */
public class ResponseSigningServletClient<INPUT, OUTPUT>
{

  private static final Logger LOG = LoggerFactory.getLogger(ResponseSigningServletClient.class);

  /**
   * Maximum length of the content of an error page which should be logged
   */
  static final int MAX_ERROR_PAGE_LENGTH = 80;

  protected URI defaultURL;

  private final Class<OUTPUT> outputClass;

  private final XMLSignatureResponseValidator defaultValidator = new XMLSignatureResponseValidator();

  private final JAXBContext contextInput;

  private final JAXBContext contextOutput;

  private final JAXBContext cvpContext;

  private final ObjectFactory cvpObjectFactory;

  /**
   * The factory used for transport
   */
  protected HttpClient transportFactory;

  private final boolean sendNoCacheHeader;

  private Supplier<String> bearerTokenSupplier;

  /**
   * - Create the client
   *
   * @param defaultURL            holds the url the request is send to
   * @param inputObjectFactories  to marshal inputs
   * @param outputClass           the expected class of the response
   * @param outputObjectFactories to unmarshal outputs
   */
  public ResponseSigningServletClient(String defaultURL,
                                      Class<?>[] inputObjectFactories, Class<OUTPUT> outputClass, Class<?>[] outputObjectFactories,
                                      HttpClient transportFactory, boolean sendNoCacheHeader) throws JAXBException, URISyntaxException
  {

    // Initialize the members
    this.transportFactory = transportFactory;
    this.outputClass = outputClass;
    this.sendNoCacheHeader = sendNoCacheHeader;

    // Create the URL
    if (defaultURL != null)
    {
      this.defaultURL = new URI(defaultURL);
    }

    // Create the marshaller and unmarshaller
    contextInput = JAXBContext.newInstance(inputObjectFactories);
    contextOutput = JAXBContext.newInstance(outputObjectFactories);

    // Create the CVS context, used to marshall the CVS response instance for logging
    cvpContext = CVPContextHolder.getInstance().getContext();
    cvpObjectFactory = CVPContextHolder.getInstance().getObjectFactory();
  }

  /**
   * - Create the client
   *
   * @param defaultURL            holds the url the request is send to
   * @param inputObjectFactories  to marshal inputs
   * @param outputClass           the expected class of the response
   * @param outputObjectFactories to unmarshal outputs
   * @param cl                    the class loader used to create the JAXB contexts
   */
  public ResponseSigningServletClient(String defaultURL,
                                      Class<?>[] inputObjectFactories, Class<OUTPUT> outputClass, Class<?>[] outputObjectFactories,
                                      HttpClient transportFactory, boolean sendNoCacheHeader, ClassLoader cl)
    throws URISyntaxException,
    JAXBException
  {

    // Initialize the members
    this.transportFactory = transportFactory;
    this.outputClass = outputClass;
    this.sendNoCacheHeader = sendNoCacheHeader;

    // Create the URL
    if (defaultURL != null)
    {
      this.defaultURL = new URI(defaultURL);
    }

    // Create the marshaller and unmarshaller
    contextInput = JAXBContext.newInstance(getPackageString(inputObjectFactories), cl);
    contextOutput = JAXBContext.newInstance(getPackageString(outputObjectFactories), cl);

    // Create the CVS context, used to marshall the CVS response instance for logging
    cvpContext = CVPContextHolder.getInstance().getContext();
    cvpObjectFactory = CVPContextHolder.getInstance().getObjectFactory();
  }

  private String getPackageString(Class<?>[] classes)
  {
    Set<String> packages = new HashSet<>();
    for (Class<?> c : classes)
    {
      packages.add(c.getPackage().getName());
    }

    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (String s : packages)
    {
      if (!first)
      {
        sb.append(":");
      }
      else
      {
        first = false;
      }
      sb.append(s);
    }
    return sb.toString();
  }

  public RSSResponse<OUTPUT> getValidatedResult(INPUT input) throws IOException, JAXBException, XMLStreamException
  {
    return getValidatedResult(input, defaultURL, defaultValidator);

  }

  /**
   * Main method of the class to do the necessary POST request and then return the
   * validated (signature and document) response
   *
   * @param input,     the request object
   * @param url,       the url to use for the request
   * @return RSSResponse<OUTPUT>     the response object, or null if the response is not of the expected class
   * @throws IOException  if anything on http / transport failed
   * @throws JAXBException
   */
  @SuppressWarnings("unchecked")
  public RSSResponse<OUTPUT> getValidatedResult(INPUT input, URI url,
                                                ResponseValidator validator) throws IOException, JAXBException, XMLStreamException
  {
    LOG.trace("getValidatedResult(INPUT)");
    // first retrieve the responsedata from the HTTPClient
    ResponseValidator validatorToUse = validator;
    if (validatorToUse == null)
    {
      // use the standard validator i.e. for enveloped xml signed responses
      validatorToUse = defaultValidator;
    }
    ResponseData responseData = sendHTTPRequest(input, url);

    logPlainCVSResponseData(url != null ? url : defaultURL, responseData);

    checkHttpResponse(responseData);

    // get the response
    Object unmarshalledObject = null;
    try (final ByteArrayInputStream bais = new ByteArrayInputStream(responseData.getResponse()))
    {
      final Unmarshaller outputUnmarshaller = contextOutput.createUnmarshaller();
      final XMLInputFactory xif = XMLInputFactory.newInstance();
      SecurityUtils.protectFactoryAgainstXXE(xif);
      final XMLStreamReader xsr = xif.createXMLStreamReader(bais);
      unmarshalledObject = outputUnmarshaller.unmarshal(xsr);
    }

    if (JAXBElement.class.isInstance(unmarshalledObject))
    {
      JAXBElement<?> elem = JAXBElement.class.cast(unmarshalledObject);
      unmarshalledObject = elem.getValue();
    }

    if (!outputClass.isInstance(unmarshalledObject))
    {
      return null;
    }

    logMarshalledUnmarshalledCVSResponse(url != null ? url : defaultURL, unmarshalledObject);

    ResponseValidatorResult validatorResponse =
      validatorToUse.checkSignature(responseData.getResponse(),
                                    responseData.getResponseHeader());
    OUTPUT resp = outputClass.cast(unmarshalledObject);
    RSSResponse<OUTPUT> result = new RSSResponse<>();
    result.setResult(resp);
    result.setSignatureValid(validatorResponse.isSignatureValid());
    result.setWholeDocumentSigned(validatorResponse.isWholeDocumentSigned());
    result.setCertificateMatching(validatorResponse.isCertificateMatching());
    result.setCvsSignerCn(validatorResponse.getCvsSignerCn());
    result.setError(validatorResponse.getError());
    LOG.trace("finished getValidatedResult(INPUT)");
    return result;
  }

  /**
   * Logs the plain (as received) CVS response data.
   * Only if trace mode is enabled.
   *
   * @param url,          the (real) CVS URL used for request (which might be overwritten by <code>defaultURL</code>)
   * @param responseData, the CVS response data to log
   */
  private void logPlainCVSResponseData(URI url, ResponseData responseData)
  {
    if (!LOG.isTraceEnabled())
    {
      return;
    }
    if (responseData == null)
    {
      LOG.error("Plain CVS response data from '{}': Failed to write CVS <NULL> response data!",
                url);
      return;
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try
    {
      IOUtils.write(responseData.getResponse(), bos);
      LOG.trace("Plain CVS response data from '{}':\n\n{}",
                url, bos);
    }
    catch (Exception ex)
    {
      LOG.error("Plain CVS response data from '{}': Failed to write CVS response data!",
                url, ex);
    }
  }

  /**
   * Logs the re-marshalled (if successful) unmarshalled CVS response data.
   * Only if trace mode is enabled.
   *
   * @param url,         the (real) CVS URL used for request (which might be overwritten by <code>defaultURL</code>)
   * @param responseObj, the CVS response data to log
   */
  private void logMarshalledUnmarshalledCVSResponse(URI url, Object responseObj)
  {
    if (!LOG.isTraceEnabled())
    {
      return;
    }
    try
    {
      // JAXB is only able to marshall JaxbElements, embed single unmarshalled elements
      if (responseObj instanceof CertificateValidationResponse)
      {
        responseObj =
          cvpObjectFactory.createCertificateValidationResponse((CertificateValidationResponse) responseObj);
      }
      else if (responseObj instanceof CompoundCertificateValidationResponse)
      {
        responseObj =
          cvpObjectFactory.createCompoundCertificateValidationResponse((CompoundCertificateValidationResponse) responseObj);
      }
      else if (responseObj instanceof AttributeCertificateValidationResponse)
      {
        responseObj =
          cvpObjectFactory.createAttributeCertificateValidationResponse((AttributeCertificateValidationResponse) responseObj);
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      Marshaller marshaller = cvpContext.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      marshaller.marshal(responseObj, bos);
      LOG.trace("Marshalled CVS response data from '{}':\n\n{}",
                url, bos);
    }
    catch (JAXBException ex)
    {
      LOG.error("Marshalled CVS response data from '{}': Failed to unmarshall marshalled CVS response data!",
                url, ex);
    }
  }

  /**
   * Checks HTTP response code and log the data.
   *
   * @param responseData, the response data to check
   * @throws IOException, if HTTP response code >= 300
   */
  private void checkHttpResponse(ResponseData responseData) throws IOException
  {
    if (responseData.getResponseHttpCode() >= 300)
    {
      LOG.error("HTTP response code {}", responseData.getResponseHttpCode());
      if (responseData.getResponseHeader() != null)
      {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> header : responseData.getResponseHeader().entrySet())
        {
          sb.append(System.lineSeparator()).append(" - ").append(header.getKey()).append(": ")
            .append(header.getValue());
        }
        LOG.error("HTTP response headers {}", sb);
      }

      throw new IOException("HTTP response code " + responseData.getResponseHttpCode());
    }
  }

  /**
   * Does the necessary POST request and then returns the raw response bytes together with the
   * result of the signature validation
   *
   * @param input,     the request object
   * @return RSSResponse<byte[]>     the response object
   * @throws IOException  if anything on http / transport failed
   * @throws JAXBException if marshalling the request failed
   */
  public RSSResponse<byte[]> getValidatedRawResult(INPUT input) throws IOException, JAXBException
  {
    return getValidatedRawResult(input, defaultURL, defaultValidator);
  }

  /**
   * Does the necessary POST request and then returns the raw response bytes together with the
   * result of the signature validation
   *
   * @param input,     the request object
   * @return RSSResponse<byte[]>     the response object
   * @throws IOException  if anything on http / transport failed
   * @throws JAXBException if marshalling the request failed
   */
  public RSSResponse<byte[]> getValidatedRawResult(INPUT input, URI url,
                                                   ResponseValidator validator
                                                  )
    throws IOException, JAXBException
  {
    // first retrieve the response data from the HTTPClient

    ResponseValidator validatorToUse = validator;
    if (validatorToUse == null)
    {
      // use the standard validator i.e. for enveloped xml signed responses
      validatorToUse = defaultValidator;
    }
    ResponseData responseData = sendHTTPRequest(input, url);

    checkHttpResponse(responseData);

    ResponseValidatorResult validatorResponse =
      validatorToUse.checkSignature(responseData.getResponse(),
                                    responseData.getResponseHeader());

    RSSResponse<byte[]> result = new RSSResponse<>();
    result.setResult(responseData.getResponse()); // return the byte result
    result.setSignatureValid(validatorResponse.isSignatureValid());
    result.setWholeDocumentSigned(validatorResponse.isWholeDocumentSigned());
    result.setCertificateMatching(validatorResponse.isCertificateMatching());
    result.setCvsSignerCn(validatorResponse.getCvsSignerCn());
    result.setError(validatorResponse.getError());
    return result;
  }

  /**
   * Set the trust anchors that are used to check the certificates of the CVS (XMLSignature
   * response generation)
   *
   * @param trustedCerts, the list of trust anchors
   */
  public void setTrustedCertificates(List<? extends Certificate> trustedCerts)
  {
    if (trustedCerts != null && !trustedCerts.isEmpty())
    {
      defaultValidator.setTrustedCertificates(trustedCerts);
    }
  }

  public void setTrustedCertificates(CertStore certStore)
  {
    defaultValidator.setTrustedCertificates(certStore);
  }

  /**
   * {@return the default URI of the validation service}
   */
  public URI getUrl()
  {
    return defaultURL;
  }

  /**
   * Do the http request
   *
   * @param input,      object to be wrapped up, submitted to the cvs an send over to the services
   * @return the response of the service
   * @throws IOException parse or network related errors
   * @throws JAXBException
   */
  private ResponseData sendHTTPRequest(INPUT input,
                                       URI serviceURL) throws IOException, JAXBException
  {
    URI urlToUse = serviceURL;
    if (urlToUse == null)
    {
      urlToUse = defaultURL;
    }

    Map<String, String> header = new HashMap<>();
    header.put("Content-Type", "text/xml");
    header.put("Accept", "text/xml");

    if (sendNoCacheHeader)
    {
      header.put("Cache-Control", "no-cache");
      header.put("max-age", "0");
      header.put("post-check", "0");
      header.put("precheck", "0");
      header.put("must-revalidate", "");
      header.put("Pragma", "no-cache");

    }

    if (bearerTokenSupplier != null)
    {
      String token = bearerTokenSupplier.get();
      if (token != null && !token.isEmpty())
      {
        header.put("Authorization", token);
      }
      else
      {
        LOG.warn("BearerTokenSupplier did supply null or empty token.");
      }
    }

    final Marshaller inputMarshaller = contextInput.createMarshaller();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    inputMarshaller.marshal(input, out);

    return transportFactory.sendPOSTRequest(urlToUse.toString(),
                                            header, out.toByteArray());
  }

  public void setBearerTokenSupplier(Supplier<String> bearerTokenSupplier)
  {
    this.bearerTokenSupplier = bearerTokenSupplier;
  }

  public Supplier<String> getBearerTokenProvider()
  {
    return bearerTokenSupplier;
  }

}
