/*
 * Starts a loopback HttpServer that serves both a CRL and OCSP answers for an EC test CA, with
 * serials 2 and 4 listed as revoked. certificate issues leaves that name either the OCSP URL in
 * authority information access or the CRL URL as a distribution point. status passes each leaf
 * through CertBasedRevocationValueService and returns the status, which tests expect to be OK or
 * REVOKED by serial. Two more tests cover a CRL download that fails at the fail-fast requester,
 * and RevocationStatusChecker emptying the OCSP stack when a revocation value throws. All static
 * state is built once in startResponder and shared by every test.
 */
package de.drariren.csl.validation.revocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.TransportFactoryInitializer;
import de.drariren.csl.uom.configuration.ProxyConfigurationImpl;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.RevocationStatus;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;
import de.drariren.csl.validation.circuitbreaker.CircuitBreakerOptions;
import de.drariren.csl.validation.revocation.crl.FailFastCRLRequester;
import de.drariren.csl.validation.revocation.crl.OnlineCRLRequester;
import de.drariren.csl.validation.revocation.ocsp.OnlineOCSPRequester;
import de.drariren.csl.validation.revocation.service.CertBasedRevocationValueService;
import de.drariren.csl.validation.x509.X509Data;
import de.drariren.csl.validation.x509.criteria.RevocationStatusChecker;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Revocation status from the responders the certificates name: OCSP from the authority
 * information access, CRL from the distribution point; both served by a local responder.
 */
class CertBasedRevocationServiceTest
{

  /**
   * Milliseconds in one day; sets validity, revocation dates and update times one day apart from
   * now.
   */
  private static final long DAY = 24L * 3600 * 1000;

  private static HttpServer responder;

  private static KeyPair caKeys;

  private static X509Certificate ca;

  private static String base;

  /**
   * Both crl() and ocsp() read this set, so both mechanisms agree. Serial 1 is the CA, 3 and 5 are
   * good, and 6 is used in the broken-value test.
   */
  private static final Set<BigInteger> REVOKED = Set.of(BigInteger.valueOf(2), BigInteger.valueOf(4));

  /**
   * The HTTP client and the service built on it are shared by all tests.
   */
  private static HttpClient http;

  private static CertBasedRevocationValueService service;

  @BeforeAll
  static void startResponder() throws Exception
  {
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(256);
    // certificate() reuses these keys for serial ONE, and every certificate is signed with the
    // private key. That makes the CA self-signed and the issuer of every leaf.
    caKeys = generator.generateKeyPair();
    // Both URLs are null, so the CA certificate carries neither OCSP nor CRL pointers.
    ca = certificate(BigInteger.ONE, "CN=Test CA", null, null);
    // Port 0 lets the system pick a free port, and backlog 0 uses the system default. The actual
    // port is read back into base.
    responder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // A fresh CRL is built on every request, so thisUpdate and nextUpdate always follow the
    // current time.
    responder.createContext("/ca.crl", exchange -> answer(exchange, crl()));
    // The raw request body is the DER-encoded OCSP request that ocsp() parses.
    responder.createContext("/ocsp", exchange -> answer(exchange, ocsp(exchange.getRequestBody().readAllBytes())));
    responder.start();
    // base is the only way tests learn the chosen port. Certificate URLs are built from it.
    base = "http://localhost:" + responder.getAddress().getPort();
    http = TransportFactoryInitializer.initialiseTransportFactory(new ProxyConfigurationImpl());
    // One service combining an OCSP requester and a CRL requester over the same HTTP client.
    service = new CertBasedRevocationValueService(new OnlineOCSPRequester(http, false), new OnlineCRLRequester(http, false, null));
  }

  @AfterAll
  static void stopResponder()
  {
    responder.stop(0);
  }

  @Test
  void statusFromOcspResponder() throws Exception
  {
    // Serial 3 is not in REVOKED, so ocsp() answers GOOD. Serial 2 is in REVOKED, so it gets a
    // RevokedStatus.
    assertEquals(RevocationStatus.OK, status(certificate(BigInteger.valueOf(3), "CN=Good", base + "/ocsp", null)));
    assertEquals(RevocationStatus.REVOKED, status(certificate(BigInteger.valueOf(2), "CN=Revoked", base + "/ocsp", null)));
  }

  @Test
  void statusFromCrlDistributionPoint() throws Exception
  {
    // The same split via the CRL: serial 5 is absent from the CRL, while serial 4 is listed.
    assertEquals(RevocationStatus.OK, status(certificate(BigInteger.valueOf(5), "CN=Good", null, base + "/ca.crl")));
    assertEquals(RevocationStatus.REVOKED, status(certificate(BigInteger.valueOf(4), "CN=Revoked", null, base + "/ca.crl")));
  }

  @Test
  void failedCrlDownloadIsReportedToTheFailFastRequester()
  {
    // The requester wraps a plain online requester; its options are passed as the three given
    // numbers.
    FailFastCRLRequester requester = new FailFastCRLRequester(new OnlineCRLRequester(http, false, null), new CircuitBreakerOptions(1, 1, 60000));
    // No context matches /missing.crl, since HttpServer matches by path prefix and neither /ca.crl
    // nor /ocsp is one. The server answers 404, and the download is expected to throw IOException.
    assertThrows(IOException.class, () -> requester.getCRL(base + "/missing.crl"));
  }

