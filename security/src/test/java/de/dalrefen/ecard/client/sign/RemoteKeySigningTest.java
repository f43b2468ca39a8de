/*
 * Drives the sign process with two remote key sources, a sign-service key and a data-sign seal,
 * against local servers started once for the class: an auth realm, a timestamp authority, an
 * authenticated timestamp service and the two signing services. Each test calls configure to load
 * the process settings under a node and put sign-in values into the shared AuthService. Then sign
 * or closingDialogs runs the key choice on a worker thread while the test thread closes modal
 * dialogs. The .p7s produced is checked with Bouncy Castle CMS classes for signature, content and
 * an embedded timestamp, and a wrong password must end in one refusal dialog and no usable key.
 */
package de.dalrefen.ecard.client.sign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.DataSignKey;
import de.dalrefen.ecard.client.model.keyprovider.SignServiceKey;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.control.step.Options;
import de.dalrefen.ecard.client.sign.control.step.SelectFiles;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.ecard.client.sign.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.sign.control.step.Sign;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.server.AuthService;
import de.drariren.stub.keycloak.KeycloakRealmStub;
import de.drariren.stub.remotesign.AuthenticatedTimestampServiceStub;
import de.drariren.stub.remotesign.DataSignServiceStub;
import de.drariren.stub.remotesign.SignServiceStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.tsa.TimestampAuthorityServer;

/**
 * The sign process (behind the licence gate) with the keys of the remote services: the settings of the process
 * (nodes drariren_sc and drariren_ds) point at the stand-ins on localhost, the sign-in values are set where the
 * sign-in dialog leaves them, the key source is chosen as its button does, and the working step signs a file
 * (CAdES, enveloped) with a signature timestamp. The key sources show wait windows, so a display is needed.
 */
class RemoteKeySigningTest {

	/**
	 * The policy the timestamp authority stamps; the data-sign service and the settings get it
	 * too, and assertSignedWithTimestamp expects it in every token.
	 */
	private static final String POLICY = TimestampAuthorityServer.DEFAULT_POLICY;

	/**
	 * Passed to ifdSelected, the call the key source's button makes.
	 */
	private static final String TAG = "signer_signservice";

	/**
	 * Static so the BeforeAll method can create keys in it; one folder serves the whole class, so
	 * the files signed by all the tests end up together.
	 */
	@TempDir
	static File dir;

	static TestKeys remoteKey;
	static TestKeys sealKey;
	static de.drariren.csl.sign.TestKeys tsaKey;
	static KeycloakRealmStub realm;
	static TimestampAuthorityServer tsa;
	static AuthenticatedTimestampServiceStub timestamps;
	static SignServiceStub signService;
	static DataSignServiceStub dataSign;
	static SignProcess process;

	@BeforeAll
	static void startServices() throws Exception {
		// A failed assumption in BeforeAll skips the whole class, and the server fields stay null,
		// which stopServices allows for.
		assumeFalse(GraphicsEnvironment.isHeadless(), "the key sources show wait windows: needs a display");
		TestKeys.initConfig();
		remoteKey = TestKeys.create(dir, "remote");
		sealKey = TestKeys.create(dir, "seal");
		tsaKey = de.drariren.csl.sign.TestKeys.create(dir.toPath(), "TSA", true);
		// The realm knows one user with one password; wrongPasswordIsRefusedAtSignIn depends on
		// any other password being refused.
		realm = new KeycloakRealmStub(0, "signer", "signer-client", "client-secret", Map.of("alice", "secret"));
		tsa = new TimestampAuthorityServer(tsaKey.keyPair.getPrivate(), List.of(tsaKey.certificate), POLICY, 0);
		timestamps = new AuthenticatedTimestampServiceStub(0, realm.getRealmUrl(), tsa.getUrl());
		// Both signing services point at the realm URL and hold one key under an id: the sign
		// service the remote key, the data-sign service the seal key, together with the timestamp
		// authority URL and the policy for its own timestamps.
		signService = new SignServiceStub(0, realm.getRealmUrl(), Map.of("remote-1", entry(remoteKey)));
		dataSign = new DataSignServiceStub(0, realm.getRealmUrl(), Map.of("seal-1", entry(sealKey)), tsa.getUrl(), POLICY);
		process = (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
	}

	@AfterAll
	static void stopServices() {
		// Closed in the reverse order of creation; the null check covers servers never started,
		// and a failure while closing one does not keep the rest open.
		for (AutoCloseable server : new AutoCloseable[] { dataSign, signService, timestamps, tsa, realm }) {
			try {
				if (server != null) {
					server.close();
				}
			} catch (Exception ignored) {
				// next one
			}
		}
	}

	/**
	 * Pairs the private key with a chain of one certificate, the form the services take for each
	 * key id.
	 */
	private static KeyStore.PrivateKeyEntry entry(TestKeys keys) {
		return new KeyStore.PrivateKeyEntry(keys.keyPair.getPrivate(), new java.security.cert.Certificate[] { keys.certificate });
	}

	/**
	 * Loads the process settings with the services under the node, starts a new run and gives the sign-in values
	 * the sign-in dialog leaves in the auth service when confirmed (AuthService.requestUsernamePassword).
	 */
	private static AuthService configure(String node, String signServiceUrl, String timestampUrl, String provider,
			String password) throws Exception {
		// Sets the auth service keys and the sign and timestamp URLs; signServiceProvider and
		// useDataSignService are added only when a provider is given, so the sign-service test
		// leaves them out.
		Properties services = new Properties();
		services.setProperty(AuthService.PROP_AUTH_SERVICE, realm.getUrl());
		services.setProperty(AuthService.PROP_AUTH_SERVICE_REALM, "signer");
		services.setProperty(AuthService.PROP_AUTH_SERVICE_CLIENT, "signer-client");
		services.setProperty(AuthService.PROP_AUTH_SERVICE_SECRET, "client-secret");
		services.setProperty("signService", signServiceUrl);
		services.setProperty("timestampService", timestampUrl);
		services.setProperty("timestampServiceProvider", POLICY);
		if (provider != null) {
			services.setProperty("signServiceProvider", provider);
			services.setProperty("useDataSignService", "true");
		}
		XMLProperties properties = new XMLProperties();
		properties.addAll(node, services);
		// A new formular is set as the process's current one, so files and options from an earlier
		// test do not carry over.
		process.setProperties(properties);
		SignFormular formular = (SignFormular) process.createNewFormular();
		Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, formular);
		AuthService auth = SignerValidationProcessor.getInstance().getAuthService();
		// setUsername and setPassword are reached by reflection with setAccessible and put the
		// same values on the shared AuthService that the sign-in dialog leaves when confirmed.
		for (String[] value : new String[][] { { "setUsername", "alice" }, { "setPassword", password } }) {
			Method setter = AuthService.class.getDeclaredMethod(value[0], String.class);
			setter.setAccessible(true);
			setter.invoke(auth, value[1]);
		}
		return auth;
	}

