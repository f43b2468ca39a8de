package de.drariren.csc.tsp.service.client;

import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;
import de.drariren.csl.transport.entity.ByteArrayRequest;
import de.drariren.csl.tsp.RFCTimestampRequestGenerator;
import de.drariren.csl.uom.CoreException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.keycloak.authorization.client.util.HttpResponseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client of an RFC 3161 timestamp service over HTTP that authenticates with the access token of a Keycloak login
 * (Authorization: Bearer).
 */
public class AuthenticatedTimestampServiceClient
{

  private static final Logger LOG = LoggerFactory.getLogger(AuthenticatedTimestampServiceClient.class);

  private static final String CONTENT_TYPE_QUERY = "application/timestamp-query";

  private static final String CONTENT_TYPE_REPLY = "application/timestamp-reply";

  private final URI serviceUri;

  private final HttpClient httpClient;

  private final KeycloakAuthClient authClient;

  /**
   * @param serviceUri the URL of the timestamp service
   * @param httpClient the HTTP client
   * @param authClient the login giving the access token, <code>null</code> to send no token
   */
  public AuthenticatedTimestampServiceClient(URI serviceUri, HttpClient httpClient, KeycloakAuthClient authClient)
  {
    this.serviceUri = serviceUri;
    this.httpClient = httpClient;
    this.authClient = authClient;
  }

  /**
   * Requests a timestamp for a digest.
   *
   * @param hashed the digest; its length selects the digest algorithm (SHA-1, SHA-224, SHA-256, SHA-384 or SHA-512)
   * @param profileID the TSA policy OID to request, <code>null</code> or empty for the service's default
   * @param certReq whether the token shall contain the TSA certificate
   * @return the timestamp token and the response
   * @throws HttpResponseException if the service answers with an HTTP error status
   * @throws CoreException if the request fails or the response is not a granted timestamp for the request
   */
  public TSPResponseData timestamp(byte[] hashed, String profileID, boolean certReq) throws CoreException
  {
    final ASN1ObjectIdentifier digestAlgorithm = digestAlgorithm(hashed);
    final ASN1ObjectIdentifier policy;
    try
    {
      policy = profileID == null || profileID.isBlank() ? null : new ASN1ObjectIdentifier(profileID.trim());
    }
    catch (IllegalArgumentException e)
    {
      throw new CoreException("timestamp profile is no policy OID: " + profileID, e);
    }
    final TimeStampRequest request = new RFCTimestampRequestGenerator().genReq(digestAlgorithm, hashed, certReq, policy);

    final List<HttpHeader> headers = new ArrayList<>();
    headers.add(new HttpHeader("Content-Type", CONTENT_TYPE_QUERY));
    headers.add(new HttpHeader("Accept", CONTENT_TYPE_REPLY));
    if (authClient != null)
    {
      try
      {
        headers.add(new HttpHeader("Authorization", "Bearer " + authClient.getAccessToken()));
      }
      catch (Exception e)
      {
        throw new CoreException("no access token for the timestamp service: " + e.getMessage(), e);
      }
    }

    final byte[] reply;
    try (HttpResponse response = httpClient.post(serviceUri, new ByteArrayRequest(request.getEncoded(), CONTENT_TYPE_QUERY, null),
                                                 headers.toArray(new HttpHeader[0])))
    {
      if (response.getStatus() < 200 || response.getStatus() > 299)
      {
        throw new HttpResponseException("timestamp service " + serviceUri + " answered " + response.getStatus(),
                                        response.getStatus(), response.getStatusReason(), null);
      }
      try (InputStream in = response.getContent())
      {
        if (in == null)
        {
          throw new CoreException("timestamp service " + serviceUri + " answered without content");
        }
        reply = in.readAllBytes();
      }
    }
    catch (IOException e)
    {
      throw new CoreException("timestamp service " + serviceUri + " not reachable: " + e.getMessage(), e);
    }

    try
    {
      final TimeStampResponse tsResponse = new TimeStampResponse(reply);
      final TimeStampToken token = tsResponse.getTimeStampToken();
      if (token == null)
      {
        throw new CoreException("timestamp not granted, status " + tsResponse.getStatus() + ": "
                                + tsResponse.getStatusString());
      }
      // checks status, digest, nonce, policy and certificate request against the request
      tsResponse.validate(request);
      LOG.debug("timestamp received: {}", token.getTimeStampInfo().getGenTime());
      return new TSPResponseData(token.getEncoded());
    }
    catch (TSPException | IOException e)
    {
      throw new CoreException("invalid timestamp response: " + e.getMessage(), e);
    }
  }

  private static ASN1ObjectIdentifier digestAlgorithm(byte[] hashed) throws CoreException
  {
    switch (hashed == null ? 0 : hashed.length)
    {
      case 20:
        return OIWObjectIdentifiers.idSHA1;
      case 28:
        return NISTObjectIdentifiers.id_sha224;
      case 32:
        return NISTObjectIdentifiers.id_sha256;
      case 48:
        return NISTObjectIdentifiers.id_sha384;
      case 64:
        return NISTObjectIdentifiers.id_sha512;
      default:
        throw new CoreException("no digest of a known length to timestamp");
    }
  }
}
