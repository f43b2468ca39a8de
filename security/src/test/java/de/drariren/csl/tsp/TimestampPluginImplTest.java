/*
 * Checks RFC 3161 timestamping end to end against local authorities on loopback ports. The first
 * test runs TimestampAuthorityServer with keys from TestKeys. It sends a document through
 * TimestampPluginImpl and a bare SHA-256 digest through AuthenticatedTimestampServiceClient. It
 * then validates each returned token against the authority certificate and compares the message
 * imprint with the expected digest. The second test builds its own authority from BouncyCastle
 * generators, whose tokens name the signer by subject key identifier. It checks that the plugin
 * still accepts such a reply and that the identifier survives in the token.
 */
package de.drariren.csl.tsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.drariren.csc.tsp.service.client.AuthenticatedTimestampServiceClient;
import de.drariren.csc.tsp.service.client.TSPResponseData;
import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.transport.ApacheHttpClient;
import de.drariren.csl.transport.TransportFactoryConfiguration;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.tsp.TimestampResponse;
import de.drariren.csl.utils.CryptoProviderUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.util.CollectionStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.tsa.TimestampAuthorityServer;

/**
 * RFC 3161 timestamps from the stand-in timestamp authority through the timestamp plugin and through the client's
 * timestamp service client, checked with BouncyCastle.
 */
class TimestampPluginImplTest
{

  /**
   * Fresh temporary directory per test, passed to TestKeys.create and to TestKeys.environment for
   * the plugin.
   */
  @TempDir
  Path dir;

