/*
 * Connects a remote signature service to the local key model. getPrivateKeyResources fetches the
 * key list, decodes each certificate and wraps it in a PrivateKeyResourceImpl backed by a
 * RemoteKey. RemoteKey.sign later sends a digest to the service and decodes the signature value it
 * returns. Both requests go through call, which adds a Bearer token fetched fresh from the
 * Keycloak client on each request, reads the body, treats statuses outside 2xx as errors and
 * parses the JSON answer. The ObjectMapper and the normalised service URL are shared by the client
 * and every key it creates.
 */
package de.drariren.csl.remote.sign;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csl.remote.sign.exception.RemoteSigningException;
import de.drariren.csl.remote.sign.exception.RemoteSigningException.Failure;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpResponseHandler;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;
import de.drariren.csl.uom.util.Environment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

/**
 * Client of a remote signature service whose keys are used with the access token of a Keycloak login
 * (Authorization: Bearer). The service offers, as JSON:
 * <ul>
 * <li>GET {service}/keys: <code>[{"id": ..., "certificate": base64 DER, "signatureAlgorithms": [XML signature
 * URIs]}]</code></li>
 * <li>PUT {service}/keys/{id}/sign with <code>{"signatureAlgorithm": URI, "digestAlgorithm": URI, "digest":
 * base64}</code>: <code>{"signatureValue": base64}</code></li>
 * </ul>
 */
@Slf4j
public class ClientRemoteSignature
{

  private static final String JSON = "application/json";

  /**
   * Shared by call for parsing answers and by RemoteKey for building sign requests.
   */
  private final ObjectMapper mapper = new ObjectMapper();

  private final HttpClient httpClient;

  private final String serviceUrl;

  private final KeycloakAuthClient authClient;

  /**
   * @param httpClient the HTTP client
   * @param serviceUrl the URL of the signature service
   * @param authClient the login giving the access token
   */
  public ClientRemoteSignature(HttpClient httpClient, String serviceUrl, KeycloakAuthClient authClient)
  {
    this.httpClient = httpClient;
    // Strips one trailing slash, so a URL ending in "/svc/" becomes ".../svc" and appending
    // "/keys" never gives a double slash.
    this.serviceUrl = serviceUrl.endsWith("/") ? serviceUrl.substring(0, serviceUrl.length() - 1) : serviceUrl;
    this.authClient = authClient;
  }

