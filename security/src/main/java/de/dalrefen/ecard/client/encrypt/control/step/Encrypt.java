/*
 * Runs the final encrypt step. run first checks the target folder, then gets either a password or
 * the recipient certificates, and then validates every source file. It then either zips all valid
 * files into one temporary archive and encrypts that as the first file's result, or encrypts each
 * file on its own. encrypt writes each result into the temp folder and then moves it to the
 * target. The cancel state comes from lastRepeat and from the abort flag of the last reported
 * error, and a block request on the form is held for the whole loop.
 */
package de.dalrefen.ecard.client.encrypt.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.CryptWorkingStep;
import de.dalrefen.ecard.client.encrypt.EncryptFunction;
import de.dalrefen.ecard.client.encrypt.gui.step.EncryptView;
import de.dalrefen.ecard.client.encrypt.model.formular.process.EncryptProcessFormular;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.FileExistException;
import de.dalrefen.ecard.client.model.error.FileInUseException;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;
import de.drariren.csl.ECardProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Working step of the encrypt process: encrypts every selected file (or, with the zip option, one
 * zip archive of all files) into CMS enveloped data "&lt;name&gt;.p7m" for the recipient
 * certificates or a password and writes it to the target folder.
 */
public class Encrypt extends CryptWorkingStep {

	private static final Logger LOG = LogManager.getLogger(Encrypt.class);

	/**
	 * Suffix of the encrypted files
	 */
	public static final String SUFFIX = ".p7m";

	public Encrypt() {
		super(StepFactory.StepName.encrypt);
	}

	@Override
	public void setJComponent() {
		viewPanel = new EncryptView(this);
	}

	@Override
	public void run(SubsequentProcess process) {
		LOG.info("------- Start Verschluesseln ... -------");
		beginRun();
		Document document = Document.getInstance();

		EncryptProcessFormular formular = (EncryptProcessFormular) form;
		List<WorkingResult> workingResults = document.getWorkingResults();

		if (!checkTargetFolder(formular, process)) {
			return;
		}

		char[] password = null;
		List<X509Certificate> recipients = new ArrayList<>();
		// usePassword is a Boolean, so null counts as certificate mode.
		if (Boolean.TRUE.equals(formular.usePassword())) {
			password = askPasswordOrAbort(process);
			// A null password ends the run right here, without calling finished.
			if (password == null) {
				return;
			}
		} else {
			// Providers without a certificate are skipped silently; the run is aborted with
			// KEY_NOT_FOUND only when none remain.
			for (KeyProvider keyProvider : formular.getKeyProvider(KeyUsage.ENCRYPT)) {
				if (keyProvider.getCertificate() != null) {
					recipients.add(keyProvider.getCertificate());
				}
			}
			if (recipients.isEmpty()) {
				abortAll(process, ErrorCode.KEY_NOT_FOUND, WorkingResult.Status.ERROR, "");
				return;
			}
		}

		// A null zip choice counts as no zip.
		boolean createZip = Boolean.TRUE.equals(formular.createZipArchiv());
		int errorCounter = 0;
		boolean cancelled = false;
		document.notifyProgressListeners(ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_SIGNATURE, -1);
		// This is paired with removeBlockRequest in the finally block below, so the block is
		// released even if a step throws.
		formular.addBlockRequest();
		try {
			List<WorkingResult> toEncrypt = new ArrayList<>();
			// This first pass only validates sources. A failed check whose error is an abort error
			// sets cancelled, and every later file is then marked cancelled but not counted as an
			// error.
			for (WorkingResult workingResult : workingResults) {
				document.resetLastErrorObject();
				if (cancelled) {
					cancel(workingResult);
					continue;
				}
				if (!checkSourceFileBeforeProcess(workingResult, formular.getTargetFolderType())) {
					cancelled = document.getLastReportedErrorObject().abortError();
					errorCounter++;
					continue;
				}
				toEncrypt.add(workingResult);
			}

			// The zip path needs at least one valid file and no cancel. Otherwise the per-file
			// loop runs, and if cancelled is set it cancels every file.
			if (createZip && !toEncrypt.isEmpty() && !cancelled) {
				WorkingResult first = toEncrypt.get(0);
				// The archive is named after the first valid file and placed in the temp folder;
				// for example, "report.pdf" gives "report.zip".
				File zipFile = new File(getTempFolder(), zipName(first.getSourceFile()));
				try {
					zip(toEncrypt, zipFile);
					// Every file except the first is marked ZIPPED, and the first file carries the
					// encrypted archive as its result.
					for (WorkingResult workingResult : toEncrypt.subList(1, toEncrypt.size())) {
						workingResult.setZipped(true);
						workingResult.setCurrentState(WorkingResult.Status.ZIPPED);
					}
					first.setZipped(true);
					// The result name comes from the archive, for example "report.zip.p7m".
					if (!encrypt(formular, first, zipFile, recipients, password)) {
						errorCounter++;
						cancelled = Repeat.CANCEL == lastRepeat || document.getLastReportedErrorObject().abortError();
					}
				} catch (IOException e) {
					LOG.error("zip failed", e);
					document.reportError(ErrorCode.UNKNOWN, true, e.toString());
					// A zip failure marks every file as an error and counts each one; for example,
					// three files add 3 to errorCounter.
					markAll(toEncrypt, WorkingResult.Status.ERROR);
					errorCounter += toEncrypt.size();
				} finally {
					// The unencrypted archive is deleted whether encryption succeeded or not.
					deleteTemp(zipFile);
				}
			} else {
				for (WorkingResult workingResult : toEncrypt) {
					if (cancelled) {
						cancel(workingResult);
						continue;
					}
					if (!encrypt(formular, workingResult, workingResult.getSourceFile(), recipients, password)) {
						errorCounter++;
						cancelled = Repeat.CANCEL == lastRepeat || document.getLastReportedErrorObject().abortError();
					}
				}
			}
		} finally {
			formular.removeBlockRequest();
		}
		// finished receives the cancel flag and the error count only after the block request has
		// been released.
		finished(process, cancelled, errorCounter);
		LOG.info("------- Verschluesseln abgeschlossen -------");
	}

