/*
 * Runs the verify process end to end against a local certificate validation server and checks the
 * total result of each report. setUp builds the inputs once: a CMS signature over a short text, a
 * signed PDF with one byte changed afterwards, and an unsigned text file. It then points the
 * process's config at the server. Each test goes through verify, which sets the report protocol
 * type, loads a new formular, adds the files, chooses a report folder and runs the verify step.
 * major then reads the total result from the first report of a working result. The process, the
 * server and the files are static and shared by all tests.
 */
package de.dalrefen.ecard.client.verify;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.PropertyHashedFile;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.sign.TestKeys;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyProcess;
import de.dalrefen.ecard.client.verify.control.step.Options;
import de.dalrefen.ecard.client.verify.control.step.SelectFiles;
import de.dalrefen.ecard.client.verify.control.step.Verify;
import de.drariren.csl.VerifyProtocolType;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.stub.cvs.CertificateValidationServerStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The verify process as the program joins it (behind the licence gate), against the stand-in of
 * the validation server. The working step shows a wait window, so the test needs a display.
 */
class VerifyProcessTest {

	/**
	 * JUnit fills this static directory once for the class; setUp writes keys and input files
	 * here, and each verify call gets its own report subfolder inside it.
	 */
	@TempDir
	static File dir;

	static TestKeys signer;
	static CertificateValidationServerStub server;
	static GUIClientStarter frame;
	static VerifyProcess process;
	static File cms;
	static File pdf;
	static File unsigned;

	@BeforeAll
	static void setUp() throws Exception {
		// The assumption is checked first, so a headless run creates nothing below, and tearDown
		// then finds server and frame still null.
		assumeFalse(GraphicsEnvironment.isHeadless(), "the verify step opens a wait window");
		TestKeys.initConfig();
		// Keeps the frame the Document held so tearDown can put it back, then clears it for the
		// runs below.
		frame = Document.getInstance().getFrame();
		Document.getInstance().setFrame(null);
		signer = TestKeys.create(dir, "signer");
		TestKeys serverKeys = TestKeys.create(dir, "relay");
		// Port 0 is passed and the real address is read back later with getUrl. The stub gets the
		// signer's certificate as its only listed certificate, and the relay key and certificate
		// as its own.
		server = new CertificateValidationServerStub(0, List.of(signer.certificate), serverKeys.keyPair.getPrivate(),
				serverKeys.certificate);
		server.start();

		byte[] text = "Bescheid".getBytes(StandardCharsets.UTF_8);
		cms = new File(dir, "bescheid.txt.p7s");
		// Passing true encapsulates the text in the CMS structure, so the .p7s file carries its
		// content and needs no separate data file.
		Files.write(cms.toPath(), cmsSign(text, true));
		pdf = new File(dir, "changed.pdf");
		signPdf(pdf);
		byte[] bytes = Files.readAllBytes(pdf.toPath());
		// ISO-8859-1 maps each byte to one char, so the string index is also the byte index.
		// bytes[pos + 1] is the M after the slash; writing N turns "/MediaBox" into "/NediaBox", a
		// change inside the bytes the signature covers, so the digest no longer matches.
		int pos = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("/MediaBox");
		bytes[pos + 1] = 'N';
		Files.write(pdf.toPath(), bytes);
		unsigned = new File(dir, "plain.txt");
		Files.write(unsigned.toPath(), text);

		// The process comes from the Document's factory, the same instance the program uses. It
		// gets empty properties and a validation service whose URL and default certificate are
		// those of the local server.
		process = (VerifyProcess) Document.getInstance().getProcessFactory().getProcess(VerifyProcess.PROCESS_NAME);
		process.setProperties(new XMLProperties());
		CertificateValidationServer cvs = new CertificateValidationServer();
		cvs.setUrl(server.getUrl());
		cvs.setDefaultCertificateBase64(Base64.getEncoder().encodeToString(serverKeys.certificate.getEncoded()));
		((VerifyConfig) process.getConfig()).setValidationService(cvs);
	}

	@AfterAll
	static void tearDown() throws Exception {
		// Both null checks cover a headless run, where setUp stopped before it assigned server or
		// frame.
		if (server != null) {
			server.close();
		}
		if (frame != null) {
			Document.getInstance().setFrame(frame);
		}
	}

