/*
 * Runs a web signing from start to end in two JVMs. The test writes a file to sign and a setup
 * file into a folder served over HTTP, launches this class's main in a child JVM and waits for it.
 * It then checks the child's exit value, the posted return-code record and the CMS signature. In
 * the child, main stores the setup location in the preferences and starts WebSigner, gives every
 * software key the key file and PIN, and runs the last step of the sign process, while a daemon
 * thread keeps closing modal dialogs.
 */
package de.dalrefen.ecard.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.keyprovider.AbstractKeyProvider;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.sign.TestKeys;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.stub.websigner.WebSignerHost;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The web-started signer as its users start it: the host (stand-in) serves the setup file and the
 * file to sign, WebSigner runs in its own JVM (it ends the JVM after posting the return code), the
 * user picks a software key and starts the sign step, and the host records the return code.
 */
class WebSignerTest {

	@TempDir
	File dir;

	@Test
	void signsHostedFileAndPostsReturnCode() throws Exception {
		// Skipped on headless machines because the child opens Swing windows.
		assumeFalse(GraphicsEnvironment.isHeadless());
		File hosted = new File(dir, "host");
		File out = new File(dir, "out");
		hosted.mkdirs();
		out.mkdirs();
		byte[] text = "Hallo Web".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(hosted, "hello.txt").toPath(), text);
		// The PKCS#12 file created here is passed to the child as the key file to load.
		TestKeys keys = TestKeys.create(dir, "websigner");

		WebSignerHost host = new WebSignerHost(hosted.toPath(), 0);
		try {
			// The destination path gets forward slashes because Properties.load treats a backslash
			// as an escape character.
			String setup = "signer.process=sign\n" + "signer.rcurl=" + host.getUrl() + "/rc\n"
					+ "signer.source=" + host.getUrl() + "/files/hello.txt\n"
					+ "signer.dest=" + out.getAbsolutePath().replace("\\", "/") + "\n"
					+ "signer.targetfoldertype=oneSpecial\n";
			Files.write(new File(hosted, "setup.properties").toPath(), setup.getBytes(StandardCharsets.UTF_8));

			File log = new File(dir, "websigner.log");
			// The child gets its own user.home inside the temporary folder, and its class path is
			// rebuilt from the class loaders so it can load this test class and its dependencies.
			Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-Duser.home=" + new File(dir, "home").getAbsolutePath(), "-cp", classPath(),
					WebSignerTest.class.getName(), host.getUrl() + "/files/setup.properties", keys.p12.getAbsolutePath())
					.redirectErrorStream(true).redirectOutput(log).start();
			// A child still running after four minutes is killed so the test does not hang.
			if (!child.waitFor(4, TimeUnit.MINUTES)) {
				child.destroyForcibly();
			}
			String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
			// On failure only the last 4000 characters of the child's log are shown, to keep the
			// message readable.
			assertEquals(0, child.exitValue(), output.substring(Math.max(0, output.length() - 4000)));

			// The first posted return code is expected as rc-1.properties, holding returnCode 0
			// and the process name sign as param0.
			File record = new File(hosted, "rc-1.properties");
			assertTrue(record.isFile(), "no return code posted");
			Properties rc = new Properties();
			rc.load(Files.newBufferedReader(record.toPath(), StandardCharsets.UTF_8));
			assertEquals("0", rc.getProperty("returnCode"), rc.toString());
			assertEquals("sign", rc.getProperty("param0"));

			assertArrayEquals(text, Files.readAllBytes(new File(out, "hello.txt").toPath()));
			// The original bytes are passed in as the signed content, so the signature is checked
			// against the exact text that was hosted.
			CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(text),
					Files.readAllBytes(new File(out, "hello.txt.p7s").toPath()));
			// Only the first signer is checked: its certificate is looked up by the signer id,
			// must carry the test key's serial number and must verify the signature through the BC
			// provider.
			SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
			X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID())
					.iterator().next();
			assertEquals(keys.certificate.getSerialNumber(), cert.getSerialNumber());
			assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)));
		} finally {
			host.stop();
		}
	}

	/**
	 * Collects the URLs of every URLClassLoader in the loader chain, then appends java.class.path;
	 * on recent JDKs the application loader is no URLClassLoader, so that property usually
	 * supplies the entries.
	 */
	private static String classPath() throws Exception {
		List<String> entries = new ArrayList<>();
		for (ClassLoader cl = WebSignerTest.class.getClassLoader(); cl != null; cl = cl.getParent()) {
			if (cl instanceof URLClassLoader) {
				for (URL url : ((URLClassLoader) cl).getURLs()) {
					// toURI decodes percent escapes, so folders with spaces become valid file
					// paths.
					entries.add(new File(url.toURI()).getPath());
				}
			}
		}
		entries.add(System.getProperty("java.class.path"));
		return String.join(File.pathSeparator, entries);
	}

	/**
	 * The web signer's JVM: the web page enters the setup file's location (args[0]), WebSigner
	 * starts as in its main; then the user picks the software key (args[1], PIN of TestKeys),
	 * starts the sign step and confirms the finish dialog. The return code post ends the JVM.
	 */
	public static void main(String[] args) throws Exception {
		// Stores the setup URL in the user preferences before WebSigner starts, as the web page
		// would; flush writes it out before run.
		Preferences node = Preferences.userRoot().node("de").node("drariren").node("webboreum").node("setupfile");
		node.put("setup", args[0]);
		node.flush();

		new WebSigner().run();

		// Every half second this daemon thread schedules a scan on the event thread that logs the
		// title of each showing modal dialog and disposes it, which answers the finish dialog and
		// any other prompt.
		Thread confirm = new Thread(() -> {
			while (true) {
				SwingUtilities.invokeLater(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
							System.out.println("confirm dialog: " + ((JDialog) w).getTitle());
							w.dispose();
						}
					}
				});
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		confirm.setDaemon(true);
		confirm.start();

		// Runs on the event thread. Every SoftwareKey in the key list gets the PIN cache and the
		// key file, then nextStep is called until no step is left.
		SwingUtilities.invokeLater(() -> {
			SignProcess process = (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
			SelectKeys selectKeys = (SelectKeys) process.getStep("selectkeys");
			for (AbstractKeyProvider provider : new ArrayList<>(selectKeys.getKeyProviderList())) {
				if (provider instanceof SoftwareKey) {
					SoftwareKey key = (SoftwareKey) provider;
					key.setUsePinCache(true);
					key.setPinCache(TestKeys.PIN);
					key.setFileToLoad(new File(args[1]));
				}
			}
			while (process.hasNextStep()) {
				process.nextStep();
			}
			process.setCurrentStep(process.getCurrentStep().getStepName().getName());
			((WorkingStep) process.getCurrentStep()).run();
		});
		// If the return-code post has not ended the JVM within three minutes, it exits with status
		// 3, which the parent reports as a nonzero exit value.
		Thread.sleep(TimeUnit.MINUTES.toMillis(3));
		System.exit(3);
	}
}
