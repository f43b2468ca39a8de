package de.drariren.datasign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.model.keyprovider.KeycloakHttpClient;
import de.drariren.csc.authentication.keycloak.client.KeycloakAuthClient;
import de.drariren.csc.tsp.service.client.AuthenticatedTimestampServiceClient;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.cms.sign.impl.CMSSignPluginImpl;
import de.drariren.csl.remote.sign.ClientRemoteSignature;
import de.drariren.csl.server.AuthService;
import de.drariren.csl.server.GovDataSignConfig;
import de.drariren.csl.server.TimestampService;
import de.drariren.csl.sign.TestKeys;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.core.SignatureRequest;
import de.drariren.csl.uom.core.SignedDataResponseImpl;
import de.drariren.csl.uom.core.impl.DataToBeSignedImpl;
import de.drariren.csl.uom.docs.StreamDocument;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironmentImpl;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import de.drariren.datasign.api.client.model.SignatureAlgorithm;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.TimestampServiceResource;
import de.drariren.csl.uom.res.TimestampServiceResourceReference;
import de.drariren.csl.uom.res.TimestampServiceResourceReferenceParameter;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.sign.ades.AdESSignCreationPolicy;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;
import de.drariren.datasign.api.client.model.AvailableSeals;
import de.drariren.datasign.api.client.model.Certificate;
import de.drariren.stub.keycloak.KeycloakRealmStub;
import de.drariren.stub.remotesign.AuthenticatedTimestampServiceStub;
import de.drariren.stub.remotesign.DataSignServiceStub;
import de.drariren.stub.remotesign.SignServiceStub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.keycloak.adapters.KeycloakDeployment;

import stubs.tsa.TimestampAuthorityServer;

/**
 * Signing with remote keys after the Keycloak sign-in, as the sign step joins it behind the licence gate: the settings
 * (GovDataSignConfig) name the sign-in, the sign service and the timestamp service; the sign-in goes through
 * KeycloakHttpClient and BoreumHttpClient; a file is signed (CMS) with a key of the remote sign service and gets a
 * timestamp of the authenticated timestamp service; a DataSign seal signs the data to be signed and DataSign gives a
 * timestamp (the library's CMS plugin does not yet hand the data to be signed to remote keys, so the seal key is driven
 * with the environment the PDF and XML plugins give it).
 */
class RemoteKeySigningTest
{

	private static final String POLICY = TimestampAuthorityServer.DEFAULT_POLICY;

	@TempDir
	Path dir;

	private static KeyStore.PrivateKeyEntry entry(TestKeys keys)
	{
		return new KeyStore.PrivateKeyEntry(keys.keyPair.getPrivate(), new java.security.cert.Certificate[] {keys.certificate});
	}