  @Test
  void timestampsDocumentAtAuthority() throws Exception
  {
    TestKeys tsaKeys = TestKeys.create(dir, "Test TSA", true);
    byte[] content = "zu stempelnde Daten".getBytes(StandardCharsets.UTF_8);
    // The authority is AutoCloseable, so try-with-resources shuts it down even when an assertion
    // below fails.
    try (TimestampAuthorityServer tsa = new TimestampAuthorityServer(tsaKeys.keyPair.getPrivate(),
                                                                     List.of(tsaKeys.certificate),
                                                                     TimestampAuthorityServer.DEFAULT_POLICY, 0))
    {
      TimestampOptionsImpl options = new TimestampOptionsImpl();
      // The digest algorithm set here must match the SHA-256 the assertions hash with, because the
      // message imprint is compared byte for byte.
      options.setDigestAlgorithm(AlgorithmService.getDigestForJCAName("SHA-256"));
      options.setTimestampPluginID(Plugin.PluginID.TIMESTAMP.getID());
      options.setTimestampConfiguration(new UsernamePasswordTimestampConfiguration(new URL(tsa.getUrl()), null, null));
      TimestampRequestImpl request = new TimestampRequestImpl();
      request.setOptions(options);
      request.setDataToBeTimestamped(new ByteArrayDocument(content, "daten.txt"));

      // The plugin hands the token back as the signature of the timestamped data; its raw bytes
      // are read out below.
      TimestampResponse response = new TimestampPluginImpl().timestamp(request, null, TestKeys.environment(dir));

      byte[] tokenBytes;
      try (InputStream in = response.getTimestampedData().getSignature().getInputStream())
      {
        tokenBytes = in.readAllBytes();
      }
      // An RFC 3161 token is a CMS SignedData structure, so the bytes are parsed as one first.
      TimeStampToken token = new TimeStampToken(new CMSSignedData(tokenBytes));
      // validate throws if the token's signature does not check out against the authority
      // certificate, so success needs no extra assertion.
      token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaKeys.certificate));
      // The imprint must be the SHA-256 of the raw content, showing the plugin hashed the document
      // bytes themselves.
      assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content),
                        token.getTimeStampInfo().getMessageImprintDigest());
      // The token carries the policy the authority was set up with.
      assertEquals(TimestampAuthorityServer.DEFAULT_POLICY, token.getTimeStampInfo().getPolicy().getId());

      // the client's timestamp service client (no login) for a digest
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
      try (ApacheHttpClient http = new ApacheHttpClient(new TransportFactoryConfiguration()))
      {
        // Here the caller hashes first and sends only the digest with the requested policy;
        // getTimestampedData then holds the encoded token.
        TSPResponseData data = new AuthenticatedTimestampServiceClient(new URI(tsa.getUrl()), http, null)
          .timestamp(digest, TimestampAuthorityServer.DEFAULT_POLICY, true);
        TimeStampToken clientToken = new TimeStampToken(new CMSSignedData(data.getTimestampedData()));
        // Same check as for the plugin, so both paths must yield tokens signed by the one
        // authority certificate.
        clientToken.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaKeys.certificate));
        assertArrayEquals(digest, clientToken.getTimeStampInfo().getMessageImprintDigest());
      }
    }
  }

  @Test
  void timestampsDocumentAtAuthorityNamingItsKeyByIdentifier() throws Exception
  {
    // an authority whose tokens name the signer by subject key identifier instead of issuer and serial number
    CryptoProviderUtil.registerBouncyCastleIfNotAvailable();
    // A key made in the test itself, so the certificate's subject key identifier can be computed
    // from it.
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
    kpg.initialize(2048);
    KeyPair tsaKeys = kpg.generateKeyPair();
    // Derived from the public key; the same bytes go into the certificate extension and into the
    // signer identifier below, and the last assertion compares them.
    SubjectKeyIdentifier keyId = new JcaX509ExtensionUtils().createSubjectKeyIdentifier(tsaKeys.getPublic());
    X500Name name = new X500Name("CN=Test TSA,O=Test,C=DE");
    long now = System.currentTimeMillis();
    // Self-signed, since issuer and subject are the same name, with the current time in
    // milliseconds as serial. It is valid from 60_000 ms (one minute) ago to 86_400_000 ms (24
    // hours) ahead. The timestamping extended key usage is critical because BouncyCastle's token
    // generator checks the associated certificate for it.
    X509CertificateHolder tsaCertificate = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60_000),
                                                                           new Date(now + 86_400_000L), name, tsaKeys.getPublic())
      .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
      .addExtension(Extension.subjectKeyIdentifier, false, keyId)
      .build(new JcaContentSignerBuilder("SHA256withRSA").build(tsaKeys.getPrivate()));
    // Passing key identifier bytes instead of a certificate makes the signer info name its signer
    // by subject key identifier.
    SignerInfoGenerator byKeyId = new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", tsaKeys.getPrivate(),
                                                                                  keyId.getKeyIdentifier());
    // the token generator needs the certificate for the signing certificate attribute
    SignerInfoGenerator signer = new SignerInfoGenerator(byKeyId, byKeyId.getSignedAttributeTableGenerator(), null)
    {
      // byKeyId has no certificate attached; these two overrides supply one without changing its
      // key-identifier signer id.
      @Override
      public boolean hasAssociatedCertificate()
      {
        return true;
      }

      @Override
      public X509CertificateHolder getAssociatedCertificate()
      {
        return tsaCertificate;
      }
    };
    // The SHA-256 calculator hashes the associated certificate for the signing certificate
    // attribute, and each token carries the default policy OID.
    TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(signer, new JcaDigestCalculatorProviderBuilder().build()
      .get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)), new ASN1ObjectIdentifier(TimestampAuthorityServer.DEFAULT_POLICY));
    // Embeds the certificate in each token's certificate set.
    tokens.addCertificates(new CollectionStore<>(List.of(tsaCertificate)));
    // TSPAlgorithms.ALLOWED limits the imprint digests the generator accepts; SHA-256 is among
    // them.
    TimeStampResponseGenerator responses = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED);
    HttpServer tsa = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Context / matches every path, including the /tsa the plugin is pointed at below.
    tsa.createContext("/", exchange -> {
      try (exchange; OutputStream out = exchange.getResponseBody())
      {
        // Each request gets a granted response with serial number 1 and the current time; nothing
        // is kept between requests.
        byte[] reply = responses.generateGrantedResponse(new TimeStampRequest(exchange.getRequestBody().readAllBytes()),
                                                         BigInteger.ONE, new Date()).getEncoded();
        exchange.sendResponseHeaders(200, reply.length);
        out.write(reply);
      }
      catch (Exception e)
      {
        exchange.sendResponseHeaders(500, -1);
      }
    });
    tsa.start();
    // The finally block stops the server whatever the test does.
    try
    {
      TimestampOptionsImpl options = new TimestampOptionsImpl();
      options.setDigestAlgorithm(AlgorithmService.getDigestForJCAName("SHA-256"));
      options.setTimestampPluginID(Plugin.PluginID.TIMESTAMP.getID());
      options.setTimestampConfiguration(new UsernamePasswordTimestampConfiguration(
        new URL("http://localhost:" + tsa.getAddress().getPort() + "/tsa"), null, null));
      TimestampRequestImpl request = new TimestampRequestImpl();
      request.setOptions(options);
      byte[] content = "zu stempelnde Daten".getBytes(StandardCharsets.UTF_8);
      request.setDataToBeTimestamped(new ByteArrayDocument(content, "daten.txt"));

      TimestampResponse response = new TimestampPluginImpl().timestamp(request, null, TestKeys.environment(dir));

      try (InputStream in = response.getTimestampedData().getSignature().getInputStream())
      {
        TimeStampToken token = new TimeStampToken(new CMSSignedData(in.readAllBytes()));
        // The signer id carries the key identifier bytes instead of issuer and serial number.
        assertArrayEquals(keyId.getKeyIdentifier(), token.getSID().getSubjectKeyIdentifier());
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content),
                          token.getTimeStampInfo().getMessageImprintDigest());
      }
    }
    finally
    {
      tsa.stop(0);
    }
  }
}
