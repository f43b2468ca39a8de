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

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;

import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.cms.CMSSignedData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.tsa.TimestampAuthorityServer;

/**
 * RFC 3161 timestamps from the stand-in timestamp authority through the timestamp plugin and through the client's
 * timestamp service client, checked with BouncyCastle.
 */
class TimestampPluginImplTest
{

  @TempDir
  Path dir;

  @Test
  void timestampsDocumentAtAuthority() throws Exception
  {
    TestKeys tsaKeys = TestKeys.create(dir, "Test TSA", true);
    byte[] content = "zu stempelnde Daten".getBytes(StandardCharsets.UTF_8);
    try (TimestampAuthorityServer tsa = new TimestampAuthorityServer(tsaKeys.keyPair.getPrivate(),
                                                                     List.of(tsaKeys.certificate),
                                                                     TimestampAuthorityServer.DEFAULT_POLICY, 0))
    {
      TimestampOptionsImpl options = new TimestampOptionsImpl();
      options.setDigestAlgorithm(AlgorithmService.getDigestForJCAName("SHA-256"));
      options.setTimestampPluginID(Plugin.PluginID.TIMESTAMP.getID());
      options.setTimestampConfiguration(new UsernamePasswordTimestampConfiguration(new URL(tsa.getUrl()), null, null));
      TimestampRequestImpl request = new TimestampRequestImpl();
      request.setOptions(options);
      request.setDataToBeTimestamped(new ByteArrayDocument(content, "daten.txt"));

      TimestampResponse response = new TimestampPluginImpl().timestamp(request, null, TestKeys.environment(dir));

      byte[] tokenBytes;
      try (InputStream in = response.getTimestampedData().getSignature().getInputStream())
      {
        tokenBytes = in.readAllBytes();
      }
      TimeStampToken token = new TimeStampToken(new CMSSignedData(tokenBytes));
      token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaKeys.certificate));
      assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content),
                        token.getTimeStampInfo().getMessageImprintDigest());
      assertEquals(TimestampAuthorityServer.DEFAULT_POLICY, token.getTimeStampInfo().getPolicy().getId());

      // the client's timestamp service client (no login) for a digest
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
      try (ApacheHttpClient http = new ApacheHttpClient(new TransportFactoryConfiguration()))
      {
        TSPResponseData data = new AuthenticatedTimestampServiceClient(new URI(tsa.getUrl()), http, null)
          .timestamp(digest, TimestampAuthorityServer.DEFAULT_POLICY, true);
        TimeStampToken clientToken = new TimeStampToken(new CMSSignedData(data.getTimestampedData()));
        clientToken.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaKeys.certificate));
        assertArrayEquals(digest, clientToken.getTimeStampInfo().getMessageImprintDigest());
      }
    }
  }
}