	@Test
	void signsWithRemoteKeysAfterSignIn() throws Exception
	{
		TestKeys remoteKey = TestKeys.create(dir, "RemoteSigner", false);
		TestKeys sealKey = TestKeys.create(dir, "Seal", false);
		TestKeys tsaKey = TestKeys.create(dir, "TSA", true);
		try (KeycloakRealmStub realm = new KeycloakRealmStub(0, "signer", "signer-client", "client-secret", Map.of("alice", "secret"));
			 TimestampAuthorityServer tsa = new TimestampAuthorityServer(tsaKey.keyPair.getPrivate(), List.of(tsaKey.certificate), POLICY, 0);
			 AuthenticatedTimestampServiceStub tsp = new AuthenticatedTimestampServiceStub(0, realm.getRealmUrl(), tsa.getUrl());
			 SignServiceStub signService = new SignServiceStub(0, realm.getRealmUrl(), Map.of("remote-1", entry(remoteKey)));
			 DataSignServiceStub dataSign = new DataSignServiceStub(0, realm.getRealmUrl(), Map.of("seal-1", entry(sealKey)),
																	tsa.getUrl(), POLICY))
		{
			// the settings as the DataSign panel stores them
			Properties props = new Properties();
			props.setProperty(AuthService.PROP_AUTH_SERVICE, realm.getUrl());
			props.setProperty(AuthService.PROP_AUTH_SERVICE_REALM, "signer");
			props.setProperty(AuthService.PROP_AUTH_SERVICE_CLIENT, "signer-client");
			props.setProperty(AuthService.PROP_AUTH_SERVICE_SECRET, "client-secret");
			props.setProperty("signService", dataSign.getUrl());
			props.setProperty("signServiceProvider", "provider-1");
			props.setProperty(TimestampService.PROP_TIMESTAMP_SERVICE, tsp.getUrl());
			props.setProperty("timestampServiceProvider", POLICY);
			GovDataSignConfig config = new GovDataSignConfig(props);
			config.loadFromProperties();
			SignerValidationProcessor processor = SignerValidationProcessor.getInstance();
			processor.setGovConfig(config);
			AuthService authService = config.getAuthService();

			// sign-in as the sign step does it
			KeycloakDeployment deployment = authService.getKeycloakDeployment();
			deployment.setClient(new KeycloakHttpClient(processor.getNewHttpClient()));
			IOException refused = assertThrows(IOException.class,
											   () -> new KeycloakAuthClient(deployment, "alice", "wrong").getAccessToken());
			assertTrue(refused.getMessage().contains("401"), refused.getMessage());
			KeycloakAuthClient login = new KeycloakAuthClient(deployment, "alice", "secret");
			authService.setTempAccessToken(login.getAccessToken());

			// a file signed with the key of the remote sign service, timestamped by the authenticated timestamp service
			List<PrivateKeyResource> remoteKeys =
				new ClientRemoteSignature(processor.getNewHttpClient(), signService.getUrl(), login).getPrivateKeyResources();
			assertEquals(1, remoteKeys.size());
			PrivateKeyResource key = remoteKeys.get(0);
			Path file = dir.resolve("vertrag.txt");
			Files.writeString(file, "Vertrag vom 1. Mai");
			byte[] content = Files.readAllBytes(file);

			TimestampService timestampService = processor.getTimestampService();
			TimestampServiceResourceReference tsrr = new TimestampServiceResourceReference("RemoteTimestampService",
				ResourceAreaType.REMOTE, TimestampServiceResource.class);
			TimestampServiceResource timestamps = new TimestampServiceResource(tsrr)
			{
				@Override
				public TimeStampToken getTimeStamp(String digestAlgorithmURI, byte[] digestValue) throws IOException
				{
					try
					{
						return new TimeStampToken(new CMSSignedData(new AuthenticatedTimestampServiceClient(
							new java.net.URI(timestampService.getUrl()), processor.getNewHttpClient(), login)
								.timestamp(digestValue, timestampService.getProfileID(), true).getTimestampedData()));
					}
					catch (Exception e)
					{
						throw new IOException(e);
					}
				}
			};
			byte[] signature = signFile(key, TestKeys.RSA_SHA256, timestamps, content);
			verify(signature, content, remoteKey.certificate);

			// DataSign: the seal of the service signs the data to be signed, DataSign gives the timestamp
			DataSignRestCalls calls = new DataSignRestCalls();
			String token2 = authService.getTempAccessToken();
			AvailableSeals seals = calls.getAvailableSeals(config.getSignService().getUrl(), "provider-1", token2);
			String sealId = seals.getSeals().get(0).getSealId();
			Certificate certificate = calls.getCertificate(dataSign.getUrl(), sealId, "provider-1", token2);
			X509Certificate sealCertificate = DataSignHttpRequester.toX509Certificate(certificate.getCertificate());
			assertEquals(sealKey.certificate, sealCertificate);
			SignatureAlgorithm sealAlgorithm = certificate.getSignatureAlgorithms().get(0);
			assertEquals(SignatureAlgorithm.RSA_WITH_MGF1_SHA256, sealAlgorithm);
			DataSignRemoteSigPrivateKey sealPrivateKey = new DataSignRemoteSigPrivateKey(calls, "RSA", sealAlgorithm);
			sealPrivateKey.setSealId(sealId);
			// the library hands the signed attributes (DTBS) of the file's signature in its environment
			DtbsDocumentsTransportEnvironment environment = DtbsDocumentsTransportEnvironmentImpl.wrap(null,
				DataToBeSignedImpl.getList(new StreamDocument("id", "vertrag.txt", new ByteArrayInputStream(content), "text/plain")).get(0));
			byte[] dtbs = "signed attributes of vertrag.txt".getBytes(StandardCharsets.UTF_8);
			environment.setDtbs(dtbs);
			byte[] sealValue = sealPrivateKey.sign("http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1", TestKeys.SHA256,
												   MessageDigest.getInstance("SHA-256").digest(dtbs), environment);
			Signature pss = Signature.getInstance("RSASSA-PSS");
			pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
			pss.initVerify(sealCertificate.getPublicKey());
			pss.update(dtbs);
			assertTrue(pss.verify(sealValue));

			config.getTimestampService().setTimestampService(dataSign.getUrl(), POLICY);
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(sealValue);
			TimeStampToken dataSignToken = new DataSignTimestampServiceResource(calls, tsrr).getTimeStamp(TestKeys.SHA256, digest);
			assertArrayEquals(digest, dataSignToken.getTimeStampInfo().getMessageImprintDigest());
		}
	}

