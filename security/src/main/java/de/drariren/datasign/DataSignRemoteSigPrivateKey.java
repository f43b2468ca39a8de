/*
 * Implements a private key whose signing is done by the DataSign seal service and not with local
 * key material. A caller builds it with the REST client, a key algorithm and a signature
 * algorithm, then sets the seal id before calling sign. sign turns the environment's data to be
 * signed into a qualified seal transaction request. It fetches an access token from the configured
 * auth service and returns the signature value the service reports for this request's item. main
 * walks the same path against a live service and then wraps the key in a private key resource.
 */
package de.drariren.datasign;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.SignService;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironmentImpl;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceReferenceImpl;
import de.drariren.csl.uom.util.Environment;
import de.drariren.datasign.api.client.model.AvailableSeals;
import de.drariren.datasign.api.client.model.Certificate;
import de.drariren.datasign.api.client.model.NewSealToBeSignedTransactionRequest;
import de.drariren.datasign.api.client.model.SignatureAlgorithm;
import de.drariren.datasign.api.client.model.SignatureNiveau;
import de.drariren.datasign.api.client.model.ToBeSigned;
import de.drariren.datasign.api.client.model.ToBeSignedSignatureParameter;

import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DataSignRemoteSigPrivateKey implements RemoteSignaturePrivateKey
{

  /**
   * Serialization version marker for this key type.
   */
  private static final long serialVersionUID = 1L;

  /**
   * REST client through which sign posts the seal transaction; package-visible and set by the
   * constructor.
   */
  DataSignRestCalls dataSignRestCalls;


  /**
   * Id of the remote seal to sign with, sent as the request's seal id; it stays null until
   * setSealId is called, so set it before sign.
   */
  private String sealId;

  public String getSealId()
  {
    return sealId;
  }

  public void setSealId(String sealId)
  {
    this.sealId = sealId;
  }

  /**
   * Key algorithm name reported by getAlgorithm; main takes it from the seal certificate's public
   * key.
   */
  private String keyAlgorithm;

  /**
   * Signature algorithm placed unchanged into the signature parameters of every request built by
   * sign.
   */
  private SignatureAlgorithm signatureAlgorithm;


  public DataSignRemoteSigPrivateKey(DataSignRestCalls dataSignRestCalls, String keyAlgorithm,
                                     SignatureAlgorithm signatureAlgorithm)
  {
    this.dataSignRestCalls = dataSignRestCalls;
    this.keyAlgorithm = keyAlgorithm;
    this.signatureAlgorithm = signatureAlgorithm;
  }

  @Override
  public byte[] sign(String signatureAlgorithmURI, String digestAlgorithmURI, byte[] digestValue, Environment environment)
    throws CSLJCERemoteSignatureException
  {

    // Create Signature Parameter
    DtbsDocumentsTransportEnvironment dtbsEnvironment = (DtbsDocumentsTransportEnvironment)environment;
    // The cast above throws ClassCastException for other environment types, and it sits outside
    // the try, so that failure is not wrapped in CSLJCERemoteSignatureException. The signature
    // level is always qualified.
    ToBeSignedSignatureParameter toBeSignedSignatureParameter = new ToBeSignedSignatureParameter();
    toBeSignedSignatureParameter.setSignatureNiveau(SignatureNiveau.QUALIFIED);

    toBeSignedSignatureParameter.setSignatureAlgorithm(signatureAlgorithm);
    // The digest URI is looked up in the timestamp resource's three-entry table; an unlisted URI
    // puts a null hash algorithm into the request.
    toBeSignedSignatureParameter.setHashAlgorithm(DataSignTimestampServiceResource.HASH_ALGORITHM_MAP.get(digestAlgorithmURI));

    // Create toBeSigned
    SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
    // The sign service endpoint, its provider and the access token all come from the processor
    // singleton's configuration, and a token is fetched on each call.
    SignService signService = processor.getGovConfig().getSignService();
    AuthService authService = processor.getGovConfig().getAuthService();
    String accessToken = authService.getTempAccessToken();

    // NewSealToBeSignedTransactionRequest
    NewSealToBeSignedTransactionRequest newSealToBeSignedTransactionRequest = new NewSealToBeSignedTransactionRequest();
    newSealToBeSignedTransactionRequest.sealId(this.sealId);
    newSealToBeSignedTransactionRequest.setSignatureParameter(toBeSignedSignatureParameter);
    // A fresh random id tags the single item, and sealSign later returns the result whose id
    // equals it. The item carries the environment's data to be signed and the first document name,
    // so an empty name list throws here, outside the try.
    UUID toBeSignId = UUID.randomUUID();
    newSealToBeSignedTransactionRequest
      .setToBeSigned(List.of(new ToBeSigned(toBeSignId, dtbsEnvironment.getDtbs(), dtbsEnvironment.getDocumentToSignNames().get(0))));

    try
    {
      // Any failure of the call is rethrown as CSLJCERemoteSignatureException, including a
      // transaction that has no result for this id.
      byte[] sealSignResult = dataSignRestCalls.sealSign(signService.getUrl(),
                                                         signService.getProvider(),
                                                         accessToken,
                                                         newSealToBeSignedTransactionRequest,
                                                         toBeSignId);
      log.debug("Signature Value : " + new HexBinaryAdapter().marshal(sealSignResult));
      return sealSignResult;
    }
    catch (Exception e)
    {
      throw new CSLJCERemoteSignatureException(e);
    }
  }

  @Override
  public String getAlgorithm()
  {
    return this.keyAlgorithm;
  }

  @Override
  public String getFormat()
  {
    return "X.509";
  }

  @Override
  public byte[] getEncoded()
  {
    // No encoding can be given because the key material stays with the remote service.
    throw new UnsupportedOperationException();
  }

  /**
   * Exercises the whole flow: gets a client-credentials token, lists the seals and takes the first
   * one, loads its certificate, and uses that certificate's first signature algorithm and public
   * key algorithm to build the key.
   */
  public static void main(String[] args)
    throws Exception
  {

    // Environment Details to be provided
    String keycloakUrl = "<keycloakUrl>";
    String clientId = "<clientId>";
    String clientSecret = "<clientSecret>";
    String serverUrl = "<serverUrl>";
    String provider = "<provider>";

    // Get Bearer from Keycloak Instance
    TokenRetriever tokenRetriever = new TokenRetriever();
    // This token serves the seal listing and certificate calls; sign fetches its own token from
    // the auth service.
    String bearerTokenWithClientSecret = tokenRetriever.getBearerTokenWithClientSecret(keycloakUrl, clientId, clientSecret);

    // Create DataSignKeyInformation Instance with Http Caller
    DataSignRestCalls dataSignRestCalls = new DataSignRestCalls();
    AvailableSeals availableSeals = dataSignRestCalls.getAvailableSeals(serverUrl, provider, bearerTokenWithClientSecret);
    // Use first SealID for test
    String sealId = availableSeals.getSeals().get(0).getSealId();
    Certificate certificate = dataSignRestCalls.getCertificate(serverUrl, sealId, provider, bearerTokenWithClientSecret);
    // Parses the certificate returned by the service into an X509Certificate, whose public key
    // supplies the key algorithm.
    X509Certificate x509Certificate = DataSignHttpRequester.toX509Certificate(certificate.getCertificate());

    // Create PrivateKey Implementation using Rest-Calls
    // First Signature Algorithm for test
    SignatureAlgorithm signatureAlgorithm = certificate.getSignatureAlgorithms().get(0);
    RemoteSignaturePrivateKey privateKey = new DataSignRemoteSigPrivateKey(dataSignRestCalls,
                                                                           x509Certificate.getPublicKey().getAlgorithm(),
                                                                           signatureAlgorithm);
    ((DataSignRemoteSigPrivateKey)privateKey).setSealId(sealId);

    // Sign the byte[]s
    DtbsDocumentsTransportEnvironment wrap = DtbsDocumentsTransportEnvironmentImpl.wrap(null, null);
    // Only the data to be signed is set on the wrapped environment; sign sends these bytes as the
    // item to be signed.
    wrap.setDtbs("HelloWelt".getBytes());
    // The digest URI passed here maps to SHA_256 in the hash table.
    byte[] signResult = privateKey.sign("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi",
                                        "http://www.w3.org/2001/04/xmlenc#sha256",
                                        "01234567890123456789012345678901".getBytes(),
                                        wrap);
    log.info(new HexBinaryAdapter().marshal(signResult));

    // testing PrivateKeyResourceImpl
    // Complete KeyFunction and Algs
    List<KeyFunctionSupportedAlgorithms> algs = new ArrayList<>();
    // The resource advertises a single SIGN key function with one algorithm URI.
    List<String> cslSignAlgorithms = Arrays.asList("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1");
    KeyFunctionSupportedAlgorithms kSign = new KeyFunctionSupportedAlgorithms(KeyFunction.SIGN, cslSignAlgorithms);
    algs.add(kSign);

    // The reference ties the remote key to the seal certificate as a remote service key resource
    // in the simple reference state.
    PrivateKeyResourceReferenceImpl reference = new PrivateKeyResourceReferenceImpl("keycloak-name-id-?",
                                                                                    ResourceType.KEY,
                                                                                    ResourceComponentType.SERVICE,
                                                                                    ResourceAreaType.REMOTE,
                                                                                    PrivateKeyResourceImpl.class.getName(),
                                                                                    ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE,
                                                                                    Collections.singletonList(x509Certificate),
                                                                                    algs);
    // Wraps the remote key in a resource object built from this reference.
    new PrivateKeyResourceImpl(reference, privateKey, false, "CPP");

  }
}
