/*
 * Builds, once for the class, an RSA test CA, a user it issues, a user issued under a separate
 * key, and a validation-server certificate issued by the CA. The main test starts
 * CertificateValidationServerStub with the CA as trust anchor and the server key and certificate
 * for signing responses. It then queries the server through HttpRelayClient instances that trust
 * either the server certificate or an unrelated one. The second test aims a client at a port where
 * nothing listens and expects a null response and a connection error. The helpers create clients,
 * requests, keys and certificates.
 */
package de.drariren.csl.cvs.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.transport.TransportFactoryInitializer;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.stub.cvs.CertificateValidationServerStub;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Certificate validation through the validation server: the client's request goes to the
 * stand-in server, which checks the chain against its trust anchor and signs the response; the
 * client checks that signature against the server certificate it trusts.
 */
class HttpRelayClientTest
{

  /**
   * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
   */
  private static final long DAY = 24L * 3600 * 1000;

  private static KeyPair caKeys;

  private static X509Certificate ca;

  private static X509Certificate user;

  private static X509Certificate foreignUser;

  private static KeyPair serverKeys;

  private static X509Certificate server;

  @BeforeAll
  static void createCertificates() throws Exception
  {
    // as the validation setup does before it builds the client
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    caKeys = keys();
    ca = certificate("CN=Test CA", caKeys.getPublic(), "CN=Test CA", caKeys.getPrivate(), true);
    user = certificate("CN=User", keys().getPublic(), "CN=Test CA", caKeys.getPrivate(), false);
    // No certificate is ever built for this key, so the foreign user's issuer is unknown to the
    // server's trust anchor.
    KeyPair foreignCa = keys();
    foreignUser = certificate("CN=Foreign User", keys().getPublic(), "CN=Foreign CA", foreignCa.getPrivate(), false);
    serverKeys = keys();
    // Issued by the test CA without the CA flag; this is the certificate the server signs its
    // responses with.
    server = certificate("CN=Validation Server", serverKeys.getPublic(), "CN=Test CA", caKeys.getPrivate(), false);
  }

  @Test
  void validatesCertificateChainAndChecksSignedResponse() throws Exception
  {
    // Port 0 lets the server bind any free port, which getUrl then reports; try-with-resources
    // closes the server after the test.
    try (CertificateValidationServerStub stub = new CertificateValidationServerStub(0, List.of(ca), serverKeys.getPrivate(), server))
    {
      stub.start();
      HttpRelayClient client = client(stub.getUrl(), server);

      // Asks for validation of a user the CA issued; both the chain check and the signature check
      // on the response must pass.
      CertificateValidationResponse trusted = client.validate(request(user));
      assertEquals(MajorTotalResult.TOTAL_PASSED, trusted.getCertificateValidationResult().getCertChainCheck().getMajor());
      assertEquals(MajorTotalResult.TOTAL_PASSED, trusted.getCvsSignatureValidationResult().getMajor());
      // A successful call leaves no error on the client.
      assertNull(client.getError());

      CertificateValidationResponse untrusted = client.validate(request(foreignUser));
      // The chain of a user under an unknown issuer fails; only the chain result is checked here.
      assertEquals(MajorTotalResult.TOTAL_FAILED, untrusted.getCertificateValidationResult().getCertChainCheck().getMajor());

      // a client that trusts another signer of responses does not accept the server's signature
      HttpRelayClient suspicious = client(stub.getUrl(), user);
      CertificateValidationResponse unverified = suspicious.validate(request(user));
      // The outcome is INDETERMINATE rather than failed, because the response signature can't be
      // linked to a trusted signer.
      assertEquals(MajorTotalResult.INDETERMINATE, unverified.getCvsSignatureValidationResult().getMajor());
    }
  }

  @Test
  void reportsUnreachableServer() throws Exception
  {
    int port;
    // Binds and at once releases a free port, so the client very likely finds nothing listening
    // there.
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    HttpRelayClient client = client("http://localhost:" + port + "/", server);
    // An unreachable server yields a null response instead of an exception, and the cause is kept
    // on the client with type CONNECTION.
    assertNull(client.validate(request(user)));
    assertEquals(CvsClientRequestError.Type.CONNECTION, client.getError().getType());
  }

  /**
   * Each client trusts exactly one certificate as the signer of responses and uses a transport
   * factory built from a default proxy configuration.
   */
  private static HttpRelayClient client(String url, X509Certificate trustedSigner) throws Exception
  {
    HttpRelayClient client = new HttpRelayClient(url, TransportFactoryInitializer.initialiseTransportFactory(new ProxyConfigurationImpl()),
                                                 false, CertificateValidationRequest.class.getClassLoader());
    client.setTrustedCertificates(List.of(trustedSigner));
    return client;
  }

  private static CertificateValidationRequest request(X509Certificate certificate) throws Exception
  {
    CertificateValidationRequest request = new CertificateValidationRequest();
    // Only the DER-encoded certificate is set on the request.
    request.setCertificate(certificate.getEncoded());
    return request;
  }

  private static KeyPair keys() throws Exception
  {
    // Each call makes a fresh 2048-bit RSA key pair.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    return generator.generateKeyPair();
  }

  /**
   * Serial is the current time in ms, and validity spans one day before to one day after now. The
   * critical basic-constraints extension sets, through the ca flag, whether the subject may issue
   * certificates.
   */
  private static X509Certificate certificate(String subject, PublicKey key, String issuer, PrivateKey issuerKey, boolean ca)
    throws Exception
  {
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(now),
                                                                          new Date(now - DAY), new Date(now + DAY),
                                                                          new X500Name(subject), key);
    builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
    return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
  }
}
