/*
 * Drives the encrypt and decrypt processes through their steps without user input. start gives a
 * process fresh properties and a new formular, adds the source files and sets one fixed target
 * folder. encrypt loads the recipient certificate from a file and runs the encrypt step, while
 * decrypt loads a PKCS#12 key with a cached PIN and runs the decrypt step. Both return a copy of
 * the document's working results, which the tests index by input file and check for status, output
 * files and round-trip contents. Test data is created once in a static folder shared by every
 * test, so each test writes into its own target folder.
 */
package de.dalrefen.ecard.client.decrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;
import de.dalrefen.ecard.client.decrypt.control.step.SelectFiles;
import de.dalrefen.ecard.client.decrypt.control.step.SelectKeys;
import de.dalrefen.ecard.client.encrypt.control.process.impl.EncryptProcess;
import de.dalrefen.ecard.client.encrypt.control.step.SelectCertificates;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.CancellingErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKey;
import de.dalrefen.ecard.client.model.keyprovider.SoftwareKeyList;
import de.dalrefen.ecard.client.sign.TestKeys;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Encrypt and decrypt processes as the program joins them (behind the licence gate): files are
 * encrypted for a recipient certificate and decrypted back with its PKCS#12 key.
 */
class EncryptDecryptProcessTest {

	/**
	 * Static so the files and keys made in setUp are available to every test of the class.
	 */
	@TempDir
	static File dir;

	static TestKeys recipient;
	static File f1;
	static File f2;
	static byte[] c1;
	static byte[] c2;

	@BeforeAll
	static void setUp() throws Exception {
		TestKeys.installHiddenFrame();
		recipient = TestKeys.create(dir, "recipient");
		c1 = "erste Datei".getBytes("UTF-8");
		// The second file is 5000 random bytes from a fixed seed, so its content is binary and the
		// same on every run.
		c2 = new byte[5000];
		new Random(7).nextBytes(c2);
		f1 = new File(dir, "one.txt");
		f2 = new File(dir, "two.bin");
		Files.write(f1.toPath(), c1);
		Files.write(f2.toPath(), c2);
	}

	/**
	 * Each call sets empty XMLProperties and a new formular for the process, so selections from an
	 * earlier run of the same process are replaced before files are added.
	 */
	private static ProcessI start(ProcessI process, File target, File... files) {
		process.setProperties(new XMLProperties());
		Document.getInstance().getProcessFactory().setProcessesFormularInstance(process, process.createNewFormular());
		SelectFiles selectFiles = (SelectFiles) process.getStep("selectfiles");
		for (File f : files) {
			selectFiles.addFile(new ProcessFileSeen(f));
		}
		de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir targetDir =
				(de.dalrefen.ecard.client.control.step.AbstractSelectTargetDir) process.getStep("selecttargetfolder");
		// The target folder is created here and set as the one special target folder of the
		// process.
		target.mkdirs();
		targetDir.setTargetFolderTyp(TargetFolderType.oneSpecial);
		targetDir.setTargetFolder(target.getAbsolutePath());
		return process;
	}

	private static List<WorkingResult> encrypt(File target, boolean zip, File... files) throws Exception {
		ProcessI process = start(Document.getInstance().getProcessFactory().getProcess(EncryptProcess.PROCESS_NAME), target, files);
		// The certificate is written in its encoded form to recipient.cer and loaded through a
		// SoftwareKeyList built for the certificate step, as if the user had chosen that file.
		File cer = new File(dir, "recipient.cer");
		Files.write(cer.toPath(), recipient.certificate.getEncoded());
		SelectCertificates certificates = (SelectCertificates) process.getStep("selectcertificates");
		new SoftwareKeyList(certificates, KeyUsage.ENCRYPT).setFileToLoad(cer);
		((de.dalrefen.ecard.client.encrypt.control.step.SelectTargetDir) process.getStep("selecttargetfolder")).createZipArchiv(zip);
		// The process must be ready to run; if it is not, the failure message shows
		// getCompleteDetails.
		assertTrue(process.canProcess(), String.valueOf(process.getCompleteDetails()));
		((WorkingStep) process.getStep("encrypt")).run(null);
		// A copy is returned so the caller's list does not change when the document's list does.
		return new ArrayList<>(Document.getInstance().getWorkingResults());
	}

