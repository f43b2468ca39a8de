/*
 * Drives the sign process through its steps the way the program does and checks the files it
 * writes. A new formular is made current, then files are added, the options set the formats, a
 * software key is loaded from a PKCS#12 file with a cached PIN, the target folder is set, and the
 * sign step runs on the calling thread. Results come back from the shared Document singleton. Each
 * output is checked with PDFBox, Bouncy Castle CMS or the JDK XML signature API. The process, key
 * file and folder are static and shared by all tests, so each test calls start() first and uses
 * its own file and folder names.
 */
package de.dalrefen.ecard.client.sign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.BooleanTriState;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.PDFSignatureType;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SignatureType;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.XMLSignatureType;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.sign.control.process.impl.SignConfig;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;
import de.dalrefen.ecard.client.sign.control.step.Options;
import de.dalrefen.ecard.client.sign.control.step.SelectFiles;
import de.dalrefen.ecard.client.sign.control.step.SelectKeys;
import de.dalrefen.ecard.client.sign.control.step.SelectTargetDir;
import de.dalrefen.ecard.client.sign.control.step.Sign;
import de.dalrefen.ecard.client.sign.gui.SignProcessHelper;
import de.dalrefen.ecard.client.sign.model.formular.process.impl.SignFormular;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

/**
 * The sign process as the program joins it (behind the licence gate): files, options, software
 * key, target folder, then the working step; every format the options offer.
 */
class SignProcessTest {

	/**
	 * One folder for the whole class, because the field is static. It holds the key file, every
	 * input and each test's output folder, so names must not clash between tests.
	 */
	@TempDir
	static File dir;

	/**
	 * Made once in setUp and reused: one key file and one process object for every test; what
	 * changes per test is the formular that start() makes current.
	 */
	static TestKeys keys;
	static SignProcess process;

	@BeforeAll
	static void setUp() throws Exception {
		// Must run before the key is created and the process is fetched. It makes sure the
		// configuration exists and that Document has the main window object the software key asks
		// about.
		TestKeys.installHiddenFrame();
		keys = TestKeys.create(dir, "signer");
		process = (SignProcess) Document.getInstance().getProcessFactory().getProcess(SignProcess.PROCESS_NAME);
		process.setProperties(new XMLProperties());
	}

