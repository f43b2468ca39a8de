/*
 * Starts the signer with its window, a local validation server and the integrated SOAP service,
 * then calls the command-line callers Encrypt, Decrypt, Sign and Verify while playing the user in
 * the window. Each caller that must wait for the user runs on its own thread through call.
 * Meanwhile the test finds buttons by the class name of their action and clicks them on the event
 * thread. The numbered tests pass files through the temp directory in order: encrypt writes
 * secret.txt.p7m for decrypt, and sign writes contract.txt.p7s for the verify tests. Test 5 leaves
 * copy.p7s and an empty validation service for test 6. The two unnumbered tests check card lookup
 * and the browser origin rule.
 */
package de.dalrefen.ecard.client.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.gui.Signer;
import de.dalrefen.ecard.client.integrated.decrypt.Decrypt;
import de.dalrefen.ecard.client.integrated.encrypt.Encrypt;
import de.dalrefen.ecard.client.integrated.general.CheckCard;
import de.dalrefen.ecard.client.integrated.sign.Sign;
import de.dalrefen.ecard.client.integrated.verify.Verify;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKeyList;
import de.dalrefen.ecard.client.sign.TestKeys;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;
import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.stub.cvs.CertificateValidationServerStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line callers drive a running signer with its window over the local SOAP service
 * (started behind the licence gate, as the server's thread does after the check): each job runs
 * in the window, the caller writes its log file and returns the code of the result.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IntegratedCallersTest
{
	/**
	 * One directory for the class: it holds the signer's config folder, the keys and the files
	 * that the ordered tests hand on to each other.
	 */
	@TempDir
	static Path dir;

	/**
	 * The relay keys serve as the validation server's key and as the encryption recipient. Loaded
	 * from keys.p12, they are also the key for decryption and signing.
	 */
	static TestKeys keys;

	/**
	 * Closed in stop. Its URL goes into the verify config at start and stays there until test 5
	 * replaces the service.
	 */
	static CertificateValidationServerStub cvsStub;

	@BeforeAll
	static void startSigner() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "the signer needs a window");
		// The signer's config folder is placed under the temp directory through this property
		// before the signer is made.
		System.setProperty("BoreumConfigFolder", dir.resolve("config").toString());
		int port;
		// Asks the system for a free port and closes the socket at once so the service can bind
		// that port; both port properties get the same number.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		System.setProperty("SERVICEPORT", Integer.toString(port));
		System.setProperty("FIRSTPORT", Integer.toString(port));

		// The signer starts on the event thread, and the test waits for start to return before it
		// goes on.
		Signer signer = new Signer(true, null);
		SwingUtilities.invokeAndWait(() -> signer.start(false));
		keys = TestKeys.create(dir.toFile(), "relay");
		cvsStub = new CertificateValidationServerStub(0, List.of(keys.certificate), keys.keyPair.getPrivate(),
				keys.certificate);
		cvsStub.start();
		CertificateValidationServer cvs = new CertificateValidationServer();
		cvs.setUrl(cvsStub.getUrl());
		cvs.setDefaultCertificateBase64(Base64.getEncoder().encodeToString(keys.certificate.getEncoded()));
		((VerifyConfig) Document.getInstance().getProcessFactory().getProcess(VerifyProcess.PROCESS_NAME).getConfig())
				.setValidationService(cvs);
		// Adds the "process_without_error" key of each of the four processes to the suppressed
		// redundant dialogs, for example process_without_error.sign.
		for (String process : new String[] { "sign", "verify", "encrypt", "decrypt" })
		{
			Config.getInstance().addSuppressedRedundantDialog("process_without_error." + process);
		}

		// false picks the SOAP form rather than REST. createIntegratedWS is private, so it is made
		// accessible and invoked directly on this server.
		SignerInstanceServer server = new SignerInstanceServer(false);
		server.setSignerInstance(signer);
		Method create = SignerInstanceServer.class.getDeclaredMethod("createIntegratedWS");
		create.setAccessible(true);
		create.invoke(server);
	}

	@AfterAll
	static void stop() throws Exception
	{
		// cvsStub is null when the headless assumption skipped the class. The frame is disposed on
		// the event thread, and the port properties are cleared so later tests start without them.
		if (cvsStub != null)
		{
			cvsStub.close();
		}
		if (Document.getInstance().getFrame() != null)
		{
			SwingUtilities.invokeAndWait(() -> Document.getInstance().getFrame().dispose());
		}
		System.clearProperty("SERVICEPORT");
		System.clearProperty("FIRSTPORT");
	}




	@Test
	@Order(1)
	void encryptToTheCertificateTheUserChose() throws Exception
	{
		// The recipient certificate is written DER-encoded so the key list can load it from a
		// file.
		Path cer = Files.write(dir.resolve("relay.cer"), keys.certificate.getEncoded());
		// the user opens the process, loads the recipient certificate and goes back to the start page
		prepare(EncryptProcess.PROCESS_NAME, () -> new SoftwareKeyList((KeyProviderStep) process(
				EncryptProcess.PROCESS_NAME).getStep("selectcertificates"), KeyUsage.ENCRYPT).setFileToLoad(cer.toFile()));
		Files.writeString(dir.resolve("secret.txt"), "geheim");
		Path out = Files.createDirectories(dir.resolve("enc"));
		// RUN_PROCESS lets the job run without a click. The log name is given bare, and the test
		// reads the log from the destination folder.
		int code = Encrypt.run(new String[] { "-source", dir.resolve("secret.txt").toString(), "-dest",
				out.toString(), "-targetFolderType", "ONE_SPECIAL", "-LOG_File", "encrypt.log",
				"-processPolicy", "RUN_PROCESS", "-maxGetWebserviceRetryCount", "2" });
		String line = Files.readString(out.resolve("encrypt.log"));
		assertEquals(ErrorCode.OK.getReturnCode(), code, line);
		// The log must name the encrypted output, secret.txt.p7m in the enc folder, which the next
		// test decrypts.
		assertTrue(line.contains(dir.resolve("enc").resolve("secret.txt.p7m").toString()), line);
	}

	@Test
	@Order(2)
	void decryptWithTheKeyTheUserChose() throws Exception
	{
		// The decryption key is the relay PKCS#12 file, with the PIN cache turned on and holding
		// TestKeys.PIN.
		prepare(DecryptProcess.PROCESS_NAME, () -> {
			SoftwareKey key = new SoftwareKey(null, (KeyProviderStep) process(DecryptProcess.PROCESS_NAME)
					.getStep("selectkeys"), KeyUsage.DECRYPT, false);
			key.setUsePinCache(true);
			key.setPinCache(TestKeys.PIN);
			key.setFileToLoad(keys.p12);
		});
		Path out = Files.createDirectories(dir.resolve("dec"));
		int code = Decrypt.run(new String[] { "-source", dir.resolve("enc").resolve("secret.txt.p7m").toString(),
				"-dest", out.toString(), "-targetFolderType", "ONE_SPECIAL", "-LOG_File", "decrypt.log",
				"-processPolicy", "RUN_PROCESS", "-maxGetWebserviceRetryCount", "2" });
		String line = Files.readString(out.resolve("decrypt.log"));
		assertEquals(ErrorCode.OK.getReturnCode(), code, line);
		// This closes the round trip: the decrypted file must hold the text that was written
		// before encryption.
		assertEquals("geheim", Files.readString(dir.resolve("dec").resolve("secret.txt")));
	}

	@Test
	@Order(3)
	void signWithTheSoftwareKeyTheUserChooses() throws Exception
	{
		Files.writeString(dir.resolve("contract.txt"), "Vertrag");
		Path out = Files.createDirectories(dir.resolve("signed"));
		// The caller waits for the user, so it runs on its own thread while this test works the
		// window.
		CompletableFuture<Integer> rc = call(() -> Sign.run(new String[] { "-source",
				dir.resolve("contract.txt").toString(), "-dest", out.toString(), "-targetFolderType", "ONE_SPECIAL",
				"-sigFormat", "ENVELOPED_PKCS_7", "-LOG_File", "sign.log", "-processPolicy", "LAST_STEP",
				"-maxGetWebserviceRetryCount", "2" }));
		// signing never runs by itself: the window stops at the key step, the user loads the
		// PKCS#12 file with its PIN, goes on and presses sign
		ProcessI process = process(SignProcess.PROCESS_NAME);
		// Polls up to 120 times, 250 ms apart, about 30 seconds in all, until the sign process's
		// current step is selectkeys; if it never gets there the loop simply ends.
		for (int i = 0; i < 120 && !"selectkeys".equals(process.getCurrentStep().getStepName().getName()); i++)
		{
			Thread.sleep(250);
		}
		// The key is loaded on the event thread, like the other window actions in this class.
		SwingUtilities.invokeAndWait(() -> {
			SoftwareKey key = new SoftwareKey(null, (KeyProviderStep) process.getStep("selectkeys"), KeyUsage.SIGN,
					false);
			key.setUsePinCache(true);
			key.setPinCache(TestKeys.PIN);
			key.setFileToLoad(keys.p12);
		});
		// Presses Next at most five times and stops as soon as an enabled RunAction button is
		// showing in the frame.
		for (int i = 0; i < 5 && findButton(Document.getInstance().getFrame(), "RunAction") == null; i++)
		{
			SwingUtilities.invokeAndWait(() -> click("NextAction"));
		}
		SwingUtilities.invokeAndWait(() -> click("RunAction"));
		// Waits at most 60 seconds for the caller's return code; a timeout or an exception in the
		// caller fails the test.
		int code = rc.get(60, TimeUnit.SECONDS);
		String line = Files.readString(out.resolve("sign.log"));
		assertEquals(ErrorCode.OK.getReturnCode(), code, line);
		assertTrue(Files.isRegularFile(out.resolve("contract.txt.p7s")), line);
	}

	@Test
	@Order(4)
	void verifyWritesTheReportAndEndsWhenTheUserConfirms() throws Exception
	{
		// Verifies the signature that the sign test wrote, so this test relies on test 3.
		Path source = dir.resolve("signed").resolve("contract.txt.p7s");
		Path log = dir.resolve("verify.log");
		CompletableFuture<Integer> rc = call(() -> Verify.run(new String[] { "-source", source.toString(),
				"-LOG_File", log.toString(), "-processPolicy", "RUN_PROCESS", "-maxGetWebserviceRetryCount", "2" }));
		// the report stays in the window until the user confirms it with OK
		waitForState(FrameworkState.finished);
		SwingUtilities.invokeAndWait(() -> click("OkAction"));
		int code = rc.get(60, TimeUnit.SECONDS);
		String line = Files.readString(log);
		assertEquals(ErrorCode.OK.getReturnCode(), code, line);
		// Log fields are separated by semicolons: first the code, then the source path, and
		// further on the report path ending in .html, as in 0;<source>;...<source>.html;
		assertTrue(line.startsWith("0;" + source + ";") && line.contains(source + ".html;"), line);
	}

	@Test
	@Order(5)
	void verificationWithoutServerEndsTheJobWithConnectionError() throws Exception
	{
		// no validation server is set: every file gets the connection error
		((VerifyConfig) process(VerifyProcess.PROCESS_NAME).getConfig())
				.setValidationService(new CertificateValidationServer());
		// A copy under a new name is verified, and test 6 reuses this copy.
		Path source = Files.copy(dir.resolve("signed").resolve("contract.txt.p7s"), dir.resolve("copy.p7s"));
		Path log = dir.resolve("failed.log");
		CompletableFuture<Integer> rc = call(() -> Verify.run(new String[] { "-source", source.toString(),
				"-LOG_File", log.toString(), "-processPolicy", "RUN_PROCESS", "-maxGetWebserviceRetryCount", "2" }));
		// the user answers the error dialog (go on), then confirms the report
		JDialog error = null;
		// Polls about 30 seconds for any showing JDialog; when several show in one pass, the last
		// one in Window.getWindows wins.
		for (int i = 0; i < 120 && error == null; i++)
		{
			Thread.sleep(250);
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog dialog && dialog.isShowing())
				{
					error = dialog;
				}
			}
		}
		JDialog shown = error;
		// The first enabled JButton of the dialog is clicked through invokeLater, so the test
		// thread goes on to poll the state without waiting for the click to be handled.
		SwingUtilities.invokeLater(() -> findButton(shown, null).doClick());
		waitForState(FrameworkState.finished);
		SwingUtilities.invokeAndWait(() -> click("OkAction"));
		int code = rc.get(60, TimeUnit.SECONDS);
		String line = Files.readString(log);
		// With no server set, the caller returns CONNECTION_ERROR, and the log line starts with
		// that code and the source path.
		assertEquals(ErrorCode.CONNECTION_ERROR.getReturnCode(), code, line);
		assertTrue(line.startsWith(code + ";" + source + ";"), line);
	}

	@Test
	@Order(6)
	void cancelInTheWindowEndsTheCallerWithAborted() throws Exception
	{
		Path log = dir.resolve("cancelled.log");
		// FIRST_STEP opens the job in the window without running it; the test then waits for a
		// CancelAction button and clicks it.
		CompletableFuture<Integer> rc = call(() -> Verify.run(new String[] { "-source", dir.resolve("copy.p7s")
				.toString(), "-LOG_File", log.toString(), "-processPolicy", "FIRST_STEP",
				"-maxGetWebserviceRetryCount", "2" }));
		AbstractButton cancel = null;
		for (int i = 0; i < 120 && cancel == null; i++)
		{
			Thread.sleep(250);
			cancel = findButton(Document.getInstance().getFrame(), "CancelAction");
		}
		AbstractButton shown = cancel;
		SwingUtilities.invokeAndWait(shown::doClick);
		// The log text is the failure message, so a wrong code shows what the caller wrote.
		assertEquals(ErrorCode.ABORTED.getReturnCode(), rc.get(60, TimeUnit.SECONDS), Files.readString(log));
	}

	@Test
	void checkCardFindsNoCard() throws Exception
	{
		// No card with serial 4711 is found, so the caller returns Boolean.FALSE. This test and
		// the next have no @Order, so OrderAnnotation's default ranks them after the six ordered
		// ones.
		assertEquals(Boolean.FALSE, CheckCard.run(new String[] { "-serialnumber", "4711",
				"-maxGetWebserviceRetryCount", "2", "-maxStartSignerRetryCount", "2" }));
	}

	@Test
	void onlyPagesOfThisMachineMayCallTheServiceFromABrowser() throws Exception
	{
		// The service URI comes from the WSDL URL of the integrated signer. A local origin is
		// echoed back, while a foreign one gets no Access-Control-Allow-Origin header.
		URI service = PortUtils.generateSignerServiceWSDL(Application.DRARIREN_INTEGRATED_SIGNER, true).toURI();
		assertEquals(Optional.of("http://localhost:8080"), allowedOrigin(service, "http://localhost:8080"));
		assertEquals(Optional.empty(), allowedOrigin(service, "http://shop.example"));
	}

	/**
	 * Sends a CORS preflight, an OPTIONS request with an Origin header and no body, and discards
	 * the answer's body. It returns the first Access-Control-Allow-Origin value of the answer, or
	 * empty when there is none.
	 */
	private static Optional<String> allowedOrigin(URI service, String origin) throws Exception
	{
		HttpRequest preflight = HttpRequest.newBuilder(service).method("OPTIONS", HttpRequest.BodyPublishers.noBody())
				.header("Origin", origin).build();
		return HttpClient.newHttpClient().send(preflight, BodyHandlers.discarding()).headers()
				.firstValue("Access-Control-Allow-Origin");
	}

	/**
	 * On the event thread, opens the named process, lets userAction set it up, then shows the root
	 * process again. The caller later starts from the start page with that setup in place.
	 */
	private static void prepare(ProcessName name, Runnable userAction) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Document.getInstance().getProcessFactory().getProcessChoose().showProcess(name);
			userAction.run();
			Document.getInstance().getProcessFactory().getProcessChoose().showProcess(RootProcessName.getInstance());
		});
	}

	private static ProcessI process(ProcessName name)
	{
		return Document.getInstance().getProcessFactory().getProcess(name);
	}

	/**
	 * Runs caller on a new thread and completes the future with its result cast to Integer. Any
	 * Throwable, a failed cast included, completes it exceptionally, and get then rethrows it
	 * wrapped in ExecutionException.
	 */
	private static CompletableFuture<Integer> call(Callable<Object> caller)
	{
		CompletableFuture<Integer> future = new CompletableFuture<>();
		new Thread(() -> {
			try
			{
				future.complete((Integer) caller.call());
			}
			catch (Throwable e)
			{
				future.completeExceptionally(e);
			}
		}).start();
		return future;
	}

	/**
	 * Polls up to 240 times, 250 ms apart, about 60 seconds in all, then asserts, so a timeout
	 * fails showing the state actually reached.
	 */
	private static void waitForState(FrameworkState state) throws InterruptedException
	{
		for (int i = 0; i < 240 && !state.equals(Document.getInstance().getCurrentFrameworkState()); i++)
		{
			Thread.sleep(250);
		}
		assertEquals(state, Document.getInstance().getCurrentFrameworkState());
	}

	/**
	 * Clicks the first matching button in the main frame, for example the one for "OkAction".
	 */
	private static void click(String action)
	{
		findButton(Document.getInstance().getFrame(), action).doClick();
	}

	/**
	 * Searches depth first, in component order, for a showing, enabled button. With action null
	 * any JButton matches; otherwise the simple class name of the button's Action must equal
	 * action. Returns null if nothing matches.
	 */
	private static AbstractButton findButton(Container container, String action)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof AbstractButton button && button.isShowing() && button.isEnabled()
					&& (action == null ? button instanceof JButton : button.getAction() != null
							&& button.getAction().getClass().getSimpleName().equals(action)))
			{
				return button;
			}
			if (component instanceof Container inner)
			{
				AbstractButton found = findButton(inner, action);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