  @Test
  void certificateLeavesTheCheckStackWhenItsRevocationValueFailsToVerify() throws Exception
  {
    ValidationPolicyType policy = new ValidationPolicyType();
    // OCSP is not required, so the checker may fall back to other revocation sources.
    policy.setOnlyOCSPAllowed(false);
    SignatureValidationContext context = new SignatureValidationContext(policy);
    // Every request returns a RevocationValue whose getResponseStatus throws. The test expects
    // this failure to remove the certificate from the OCSP stack.
    context.setRevocationValueRequester((signature, c, onlyOCSP) -> new RevocationValue()
    {
      @Override
      public int getResponseStatus()
      {
        throw new IllegalStateException("broken response");
      }
    });
    X509Data data = new X509Data();
    // Serial 6 has no URLs and no signing certificate is set; only the injected requester supplies
    // a value.
    data.setCert(new X509CertificateImpl(certificate(BigInteger.valueOf(6), "CN=Broken", null, null)));
    new RevocationStatusChecker().verify(data, new PublicKeyCertificateValidationResult(), context);
    assertTrue(context.getOcspStack().isEmpty());
  }

  private static RevocationStatus status(X509Certificate user)
  {
    X509Data data = new X509Data();
    data.setCert(new X509CertificateImpl(user));
    // The CA certificate is given as the issuer of the checked certificate.
    data.setSigningCertificate(new X509CertificateImpl(ca));
    RevocationValue value = service.getRevocationValue(data, null, false);
    // A missing value fails here instead of raising a NullPointerException at getStatus.
    assertNotNull(value);
    return value.getStatus();
  }

  private static void answer(HttpExchange exchange, byte[] body) throws IOException
  {
    // Status 200 with the exact body length, so the response is sent with a fixed Content-Length.
    exchange.sendResponseHeaders(200, body.length);
    // Closing the response body stream completes the exchange.
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(body);
    }
  }

  private static byte[] crl() throws IOException
  {
    try
    {
      Date now = new Date();
      // The issuer name equals the CA subject, so the CRL matches the certificates issued below.
      X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name("CN=Test CA"), now);
      builder.setNextUpdate(new Date(now.getTime() + DAY));
      for (BigInteger serial : REVOKED)
      {
        // Each revoked serial is listed as revoked one day ago for key compromise.
        builder.addCRLEntry(serial, new Date(now.getTime() - DAY), CRLReason.keyCompromise);
      }
      return builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())).getEncoded();
    }
    catch (Exception e)
    {
      // HttpHandler.handle may throw only IOException, so the checked builder and signer
      // exceptions are wrapped to fit the handler lambdas.
      throw new IOException(e);
    }
  }

  private static byte[] ocsp(byte[] request) throws IOException
  {
    try
    {
      // Parses the DER request; an invalid body ends up in the catch block as an IOException.
      OCSPReq req = new OCSPReq(request);
      // The responder is identified by the CA name and the response is signed with the CA key, so
      // the CA itself acts as OCSP responder.
      BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(new X500Name("CN=Test CA")));
      Date now = new Date();
      for (Req single : req.getRequestList())
      {
        // The status is chosen by the serial in the CertID. For example, serial 2 gets a
        // RevokedStatus dated one day back, while serial 3 gets GOOD.
        CertificateStatus status = REVOKED.contains(single.getCertID().getSerialNumber())
          ? new RevokedStatus(new Date(now.getTime() - DAY), CRLReason.keyCompromise) : CertificateStatus.GOOD;
        // thisUpdate is now and nextUpdate is one day later, for each certificate in the request.
        builder.addResponse(single.getCertID(), status, now, new Date(now.getTime() + DAY));
      }
      // The CA certificate travels inside the response, and the overall status is SUCCESSFUL.
      return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                                         builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate()),
                                                       new X509CertificateHolder[] {new X509CertificateHolder(ca.getEncoded())}, now))
        .getEncoded();
    }
    catch (Exception e)
    {
      throw new IOException(e);
    }
  }

  private static X509Certificate certificate(BigInteger serial, String subject, String ocspUrl, String crlUrl) throws Exception
  {
    long now = System.currentTimeMillis();
    // Serial ONE is reserved for the CA and reuses caKeys. Any other serial gets a newly generated
    // EC key pair.
    KeyPair keys = serial.equals(BigInteger.ONE) ? caKeys : KeyPairGenerator.getInstance("EC").generateKeyPair();
    // The issuer is always "CN=Test CA", and the validity runs from one day before now to one day
    // after.
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), serial, new Date(now - DAY),
                                                                          new Date(now + DAY), new X500Name(subject), keys.getPublic());
    if (ocspUrl != null)
    {
      // A non-critical authority information access with a single OCSP access description that
      // points at the given URL.
      builder.addExtension(Extension.authorityInfoAccess, false,
                           new AuthorityInformationAccess(new AccessDescription(AccessDescription.id_ad_ocsp,
                                                                                new GeneralName(GeneralName.uniformResourceIdentifier, ocspUrl))));
    }
    if (crlUrl != null)
    {
      GeneralNames names = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlUrl));
      // One non-critical distribution point with the URL as its full name, and no reasons or CRL
      // issuer.
      builder.addExtension(Extension.cRLDistributionPoints, false,
                           new CRLDistPoint(new DistributionPoint[] {new DistributionPoint(new DistributionPointName(names), null, null)}));
    }
    // Always signed by the CA key, whatever the serial.
    return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())));
  }
}