	/**
	 * Runs the action and closes the modal dialogs it opens meanwhile.
	 * 
	 * @return the texts of the dialogs
	 */
	private static List<String> closingDialogs(Callable<?> action) throws Exception {
		List<String> shown = new ArrayList<>();
		// The action runs on its own thread because the key sources open modal dialogs that block
		// their caller, and the test thread has to stay free to find and close them.
		FutureTask<?> task = new FutureTask<>(action);
		Thread thread = new Thread(task, "remote-key-test");
		thread.start();
		// Polls every 100 ms while the worker is alive, collecting the texts of each showing modal
		// JDialog and disposing it on the event thread; invokeAndWait makes sure the dispose has
		// run before the next pass, so a dialog is not recorded twice.
		while (thread.isAlive()) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog dialog && dialog.isModal() && dialog.isShowing()) {
					StringBuilder text = new StringBuilder();
					texts(dialog.getContentPane(), text);
					shown.add(text.toString());
					SwingUtilities.invokeAndWait(dialog::dispose);
				}
			}
			thread.join(100);
		}
		// get rethrows any failure of the action wrapped in an ExecutionException, so an assertion
		// failing on the worker also fails the test.
		task.get();
		return shown;
	}

	/**
	 * Walks the component tree depth first and collects label and text component texts, one per
	 * line; a text component is matched before the container branch, so its inner children are not
	 * walked.
	 */
	private static void texts(Container container, StringBuilder text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel label) {
				text.append(label.getText()).append('\n');
			} else if (component instanceof JTextComponent area) {
				text.append(area.getText()).append('\n');
			} else if (component instanceof Container inner) {
				texts(inner, text);
			}
		}
	}

	/**
	 * Chooses the key source as its button does, then signs the file through the steps of the process.
	 */
	private static File sign(AbstractKeyProvider key, String name, byte[] content) throws Exception {
		// The file goes into the shared folder, and with sameAsSourceFolder the signature is
		// written beside it as name plus .p7s, for example vertrag.txt gives vertrag.txt.p7s.
		File file = new File(dir, name);
		Files.write(file.toPath(), content);
		((SelectFiles) process.getStep("selectfiles")).addFiles(new ProcessSignedFile[] { new ProcessSignedFile(file) });
		Options options = (Options) process.getStep("options");
		// Enveloped PKCS#7 carries the content inside the signature, which
		// assertSignedWithTimestamp reads back.
		options.setSignatureType(SignatureType.envelopedPKCS7);
		options.setPDFSignatureType(PDFSignatureType.noPdfInline);
		options.setXMLSignatureType(XMLSignatureType.noXmlInline);
		options.createTimestamp(true);
		SelectTargetDir targetDir = (SelectTargetDir) process.getStep("selecttargetfolder");
		targetDir.setTargetFolderTyp(TargetFolderType.sameAsSourceFolder);
		List<String> dialogs = closingDialogs(() -> {
			// Choosing the key and the run both happen on the worker, so any dialog they open can
			// be closed; canProcess must be true once the key is chosen, and otherwise the message
			// shows the missing details.
			key.ifdSelected(TAG);
			assertTrue(process.canProcess(), String.valueOf(process.getCompleteDetails()));
			((Sign) process.getStep("sign")).run(null);
			return null;
		});
		// A successful run shows no dialog, so any error or question appears here as a failure.
		assertEquals(List.of(), dialogs);
		// The first working result of the Document is taken as this run's, and its error object
		// becomes the message if the run did not finish.
		WorkingResult result = Document.getInstance().getWorkingResults().get(0);
		assertEquals(WorkingResult.Status.FINISHED, result.getCurrentState(), String.valueOf(result.getErrorObject()));
		// The first output file of the result is the signature file returned to the test.
		return result.getResult().get(0);
	}

	/**
	 * The signature verifies with the certificate of the service's key, carries the content and a timestamp of the
	 * timestamp authority over its signature value.
	 */
	private static void assertSignedWithTimestamp(File p7s, byte[] content, X509Certificate certificate) throws Exception {
		CMSSignedData cms = new CMSSignedData(Files.readAllBytes(p7s.toPath()));
		// Because the content is enveloped, getSignedContent holds the original bytes.
		assertArrayEquals(content, (byte[]) cms.getSignedContent().getContent());
		assertEquals(1, cms.getSignerInfos().size());
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(certificate)));
		// The token sits in the signer's unsigned attributes under the signature timestamp OID;
		// its first value is encoded again as CMS SignedData to build a TimeStampToken.
		TimeStampToken token = new TimeStampToken(new CMSSignedData(signer.getUnsignedAttributes()
				.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken).getAttrValues().getObjectAt(0).toASN1Primitive()
				.getEncoded()));
		token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(tsaKey.certificate));
		// A signature timestamp stamps the hash of the signature value, so the imprint must equal
		// SHA-256 over signer.getSignature().
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
				token.getTimeStampInfo().getMessageImprintDigest());
		assertEquals(POLICY, token.getTimeStampInfo().getPolicy().getId());
	}

	@Test
	void signsWithKeyOfSignServiceAndAuthenticatedTimestamp() throws Exception {
		// With no provider the settings under drariren_sc leave out the data-sign keys, and
		// timestamps come from the authenticated timestamp service.
		configure("drariren_sc", signService.getUrl(), timestamps.getUrl(), null, "secret");
		SignServiceKey key = new SignServiceKey(null, (SelectKeys) process.getStep("selectkeys"), KeyUsage.SIGN);
		byte[] content = "Vertrag vom 1. Mai".getBytes(StandardCharsets.UTF_8);

		File p7s = sign(key, "vertrag.txt", content);

		assertEquals(new File(dir, "vertrag.txt.p7s"), p7s);
		assertSignedWithTimestamp(p7s, content, remoteKey.certificate);
	}

	@Test
	void signsWithDataSignSealAndItsTimestamp() throws Exception {
		// The data-sign service serves as both the sign and the timestamp URL, and provider-1
		// turns on useDataSignService.
		configure("drariren_ds", dataSign.getUrl(), dataSign.getUrl(), "provider-1", "secret");
		DataSignKey key = new DataSignKey(null, (SelectKeys) process.getStep("selectkeys"), KeyUsage.SIGN);
		byte[] content = "Bescheid".getBytes(StandardCharsets.UTF_8);

		File p7s = sign(key, "bescheid.txt", content);

		assertSignedWithTimestamp(p7s, content, sealKey.certificate);
	}

	@Test
	void wrongPasswordIsRefusedAtSignIn() throws Exception {
		// The password does not match the realm's, so sign-in has to fail.
		AuthService auth = configure("drariren_sc", signService.getUrl(), timestamps.getUrl(), null, "wrong");
		SelectKeys selectKeys = (SelectKeys) process.getStep("selectkeys");
		SignServiceKey key = new SignServiceKey(null, selectKeys, KeyUsage.SIGN);

		List<String> dialogs = closingDialogs(() -> {
			key.ifdSelected(TAG);
			return null;
		});

		// Exactly one dialog is expected, the refusal, and its text is built from the message key
		// with the user name filled in.
		assertEquals(1, dialogs.size(), String.valueOf(dialogs));
		String refused = MessageFormat.format(
				Messages.getString("dialog.error.import.keystore.message.authservice.unauthorized"), "alice");
		assertTrue(dialogs.get(0).contains(refused), dialogs.get(0));
		// After the refusal the user name is cleared, no key provider is kept, and the process
		// cannot run.
		assertNull(auth.getUsername(), "the sign-in is asked again");
		assertTrue(selectKeys.getKeyProviderToUse().isEmpty());
		assertFalse(process.canProcess());
	}
}