	/**
	 * Signs content with SHA256withRSA using the signer key and puts the signer certificate into
	 * the store. With encapsulate true the content is embedded, as for the .p7s file; with false
	 * the signature is detached, as the PDF signature needs.
	 */
	private static byte[] cmsSign(byte[] content, boolean encapsulate) throws Exception {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer.keyPair.getPrivate()), signer.certificate));
		gen.addCertificates(new JcaCertStore(List.of(signer.certificate)));
		return gen.generate(new CMSProcessableByteArray(content), encapsulate).getEncoded();
	}

	/**
	 * Builds a one-page PDF in memory and loads it again. It adds a detached signature whose bytes
	 * come from cmsSign over the content PDFBox passes in; saveIncremental appends the signature
	 * after the loaded bytes.
	 */
	private static void signPdf(File file) throws Exception {
		java.io.ByteArrayOutputStream blank = new java.io.ByteArrayOutputStream();
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage());
			doc.save(blank);
		}
		try (PDDocument doc = PDDocument.load(blank.toByteArray())) {
			PDSignature signature = new PDSignature();
			signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			signature.setSubFilter(PDSignature.SUBFILTER_ETSI_CADES_DETACHED);
			signature.setSignDate(Calendar.getInstance());
			doc.addSignature(signature, (InputStream content) -> {
				try {
					return cmsSign(content.readAllBytes(), false);
				} catch (Exception e) {
					// The signing callback may only throw IOException, so any other failure from
					// cmsSign is wrapped in one.
					throw new java.io.IOException(e);
				}
			});
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				doc.saveIncremental(out);
			}
		}
	}

	/**
	 * Each call sets the protocol type on the shared validation server and loads a new formular
	 * before it adds files. It sends the reports to out, and the assertion prints the process's
	 * details if the inputs are not complete. The returned list comes from the Document, and the
	 * tests read it in the order the files were given.
	 */
	private static List<WorkingResult> verify(VerifyProtocolType type, File out, File... files) {
		((VerifyConfig) process.getConfig()).getCertificateValidationServer().setVerifyProtocolType(type);
		Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, process.createNewFormular());
		SelectFiles selectFiles = (SelectFiles) process.getStep("selectfiles");
		for (File f : files) {
			selectFiles.addFile(new ProcessSignedFile(f));
		}
		Options options = (Options) process.getStep("options");
		out.mkdirs();
		options.setVerifyReportTargetFolderType(TargetFolderType.oneSpecial);
		options.setVerifyReportTargetDir(out.getAbsolutePath());
		assertTrue(process.canProcess(), String.valueOf(process.getCompleteDetails()));
		((Verify) process.getStep("verify")).run(null);
		return Document.getInstance().getWorkingResults();
	}

	/**
	 * Fails with the error object as message unless the job finished. It then checks that the
	 * first result file exists and is not empty; that file is a PropertyHashedFile that carries
	 * the total result.
	 */
	private static MajorTotalResult major(WorkingResult result) {
		assertEquals(WorkingResult.Status.FINISHED, result.getCurrentState(), String.valueOf(result.getErrorObject()));
		File report = result.getResult().get(0);
		assertTrue(report.isFile() && report.length() > 0, report.toString());
		return ((PropertyHashedFile) report).getMajorTotalResult();
	}

	@Test
	void validCmsAndChangedPdfInEveryReportType() {
		// Every report type gets its own folder, for example report_xml for the xml type, so each
		// type writes its reports separately.
		for (VerifyProtocolType type : VerifyProtocolType.values()) {
			List<WorkingResult> results = verify(type, new File(dir, "report_" + type.name()), cms, pdf);
			// The report of the first file is named after its source, bescheid.txt.p7s.
			assertTrue(results.get(0).getResult().get(0).getName().startsWith("bescheid.txt.p7s"));
			assertEquals(MajorTotalResult.TOTAL_PASSED, major(results.get(0)), type.name());
			// The PDF was changed after signing, so its result must fail while the CMS file in the
			// same run passes.
			assertEquals(MajorTotalResult.TOTAL_FAILED, major(results.get(1)), type.name());
		}
	}

	@Test
	void fileWithoutSignatureGivesTheUnknownResultMessage() {
		// A file with no signature still finishes with a report, but its total result is
		// NOT_VALIDATED. Its error carries UNKNOWN, with the description filled in from the file's
		// absolute path.
		WorkingResult result = verify(VerifyProtocolType.xml, new File(dir, "report_plain"), unsigned).get(0);
		assertEquals(MajorTotalResult.NOT_VALIDATED, major(result));
		assertEquals(ErrorCode.UNKNOWN, result.getErrorObject().getErrorCode());
		assertEquals(ErrorCode.UNKNOWN.getDescription(unsigned.getAbsolutePath()), result.getErrorObject().getErrorMessage());
	}

	@Test
	void cancelledVerificationTimeLeavesTheCertificateAborted() throws Exception {
		// The certificate is written DER-encoded as a .cer file and verified on its own.
		File cer = new File(dir, "signer.cer");
		Files.write(cer.toPath(), signer.certificate.getEncoded());
		// Plays the user with up to 300 checks, 100 ms apart, about 30 seconds in all, looking for
		// a showing window that holds a JOptionPane. The first pane found gets CANCEL_OPTION as
		// its value on the event thread, and the thread ends.
		Thread user = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				for (Window window : Window.getWindows()) {
					JOptionPane pane = window.isShowing() ? optionPane(window) : null;
					if (pane != null) {
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		user.start();
		// verify does not return while the dialog is open, so the answer has to come from the
		// second thread; join waits for that thread to end before the state is checked.
		WorkingResult result = verify(VerifyProtocolType.xml, new File(dir, "report_cer"), cer).get(0);
		user.join();
		assertEquals(WorkingResult.Status.ABORTED, result.getCurrentState());
	}

	/**
	 * Searches the container's children depth first and returns the first JOptionPane in component
	 * order, or null when there is none.
	 */
	private static JOptionPane optionPane(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JOptionPane) {
				return (JOptionPane) component;
			}
			if (component instanceof Container) {
				JOptionPane pane = optionPane((Container) component);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}