	/**
	 * Creates a new formular and registers it as the process's instance in the factory. Every test
	 * calls this before it uses a step, so each test begins with a new formular.
	 */
	private static SignFormular start() {
		SignFormular formular = (SignFormular) process.createNewFormular();
		Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, formular);
		return formular;
	}

	/**
	 * Builds a software key tied to the key-selection step. The PIN goes into the cache before
	 * setFileToLoad, so loading the file can use the cached PIN rather than open the PIN dialog.
	 * The returned key is read only by the wrong-PIN test.
	 */
	private static SoftwareKey loadKey(char[] pin) {
		SelectKeys selectKeys = (SelectKeys) process.getStep("selectkeys");
		SoftwareKey key = new SoftwareKey(null, selectKeys, KeyUsage.SIGN, false);
		key.setUsePinCache(true);
		key.setPinCache(pin);
		key.setFileToLoad(keys.p12);
		return key;
	}

	/**
	 * Runs one whole sign pass in step order: new formular, files, options, key, target folder,
	 * then the sign step. Reason and location are fixed so the PDF test can read them back, and
	 * timestamps are turned off. The first test relies on the first result belonging to the first
	 * file passed in.
	 */
	private static List<WorkingResult> sign(SignatureType type, PDFSignatureType pdf, XMLSignatureType xml,
			TargetFolderType targetType, File target, ProcessSignedFile... files) {
		start();
		SelectFiles selectFiles = (SelectFiles) process.getStep("selectfiles");
		selectFiles.addFiles(files);
		Options options = (Options) process.getStep("options");
		options.setSignatureType(type);
		options.setPDFSignatureType(pdf);
		options.setXMLSignatureType(xml);
		options.setPDFSignatureReason("Freigabe");
		options.setPDFSignatureLocation("Berlin");
		options.createTimestamp(false);
		loadKey(TestKeys.PIN);
		SelectTargetDir targetDir = (SelectTargetDir) process.getStep("selecttargetfolder");
		targetDir.setTargetFolderTyp(targetType);
		// A null target, as used with sameAsSourceFolder, sets the folder to null instead of
		// calling getAbsolutePath on null.
		targetDir.setTargetFolder(target == null ? null : target.getAbsolutePath());
		// Stops before the sign step if any step is incomplete, and uses the process's own list of
		// incomplete details as the failure message.
		assertTrue(process.canProcess(), String.valueOf(process.getCompleteDetails()));
		((Sign) process.getStep("sign")).run(null);
		// Copied into a new list, so the caller's list is separate from the one Document holds.
		return new ArrayList<>(Document.getInstance().getWorkingResults());
	}

	private static File file(String name, byte[] content) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), content);
		return f;
	}

	/**
	 * Writes a one-page PDF with no form fields as input for the inline PDF signature.
	 */
	private static File blankPdf(String name) throws Exception {
		File pdf = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.save(pdf);
		}
		return pdf;
	}

	/**
	 * Checks the signer count first. For each signer it then takes the first embedded certificate
	 * that matches the signer ID and verifies with the Bouncy Castle provider. If no embedded
	 * certificate matches, iterator().next() throws and the test fails.
	 */
	private static void assertVerifies(CMSSignedData cms, int signers) throws Exception {
		assertEquals(signers, cms.getSignerInfos().size());
		for (SignerInformation signer : cms.getSignerInfos().getSigners()) {
			@SuppressWarnings("unchecked")
			X509CertificateHolder cert = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
			assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)));
		}
	}

	/**
	 * One pass with two files into outA: the PDF gets an inline signature and the text file is
	 * wrapped in an enveloped PKCS#7.
	 */
	@Test
	void signsPdfInlineAndTextEnvelopedIntoTargetFolder() throws Exception {
		File pdf = blankPdf("doc.pdf");
		byte[] text = "Hallo Welt".getBytes(StandardCharsets.UTF_8);
		File txt = file("hello.txt", text);
		File out = new File(dir, "outA");
		out.mkdirs();
		((SignConfig) process.getConfig()).setCreateSignatureField(true);

		List<WorkingResult> results = sign(SignatureType.envelopedPKCS7, PDFSignatureType.pdfInline,
				XMLSignatureType.noXmlInline, TargetFolderType.oneSpecial, out, new ProcessSignedFile(pdf),
				new ProcessSignedFile(txt));

		assertEquals(2, results.size());
		for (WorkingResult r : results) {
			assertEquals(WorkingResult.Status.FINISHED, r.getCurrentState(), String.valueOf(r.getErrorObject()));
		}
		// The inline-signed PDF keeps its base name with _signed before the extension, and it must
		// be the first file of the first result.
		File signedPdf = new File(out, "doc_signed.pdf");
		assertEquals(signedPdf, results.get(0).getResult().get(0));
		try (PDDocument doc = PDDocument.load(signedPdf)) {
			PDSignature sig = doc.getLastSignatureDictionary();
			assertEquals("Freigabe", sig.getReason());
			assertEquals("Berlin", sig.getLocation());
			// getSignedContent cuts out the byte ranges the signature covers. Together with the
			// CMS bytes from getContents, this forms a detached CMS that can be verified.
			byte[] signedContent = sig.getSignedContent(Files.readAllBytes(signedPdf.toPath()));
			assertVerifies(new CMSSignedData(new CMSProcessableByteArray(signedContent), sig.getContents(Files.readAllBytes(signedPdf.toPath()))), 1);
			PDSignatureField field = doc.getSignatureFields().get(0);
			// A widget rectangle with width above zero shows the field has a visible appearance,
			// which setCreateSignatureField(true) above asked for.
			assertTrue(field.getWidgets().get(0).getRectangle().getWidth() > 0, "visible stamp");
		}
		// The enveloped file is named after the source plus .p7s and carries the text itself, so
		// its content must equal the input bytes.
		CMSSignedData enveloped = new CMSSignedData(Files.readAllBytes(new File(out, "hello.txt.p7s").toPath()));
		assertArrayEquals(text, (byte[]) enveloped.getSignedContent().getContent());
		assertVerifies(enveloped, 1);
	}

	/**
	 * First pass: a detached PKCS#7 for the text file and an XML signature inside the XML file.
	 * Second pass: a second signer is added to the existing detached signature.
	 */
	@Test
	void signsDetachedXmlInlineAndAddsSecondDetachedSignature() throws Exception {
		byte[] text = "Vertrag".getBytes(StandardCharsets.UTF_8);
		File txt = file("contract.txt", text);
		File xml = file("data.xml", "<?xml version=\"1.0\"?><data><a>1</a></data>".getBytes(StandardCharsets.UTF_8));
		File out = new File(dir, "outB");
		out.mkdirs();

		List<WorkingResult> results = sign(SignatureType.detachedPKCS7, PDFSignatureType.noPdfInline,
				XMLSignatureType.xmlInline, TargetFolderType.oneSpecial, out, new ProcessSignedFile(txt),
				new ProcessSignedFile(xml));
		for (WorkingResult r : results) {
			assertEquals(WorkingResult.Status.FINISHED, r.getCurrentState(), String.valueOf(r.getErrorObject()));
		}
		File p7s = new File(out, "contract.txt.p7s");
		File copy = new File(out, "contract.txt");
		// With a detached signature and a separate target folder, the content is copied next to
		// its .p7s byte for byte.
		assertArrayEquals(text, Files.readAllBytes(copy.toPath()));
		// The signature is detached, so the content is supplied from outside when verifying.
		assertVerifies(new CMSSignedData(new CMSProcessableByteArray(text), Files.readAllBytes(p7s.toPath())), 1);

		File signedXml = new File(out, "data_signed.xml");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		org.w3c.dom.Document xmlDoc = dbf.newDocumentBuilder().parse(signedXml);
		// Parsing must be namespace-aware, or the XML-DSig Signature element is not found by
		// namespace; exactly one must be present.
		NodeList sigs = xmlDoc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		assertEquals(1, sigs.getLength());
		DOMValidateContext ctx = new DOMValidateContext(keys.certificate.getPublicKey(), sigs.item(0));
		// The base URI lets signature references resolve against the output folder. The line below
		// validates the signature value with the test certificate's public key.
		ctx.setBaseURI(out.toURI().toString());
		assertTrue(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).getSignatureValue().validate(ctx));

		// Pairs the existing .p7s with its content copy. multipleCmsSignatures marks the pair so
		// the new signer is added to that signature file.
		ProcessSignedFile existing = new ProcessSignedFile(p7s, copy);
		existing.multipleCmsSignatures = true;
		// With sameAsSourceFolder and no target, the output lands next to the inputs in outB. The
		// same .p7s must then hold two signers that both verify over the unchanged text.
		results = sign(SignatureType.detachedPKCS7, PDFSignatureType.noPdfInline, XMLSignatureType.noXmlInline,
				TargetFolderType.sameAsSourceFolder, null, existing);
		assertEquals(WorkingResult.Status.FINISHED, results.get(0).getCurrentState(), String.valueOf(results.get(0).getErrorObject()));
		assertVerifies(new CMSSignedData(new CMSProcessableByteArray(text), Files.readAllBytes(p7s.toPath())), 2);
	}

	/**
	 * Picks PDF inline and XML inline by clicking the option buttons, as a user would, instead of
	 * using the setters. It then checks the getters reflect those clicks and that the PDF still
	 * gets signed.
	 */
	@Test
	void pdfInlineChosenInTheOptionsViewHoldsAndSigns() throws Exception {
		File pdf = blankPdf("view.pdf");
		start();
		((SelectFiles) process.getStep("selectfiles")).addFiles(new ProcessSignedFile[] { new ProcessSignedFile(pdf) });
		Options options = (Options) process.getStep("options");
		options.createTimestamp(false);
		// The view is built and clicked on the event thread. invokeAndWait blocks until that work
		// ends, so the getter checks below see the clicks.
		SwingUtilities.invokeAndWait(() -> {
			options.setJComponent();
			for (String key : new String[] { "step.options.signaturetyp.pades.enabled", "step.options.signaturetyp.xades.enabled" }) {
				// Buttons are found by their label text from Messages, so a changed label makes
				// findButton return null and doClick throw.
				AbstractButton button = findButton(options.getJComponent(), Messages.getString(key));
				button.doClick();
				assertTrue(button.isSelected(), key);
			}
		});
		assertEquals(PDFSignatureType.pdfInline, options.getPDFSignatureType());
		assertEquals(XMLSignatureType.xmlInline, options.getXMLSignatureType());
		loadKey(TestKeys.PIN);
		File out = new File(dir, "outView");
		out.mkdirs();
		SelectTargetDir targetDir = (SelectTargetDir) process.getStep("selecttargetfolder");
		targetDir.setTargetFolderTyp(TargetFolderType.oneSpecial);
		targetDir.setTargetFolder(out.getAbsolutePath());
		((Sign) process.getStep("sign")).run(null);
		File signedPdf = new File(out, "view_signed.pdf");
		try (PDDocument doc = PDDocument.load(signedPdf)) {
			PDSignature sig = doc.getLastSignatureDictionary();
			byte[] bytes = Files.readAllBytes(signedPdf.toPath());
			assertVerifies(new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(bytes)), sig.getContents(bytes)), 1);
		}
	}

	/**
	 * Depth-first search of the component tree for the first button whose text equals the given
	 * label; returns null when none matches. A child container that holds the button is searched a
	 * second time to return it.
	 */
	private static AbstractButton findButton(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton button && text.equals(button.getText())) {
				return button;
			}
			if (component instanceof Container child && findButton(child, text) != null) {
				return findButton(child, text);
			}
		}
		return null;
	}

	@Test
	void relativePathsOfContentAndItsDetachedSignatureArePaired() throws Exception {
		File txt = file("annex.txt", "Anlage".getBytes(StandardCharsets.UTF_8));
		File out = new File(dir, "outR");
		out.mkdirs();
		// Makes a detached signature and its content copy in outR, so there is a real pair on disk
		// to name below.
		sign(SignatureType.detachedPKCS7, PDFSignatureType.noPdfInline, XMLSignatureType.noXmlInline,
				TargetFolderType.oneSpecial, out, new ProcessSignedFile(txt));
		// Both paths are made relative to the working directory, so the pairing is tested on
		// relative names rather than absolute ones.
		Path cwd = Path.of("").toAbsolutePath();
		String content = cwd.relativize(new File(out, "annex.txt").toPath()).toString();
		String signature = cwd.relativize(new File(out, "annex.txt.p7s").toPath()).toString();

		start();
		// Apart from the two paths, every choice is left at its default (empty string or
		// useDefault).
		SignFormular formular = (SignFormular) new SignProcessHelper().fillSignFormular("",
				new String[] {content, signature}, TargetFolderType.useDefault, "", SignatureType.useDefault,
				PDFSignatureType.useDefault, "", "", XMLSignatureType.useDefault, BooleanTriState.useDefault, true);

		// Two paths go in and one selected file comes out: the content and its signature are
		// merged into one entry, marked for a further CMS signature.
		assertEquals(1, formular.getSelectedFiles().size());
		assertTrue(formular.getSelectedFiles().get(0).multipleCmsSignatures);
	}

	/**
	 * With no files the file step stays incomplete and gives its tooltip text as the reason. The
	 * process as a whole then refuses to run and lists that text in its details.
	 */
	@Test
	void emptyFileListKeepsStepIncomplete() {
		start();
		SelectFiles selectFiles = (SelectFiles) process.getStep("selectfiles");
		assertFalse(selectFiles.isStateComplete());
		assertEquals(Messages.getString("selectfiles.incomplete.tooltip"), selectFiles.getInCompleteDetails());
		assertFalse(process.canProcess());
		assertTrue(process.getCompleteDetails().contains(selectFiles.getInCompleteDetails()));
	}

	@Test
	void wrongPinIsRefusedAndAskedAgain() {
		start();
		SelectKeys selectKeys = (SelectKeys) process.getStep("selectkeys");
		SoftwareKey key = new SoftwareKey(null, selectKeys, KeyUsage.SIGN, false);
		key.setUsePinCache(true);
		key.setPinCache("000000".toCharArray());
		// the cached PIN is refused, the cache is dropped and the PIN dialog is opened to ask
		// again (it cannot show in the test: no display, or a main window that is never shown)
		RuntimeException asked = assertThrows(RuntimeException.class, () -> key.setKeyPath(keys.p12, false));
		// The failure must come from the PIN dialog's code and not from some earlier error, so the
		// stack trace is searched for that class.
		assertTrue(Arrays.stream(asked.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("SoftKeyPINDialog")), asked.toString());
		// After the refusal the cached PIN is gone and no key provider has been added to the step.
		assertEquals(null, key.getPinCache());
		assertTrue(selectKeys.getKeyProviderToUse().isEmpty());
		// A key built afterwards with the right PIN still loads, so the failed attempt left
		// nothing behind that blocks a new one.
		assertNotNull(loadKey(TestKeys.PIN).getKey());
	}
}