  /**
   * Lists the keys the user may sign with.
   *
   * @return one resource per key, signing through the service
   * @throws RemoteSigningException if the service is not reachable or answers with an error
   */
  public List<PrivateKeyResource> getPrivateKeyResources() throws RemoteSigningException
  {
    // A null body makes call use GET.
    JsonNode keys = call("GET", serviceUrl + "/keys", null);
    List<PrivateKeyResource> result = new ArrayList<>();
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      for (JsonNode key : keys)
      {
        String id = key.path("id").asText();
        // A bad Base64 string or certificate throws here; the catch below then turns it into
        // SIGNSERVICE_ERROR, so one broken entry fails the whole list.
        X509Certificate certificate = (X509Certificate)cf.generateCertificate(
          new ByteArrayInputStream(Base64.getDecoder().decode(key.path("certificate").asText())));
        List<String> algorithms = new ArrayList<>();
        // If a key has no "signatureAlgorithms" field, path returns a missing node with no
        // elements, and the supported list stays empty.
        key.path("signatureAlgorithms").forEach(a -> algorithms.add(a.asText()));
        List<KeyFunctionSupportedAlgorithms> supported =
          Collections.singletonList(new KeyFunctionSupportedAlgorithms(KeyFunction.SIGN, algorithms));
        PrivateKeyResourceReferenceImpl reference =
          new PrivateKeyResourceReferenceImpl(id, ResourceType.KEY, ResourceComponentType.SERVICE, ResourceAreaType.REMOTE,
                                              PrivateKeyResourceImpl.class.getName(),
                                              ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE,
                                              Collections.singletonList(certificate), supported);
        // The RemoteKey takes the algorithm name of the certificate's public key, for example
        // "RSA" or "EC", as its own getAlgorithm value.
        result.add(new PrivateKeyResourceImpl(reference, new RemoteKey(id, certificate.getPublicKey().getAlgorithm()), true,
                                              "BC"));
      }
    }
    catch (Exception e)
    {
      throw new RemoteSigningException(Failure.SIGNSERVICE_ERROR, "unreadable key list: " + e.getMessage(), e);
    }
    log.debug("{} keys of the signature service", result.size());
    return result;
  }

  private JsonNode call(String method, String url, byte[] body) throws RemoteSigningException
  {
    List<HttpHeader> headers = new ArrayList<>();
    headers.add(new HttpHeader("Accept", JSON));
    try
    {
      // The token is fetched on every call, and no request is sent if this fails.
      headers.add(new HttpHeader("Authorization", "Bearer " + authClient.getAccessToken()));
    }
    catch (Exception e)
    {
      throw new RemoteSigningException(Failure.SIGNSERVICE_ERROR, "no access token: " + e.getMessage(), e);
    }
    HttpHeader[] headerArray = headers.toArray(new HttpHeader[0]);
    // the handler forms of get and put: the client's KeycloakHttpClient routes exactly these
    HttpResponseHandler<byte[]> handler = response -> {
      byte[] content;
      try (InputStream in = response.getContent())
      {
        // The body is read and the stream closed before the status check, so error responses are
        // fully consumed too; a null stream gives an empty array.
        content = in == null ? new byte[0] : in.readAllBytes();
      }
      // Any status outside 200–299, such as 401 or 503, becomes an IOException naming the verb,
      // URL, status and reason.
      if (response.getStatus() < 200 || response.getStatus() > 299)
      {
        throw new IOException(method + " " + url + " answered HTTP " + response.getStatus() + " "
                              + response.getStatusReason());
      }
      return content;
    };
    try
    {
      // The HTTP verb depends only on whether a body is given: null means GET, otherwise PUT with
      // a JSON body. The method argument appears only in error text.
      byte[] content = body == null ? httpClient.get(URI.create(url), handler, headerArray)
        : httpClient.put(URI.create(url), new ByteArrayRequest(body, JSON, null), handler, headerArray);
      return mapper.readTree(content);
    }
    catch (ConnectionException e)
    {
      // Failure to connect is reported as NOT_REACHABLE; every other I/O or JSON failure is
      // reported as SIGNSERVICE_ERROR.
      throw new RemoteSigningException(Failure.SIGNSERVICE_NOT_REACHABLE, e.getMessage(), e);
    }
    catch (IOException e)
    {
      throw new RemoteSigningException(Failure.SIGNSERVICE_ERROR, e.getMessage(), e);
    }
  }

  /**
   * A key of the service: signing sends the digest to the service.
   */
  private final class RemoteKey implements RemoteSignaturePrivateKey
  {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String algorithm;

    /**
     * An inner class so that sign can use the outer client's mapper, URL and call.
     */
    RemoteKey(String id, String algorithm)
    {
      this.id = id;
      this.algorithm = algorithm;
    }

    @Override
    public byte[] sign(String pSignatureAlgorithmURI, String pDigestAlgorithmURI, byte[] pDigest, Environment pEnvironment)
      throws CSLJCERemoteSignatureException
    {
      try
      {
        // The digest is sent Base64-encoded, together with the two algorithm URIs, as a JSON
        // object.
        byte[] request = mapper.writeValueAsBytes(mapper.createObjectNode()
                                                        .put("signatureAlgorithm", pSignatureAlgorithmURI)
                                                        .put("digestAlgorithm", pDigestAlgorithmURI)
                                                        .put("digest", Base64.getEncoder().encodeToString(pDigest)));
        // The id is URL-encoded so it stays one path segment: "a b/c" becomes "a+b%2Fc".
        JsonNode answer = call("PUT", serviceUrl + "/keys/" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "/sign",
                               request);
        return Base64.getDecoder().decode(answer.path("signatureValue").asText());
      }
      catch (Exception e)
      {
        // Any failure, including a RemoteSigningException from call or bad Base64 in the answer,
        // is wrapped in the exception type that the JCE layer expects.
        throw new CSLJCERemoteSignatureException(e);
      }
    }

    @Override
    public String getAlgorithm()
    {
      return algorithm;
    }

    @Override
    public String getFormat()
    {
      // The key has no local encoding, so getFormat and getEncoded both return null.
      return null;
    }

    @Override
    public byte[] getEncoded()
    {
      return null;
    }
  }
}