	private static List<WorkingResult> decrypt(TestKeys key, File target, boolean unzip, File... files) {
		ProcessI process = start(Document.getInstance().getProcessFactory().getProcess(DecryptProcess.PROCESS_NAME), target, files);
		// The key is built directly for the selectkeys step with DECRYPT usage, and its PIN cache
		// is switched on and filled before the key file is loaded.
		SoftwareKey softwareKey = new SoftwareKey(null, (SelectKeys) process.getStep("selectkeys"), KeyUsage.DECRYPT, false);
		softwareKey.setUsePinCache(true);
		softwareKey.setPinCache(TestKeys.PIN);
		softwareKey.setFileToLoad(key.p12);
		((de.dalrefen.ecard.client.decrypt.control.step.SelectTargetDir) process.getStep("selecttargetfolder")).extractZipAfterDecrypt(unzip);
		assertTrue(process.canProcess(), String.valueOf(process.getCompleteDetails()));
		((WorkingStep) process.getStep("decrypt")).run(null);
		return new ArrayList<>(Document.getInstance().getWorkingResults());
	}

	@Test
	void encryptsForCertificateAndDecryptsWithItsKey() throws Exception {
		File enc = new File(dir, "enc");
		List<WorkingResult> encrypted = encrypt(enc, false, f1, f2);
		assertEquals(WorkingResult.Status.FINISHED, encrypted.get(0).getCurrentState(), String.valueOf(encrypted.get(0).getErrorObject()));
		assertEquals(WorkingResult.Status.FINISHED, encrypted.get(1).getCurrentState());
		// Encrypted output keeps the source name with .p7m added, and the first result names that
		// file.
		File e1 = new File(enc, "one.txt.p7m");
		File e2 = new File(enc, "two.bin.p7m");
		assertEquals(e1, encrypted.get(0).getResult().get(0));

		File dec = new File(dir, "dec");
		List<WorkingResult> decrypted = decrypt(recipient, dec, false, e1, e2);
		assertEquals(WorkingResult.Status.FINISHED, decrypted.get(0).getCurrentState(), String.valueOf(decrypted.get(0).getErrorObject()));
		assertArrayEquals(c1, Files.readAllBytes(new File(dec, "one.txt").toPath()));
		assertArrayEquals(c2, Files.readAllBytes(new File(dec, "two.bin").toPath()));
	}

	@Test
	void zipOptionsPackBeforeEncryptAndExtractAfterDecrypt() throws Exception {
		File enc = new File(dir, "encZip");
		List<WorkingResult> encrypted = encrypt(enc, true, f1, f2);
		assertEquals(WorkingResult.Status.FINISHED, encrypted.get(0).getCurrentState(), String.valueOf(encrypted.get(0).getErrorObject()));
		// With zip switched on, both files go into one archive named after the first file,
		// one.zip.p7m; the first result finishes and the second is marked ZIPPED.
		assertEquals(WorkingResult.Status.ZIPPED, encrypted.get(1).getCurrentState());
		File archive = new File(enc, "one.zip.p7m");
		assertTrue(archive.isFile());

		// Decrypting without extraction leaves the archive one.zip in the target folder.
		File packed = new File(dir, "decPacked");
		decrypt(recipient, packed, false, archive);
		assertTrue(new File(packed, "one.zip").isFile());

		File dec = new File(dir, "decZip");
		// With extraction switched on, both original files come out and the result is marked
		// UNZIPPED.
		List<WorkingResult> decrypted = decrypt(recipient, dec, true, archive);
		assertEquals(WorkingResult.Status.UNZIPPED, decrypted.get(0).getCurrentState(), String.valueOf(decrypted.get(0).getErrorObject()));
		assertArrayEquals(c1, Files.readAllBytes(new File(dec, "one.txt").toPath()));
		assertArrayEquals(c2, Files.readAllBytes(new File(dec, "two.bin").toPath()));
	}

	@Test
	void wrongKeyGivesKeyNotFoundAndAbbrechenStopsTheRun() throws Exception {
		File enc = new File(dir, "encWrong");
		encrypt(enc, false, f1, f2);
		// A second key pair the files were not encrypted for.
		TestKeys other = TestKeys.create(dir, "other");
		// With CancellingErrorHandler in place, the first file is expected to end in ERROR with
		// KEY_NOT_FOUND and the second to be marked ABORTED.
		Document.getInstance().setErrorHandler(new CancellingErrorHandler());
		List<WorkingResult> decrypted = decrypt(other, new File(dir, "decWrong"), false, new File(enc, "one.txt.p7m"),
				new File(enc, "two.bin.p7m"));
		assertEquals(WorkingResult.Status.ERROR, decrypted.get(0).getCurrentState());
		assertEquals(ErrorCode.KEY_NOT_FOUND, decrypted.get(0).getErrorObject().getErrorCode());
		assertEquals(WorkingResult.Status.ABORTED, decrypted.get(1).getCurrentState());
	}
}
