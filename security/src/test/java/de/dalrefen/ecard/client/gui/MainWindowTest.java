/*
 * Starts the desktop program once for the whole class. It runs under an English default locale
 * with a -verify command line, and a temporary configuration sets German, a protocol level and a
 * verification server with a certificate. The tests then check the shared main window. The
 * command-line process stays closed until openProcess on the single-instance handler opens it, and
 * texts follow the program's language. Only the process arguments are handed over through the
 * preferences, the configured certificate is in force, and the protocol file can be sent as a
 * mail. All tests share the static frame, which close disposes at the end.
 */
package de.dalrefen.ecard.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.debug_mode.DebugMode;
import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.SignerMenuBar;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.sign.TestKeys;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;
import de.drariren.csl.SignerValidationProcessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop program started as SignerMainStarter starts it, on a machine whose language is
 * English, with "-verify FILE" and a user configuration that writes a protocol and holds a
 * validation server with its certificate.
 */
class MainWindowTest
{
	@TempDir
	static Path dir;

	static File signature;
	static GUIClientStarter frame;

	@BeforeAll
	static void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
		// The English default differs from the configured German, so each text shows whether it
		// follows the program's language or the machine's.
		Locale.setDefault(Locale.ENGLISH);
		// The certificate of a fresh test key pair, Base64-encoded, is written into the
		// configuration as the verification server's certificate.
		String certificate = Base64.getEncoder().encodeToString(TestKeys.create(dir.toFile(), "relay").certificate.getEncoded());
		// as on a fresh start: nothing has registered the provider yet
		Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
		Files.writeString(dir.resolve("boreum.xml"), "<root><application><locale>de</locale><protocolLevel>info</protocolLevel>"
				+ "</application><process><verify><verificationserver><url>http://127.0.0.1:9/cvs</url><certificate>"
				+ certificate + "</certificate><certificate2></certificate2></verificationserver></verify></process></root>");
		// The configuration folder is given as a system property before main runs.
		System.setProperty("BoreumConfigFolder", dir.toString());
		signature = dir.resolve("bescheid.p7s").toFile();
		// The signature file only has to exist; its content is no valid signature.
		Files.writeString(signature.toPath(), "signature");

		SignerMainStarter.main(new String[] { "-verify", signature.getAbsolutePath() });
		// The frame the start created is taken from the Document singleton.
		frame = Document.getInstance().getFrame();
	}

	@AfterAll
	static void close() throws Exception
	{
		if (frame != null)
		{
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void commandLineProcessStaysClosedByTheLicenceAndOpensBehindIt() throws Exception
	{
		// the licence keeps the verify process closed; the hand-over is read and cleared
		assertNull(frame.getClientView().getProcessChooseView().getActiveProcess());
		// No values remain under the dynamic_message preferences node after the start.
		assertEquals(0, Preferences.userRoot().node("de/drariren/boreum/dynamic_message").keys().length);

		((Signer) Document.getInstance().getSingleInstanceHandler()).openProcess(VerifyProcess.PROCESS_NAME,
				new String[] { signature.getAbsolutePath() });
		// After openProcess the verify process is active, and its formular lists the signature
		// file first.
		assertEquals(VerifyProcess.PROCESS_NAME, frame.getClientView().getProcessChooseView().getActiveProcess());
		SelectSignedFilesFormular formular = (SelectSignedFilesFormular) Document.getInstance().getProcessFactory()
				.getProcessesFormular(Document.getInstance().getProcessFactory().getProcess(VerifyProcess.PROCESS_NAME));
		assertEquals(signature.getAbsolutePath(), formular.getSelectedFiles().get(0).getFile().getAbsolutePath());
	}

	@Test
	void startPageProcessNamesAndErrorTextsFollowTheProgramsLanguage() throws Exception
	{
		// Locale.ROOT loads the base bundle, whose texts ErrorCode is expected to use while the
		// program's language is German, even though the JVM default is English.
		ResourceBundle german = ResourceBundle.getBundle("de.dalrefen.ecard.client.model.error.errorcodes", Locale.ROOT);
		assertEquals(german.getString("INVALID_PIN"), ErrorCode.INVALID_PIN.getDescription());
		List<String> texts = new ArrayList<>();
		// The switch runs on the event thread: texts are collected while English is set, then
		// German is restored for the other tests.
		SwingUtilities.invokeAndWait(() -> {
			LocaleChanger.getInstance().setLocale(Locale.ENGLISH, true);
			collectTexts(frame.getContentPane(), texts);
			LocaleChanger.getInstance().setLocale(Locale.GERMAN, true);
		});
		// the process names above the step buttons follow too
		assertTrue(texts.contains("Please choose a process") && texts.contains("Verify") && !texts.contains("Signieren"),
				texts.toString());
	}

	@Test
	void helpPathIsNoFileOfTheCommandLineProcess() throws Exception
	{
		Preferences node = Preferences.userRoot().node("de/drariren/boreum/dynamic_message");
		// processParameters is called again with -helpPath added, and only -verify and the file
		// path are expected among the stored values.
		SignerMainStarter.processParameters(new String[] { "-verify", signature.getAbsolutePath(), "-helpPath", dir.toString() });
		List<String> handedOver = new ArrayList<>();
		for (String key : node.keys())
		{
			handedOver.add(node.get(key, ""));
		}
		// Clearing the node leaves nothing behind for later reads.
		node.clear();
		// The values are sorted because Preferences.keys gives no fixed order.
		assertEquals(List.of("-verify", signature.getAbsolutePath()), handedOver.stream().sorted().toList());
	}

	@Test
	void savedServerCertificateIsInForceAfterTheStart()
	{
		assertFalse(SignerValidationProcessor.getInstance().getValidationProcessorSetup().getRelaySigningCertificates().isEmpty());
	}

	@Test
	void protocolIsWrittenAndSentAsMailAttachment() throws Exception
	{
		File protocol = DebugMode.getInstance().getLogFile();
		// The protocol file is expected in the configuration folder and already holds content from
		// the start.
		assertEquals(dir.resolve("boreum_protocol.log").toFile(), protocol);
		assertTrue(protocol.length() > 0);
		SignerMenuBar menu = (SignerMenuBar) frame.getJMenuBar();
		assertTrue(menu.getSendProtocolAction().isEnabled());
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// A second of slack covers file systems whose timestamps are coarser than milliseconds, so
		// files written by this call still count.
		long before = System.currentTimeMillis() - 1000;
		menu.getSendProtocolAction().actionPerformed(null);
		File[] mails = tmp.listFiles((d, name) -> name.startsWith("mail") && name.endsWith(".eml")
				&& new File(d, name).lastModified() >= before);
		assertEquals(1, mails.length);
		// Read as ISO-8859-1 so every byte maps to a character and decoding cannot fail.
		String mail = Files.readString(mails[0].toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(mail.contains(Messages.getString("action.sendprotocol.mail.attachment")), mail);
	}

	/**
	 * Walks the component tree depth first, collecting label and button texts; every Swing
	 * component is a Container, so buttons are searched for children too.
	 */
	private static void collectTexts(Container container, List<String> texts)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JLabel label)
			{
				texts.add(label.getText());
			}
			else if (component instanceof AbstractButton button)
			{
				texts.add(button.getText());
			}
			if (component instanceof Container child)
			{
				collectTexts(child, texts);
			}
		}
	}
}