	/**
	 * Signs the content (CMS, enveloped) as SignFunction.signCMS does with the sign step's signer and timestamp.
	 */
	private byte[] signFile(PrivateKeyResource key, String algorithm, TimestampServiceResource timestamps, byte[] content)
		throws Exception
	{
			SigningCertificate signingCertificate = new SigningCertificate(new ConstraintSignPolicy.EncodingConstraint[0]);
			signingCertificate.setDigestAlgorithmURI(TestKeys.SHA256);
			signingCertificate.addCertificate(key.getCertificate().certificate());
			SignerInfoBuilder sib = new SignerInfoBuilder().setSignatureAlgorithmURI(algorithm).setKey(key)
				.addSignedProperty(signingCertificate)
				.addSignedProperty(new SigningTime(new ConstraintSignPolicy.EncodingConstraint[0]));
			sib.addUnsignedProperty(new SignatureTimestamp(TestKeys.SHA256));
			SignOptionsBuilder sob = new SignOptionsBuilder();
			sob.setPolicy(AdESSignCreationPolicy.AdES_EN_B_B);
			sob.addSignerInfo(sib.build());
			sob.setDefaultTimestampService((TimestampServiceResourceReferenceParameter) timestamps);
			sob.setPluginID(Plugin.PluginID.SIGN_CMS.getID());
			sob.setSignatureType(SignatureType.ENVELOPED);
			SignedDataResponseImpl response = (SignedDataResponseImpl) new CMSSignPluginImpl().sign(
				new SignatureRequest(sob.build(), DataToBeSignedImpl.getList(
					new StreamDocument("id", "vertrag.txt", new ByteArrayInputStream(content), "text/plain"))),
				TestKeys.environment(dir));
			byte[] signature;
			try (InputStream in = response.getSignedData().getSignature().getInputStream())
			{
				signature = in.readAllBytes();
			}
			return signature;
	}

	/**
	 * Checks the signature of the content with the certificate and the signature timestamp over the signature value.
	 */
	private static void verify(byte[] signature, byte[] content, X509Certificate certificate) throws Exception
	{
		CMSSignedData signed = new CMSSignedData(signature);
		assertArrayEquals(content, (byte[]) signed.getSignedContent().getContent());
		SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
		TimeStampToken token = new TimeStampToken(new CMSSignedData(signer.getUnsignedAttributes()
			.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken).getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded()));
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
						  token.getTimeStampInfo().getMessageImprintDigest());
		assertEquals(POLICY, token.getTimeStampInfo().getPolicy().getId());
	}
}