	/**
	 * Encrypts one file into the target folder; the result is added to the working result.
	 *
	 * @return true if the file was encrypted
	 */
	private boolean encrypt(EncryptProcessFormular formular, WorkingResult workingResult, File content,
			List<X509Certificate> recipients, char[] password) {
		workingResult.setCurrentState(WorkingResult.Status.WORKING);
		// The name comes from content, not from the source file, because in zip mode content is
		// the archive.
		String resultFileName = content.getName() + SUFFIX;
		File sourceFile = workingResult.getSourceFile();
		// The target is checked before anything is encrypted. SKIP, SKIP_ALL or a CANCEL stored in
		// lastRepeat cancels this file without writing anything.
		Repeat currentRepeat = canMoveDocumentsToTargetFolder(formular.getTargetFolderType(), formular.getTargetFolder(),
				formular.getLocalCopyFolder(), sourceFile, resultFileName, false, false);
		if (Repeat.CANCEL == lastRepeat || Repeat.SKIP == currentRepeat || Repeat.SKIP_ALL == currentRepeat) {
			cancel(workingResult);
			return false;
		}
		// Encryption writes only into the temp folder; moveResultDocumentToTargetFolder is what
		// puts the file into the target.
		File tempFile = new File(getTempFolder(), resultFileName);
		try {
			if (password != null) {
				EncryptFunction.passwordEncryption(password, content, tempFile);
			} else {
				EncryptFunction.certificateEncryption(recipients, content, tempFile);
			}
			File resultFile = moveResultDocumentToTargetFolder(formular,
					new File(sourceFile.getParentFile(), resultFileName), tempFile, resultFileName, false, false, false,
					true, false);
			workingResult.addResultFile(resultFile);
			workingResult.setCurrentState(WorkingResult.Status.FINISHED);
			return true;
		} catch (FileExistException | FileInUseException e) {
			LOG.error("", e);
			workingResult.getResult().clear();
			workingResult.setCurrentState(WorkingResult.Status.ABORTED);
		} catch (Exception e) {
			LOG.error("encryption failed", e);
			fail(workingResult, ErrorCode.UNKNOWN, e.toString());
		} finally {
			// The temp result is deleted and progress is reported on every exit, whether it
			// succeeded or failed.
			deleteTemp(tempFile);
			notifyProgressListener(null, workingResult);
		}
		return false;
	}

	/**
	 * Name of the zip archive: the name of the first file with ".zip" in place of its extension.
	 */
	static String zipName(File first) {
		String name = first.getName();
		// With dot > 0, names that start with a dot stay whole: ".profile" gives ".profile.zip",
		// while "a.tar.gz" gives "a.tar.zip".
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name) + ".zip";
	}

	private static void zip(List<WorkingResult> workingResults, File zipFile) throws IOException {
		Set<String> names = new HashSet<>();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (WorkingResult workingResult : workingResults) {
				File file = workingResult.getSourceFile();
				String name = file.getName();
				// Duplicate entry names get a counter prefix: a second "a.txt" becomes "1_a.txt",
				// and a third becomes "2_a.txt".
				for (int i = 1; !names.add(name); i++) {
					name = i + "_" + file.getName();
				}
				out.putNextEntry(new ZipEntry(name));
				try (InputStream in = new FileInputStream(file)) {
					// transferTo copies the whole file into the current entry, and the file stream
					// is closed before closeEntry.
					in.transferTo(out);
				}
				out.closeEntry();
			}
		}
	}

	/**
	 * Asks for the password twice.
	 *
	 * @return the password, null if cancelled or the two entries differ
	 */
	@Override
	protected char[] askPassword() {
		JPasswordField first = new JPasswordField(20);
		JPasswordField second = new JPasswordField(20);
		JPanel panel = new JPanel(new java.awt.GridLayout(2, 1));
		panel.add(first);
		panel.add(second);
		int answer = JOptionPane.showConfirmDialog(Document.getInstance().getFrame(), panel,
				Messages.getString("step.encrypt.password.title"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// An empty first entry is rejected even when both fields match, so pressing OK with two
		// empty fields returns null.
		if (answer != JOptionPane.OK_OPTION || first.getPassword().length == 0
				|| !Arrays.equals(first.getPassword(), second.getPassword())) {
			return null;
		}
		return first.getPassword();
	}
}
