/*
 * Decrypts every selected file in one run, either with a password or with the key and certificate
 * of the first decrypt key provider. Each file is decrypted into the temp folder and then moved to
 * the target folder, or unpacked there when zip extraction is chosen and the content is a zip
 * archive. Per-file outcomes are recorded in the WorkingResult states. Once the run is cancelled,
 * the remaining files are marked aborted. After the loop, successfully handled sources may be
 * deleted, and finished ends the run.
 */
package de.dalrefen.ecard.client.decrypt.control.step;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.CryptWorkingStep;
import de.dalrefen.ecard.client.decrypt.DecryptFunction;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptConfig;
import de.dalrefen.ecard.client.decrypt.gui.step.DecryptView;
import de.dalrefen.ecard.client.decrypt.model.formular.process.DecryptProcessFormular;
import de.dalrefen.ecard.client.model.DetachableFile;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.TargetFolderType;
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
import java.io.OutputStream;
import java.security.Security;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Working step of the decrypt process: decrypts every selected CMS enveloped-data file with the
 * chosen key (certificate) or a password, writes the content to the target folder and, if
 * chosen, extracts a decrypted zip archive.
 */
public class Decrypt extends CryptWorkingStep {

	private static final Logger LOG = LogManager.getLogger(Decrypt.class);

	/**
	 * Compared case-insensitively against the end of the file name. These suffixes do not overlap,
	 * so their order does not matter.
	 */
	private static final String[] ENCRYPTED_SUFFIXES = { ".p7m", ".enz", ".p7e" };

	/**
	 * Compared with the first four bytes of the decrypted file, read as a little-endian int.
	 */
	private static final int ZIP_MAGIC = 0x04034b50;

	public Decrypt() {
		super(StepFactory.StepName.decrypt);
	}

	@Override
	public void setJComponent() {
		viewPanel = new DecryptView(this);
	}

	@Override
	public void run(SubsequentProcess process) {
		LOG.info("------- Start Entschluesseln ... -------");
		// Registers BouncyCastle only when it is not already present, so repeated runs do not add
		// the provider twice.
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		// Clears the repeat answers and the last error of the previous run before the working
		// results are read below.
		beginRun();
		Document document = Document.getInstance();

		DecryptProcessFormular formular = (DecryptProcessFormular) form;
		List<WorkingResult> workingResults = document.getWorkingResults();

		// On an unwritable target folder, checkTargetFolder has already ended the run through
		// abortAll, so nothing else may happen here.
		if (!checkTargetFolder(formular, process)) {
			return;
		}

		char[] password = null;
		KeyProvider keyProvider = null;
		// A null flag counts as false, so the run falls back to certificate mode.
		if (Boolean.TRUE.equals(formular.usePassword())) {
			password = askPasswordOrAbort(process);
			if (password == null) {
				return;
			}
		} else {
			List<KeyProvider> keyProviders = formular.getKeyProvider(KeyUsage.DECRYPT);
			// Only the first provider is used. An empty list, or a provider without a key or
			// certificate, aborts every file with KEY_NOT_FOUND.
			keyProvider = keyProviders.isEmpty() ? null : keyProviders.get(0);
			if (keyProvider == null || keyProvider.getKey() == null || keyProvider.getCertificate() == null) {
				abortAll(process, ErrorCode.KEY_NOT_FOUND, WorkingResult.Status.ERROR, "");
				return;
			}
		}

		boolean extractZip = Boolean.TRUE.equals(formular.extractZipArchiv());
		int errorCounter = 0;
		boolean cancelled = false;
		// finished later sends the same progress type with the value 1.
		document.notifyProgressListeners(ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_SIGNATURE, -1);
		// The block request is removed in the outer finally, so it is released even if the loop
		// throws.
		formular.addBlockRequest();
		try {
			for (WorkingResult workingResult : workingResults) {
				// Reset per file so that abortError below reads the error of this file only.
				document.resetLastErrorObject();
				// After a cancel, every later file is marked ABORTED through cancel and is not
				// counted in errorCounter.
				if (cancelled) {
					cancel(workingResult);
					continue;
				}
				// If the source is refused, the error just reported decides through abortError
				// whether the rest of the run is cancelled.
				if (!checkSourceFileBeforeProcess(workingResult, formular.getTargetFolderType())) {
					cancelled = document.getLastReportedErrorObject().abortError();
					errorCounter++;
					continue;
				}
				workingResult.setCurrentState(WorkingResult.Status.WORKING);
				DetachableFile sourceFile = workingResult.getSourceFile();
				String resultFileName = getResultFileName(sourceFile);

				Repeat currentRepeat = checkTarget(formular, sourceFile, resultFileName);
				// The cancel answer is read from the lastRepeat field, not from the returned
				// value. It aborts this file and cancels every later one.
				if (Repeat.CANCEL == lastRepeat) {
					workingResult.setCurrentState(WorkingResult.Status.ABORTED);
					cancelled = true;
					errorCounter++;
					continue;
				}
				// A skip answer drops only this file. It counts as an error, and the run goes on.
				if (Repeat.SKIP == currentRepeat || Repeat.SKIP_ALL == currentRepeat) {
					cancel(workingResult);
					errorCounter++;
					continue;
				}

				// tempFile is deleted in the finally below whatever happens, so only moved or
				// extracted files remain.
				File tempFile = new File(getTempFolder(), resultFileName);
				try {
					// In this branch keyProvider is non-null, because the code above returned
					// otherwise.
					if (password != null) {
						DecryptFunction.passwordDecryption(password, sourceFile, tempFile);
					} else {
						DecryptFunction.certificateDecryption(keyProvider.getKey(), keyProvider.getCertificate(),
								sourceFile, tempFile);
					}
					// Extraction needs both the option and the zip header. A non-zip result is
					// moved as a single file even when extraction is chosen.
					if (extractZip && isZip(tempFile)) {
						unzip(formular, workingResult, sourceFile, tempFile);
						workingResult.setCurrentState(WorkingResult.Status.UNZIPPED);
					} else {
						File resultFile = moveResultDocumentToTargetFolder(formular,
								new File(sourceFile.getParentFile(), resultFileName), tempFile, resultFileName,
								false, false, false, true, false);
						workingResult.addResultFile(resultFile);
						workingResult.setCurrentState(WorkingResult.Status.FINISHED);
					}
				} catch (CMSException e) {
					LOG.error("decryption failed: {}", e.getMessage());
					fail(workingResult, ErrorCode.KEY_NOT_FOUND, sourceFile.getName());
					errorCounter++;
					cancelled = document.getLastReportedErrorObject().abortError();
				} catch (FileExistException | FileInUseException e) {
					LOG.error("", e);
					workingResult.getResult().clear();
					workingResult.setCurrentState(WorkingResult.Status.ABORTED);
					errorCounter++;
				} catch (Exception e) {
					LOG.error("Unerwarteter Fehler", e);
					fail(workingResult, ErrorCode.UNKNOWN, e.toString());
					errorCounter++;
					cancelled = document.getLastReportedErrorObject().abortError();
				} finally {
					// Runs for every file, including failed ones, so the progress listeners see
					// each file once.
					deleteTemp(tempFile);
					notifyProgressListener(null, workingResult);
				}
			}
		} finally {
			formular.removeBlockRequest();
		}
		// Runs after the loop, so sources are deleted only once every file has a final state.
		deleteSourceFiles(workingResults);
		finished(process, cancelled, errorCounter);
		LOG.info("------- Entschluesseln abgeschlossen -------");
	}

	/**
	 * Name of the decrypted file: the name without the suffix of the encrypted file
	 * ("a.pdf.p7m" gives "a.pdf"); other names get "_decrypted" before their extension.
	 */
	static String getResultFileName(File sourceFile) {
		String name = sourceFile.getName();
		for (String suffix : ENCRYPTED_SUFFIXES) {
			// The length check keeps a bare ".p7m" from becoming an empty name. It falls to the
			// dot rule instead: lastIndexOf gives 0, which is not above 0, so the result is
			// ".p7m_decrypted".
			if (name.toLowerCase().endsWith(suffix) && name.length() > suffix.length()) {
				return name.substring(0, name.length() - suffix.length());
			}
		}
		int dot = name.lastIndexOf('.');
		// For example, "report.txt" (dot at 6) becomes "report_decrypted.txt", and "data" becomes
		// "data_decrypted".
		return dot > 0 ? name.substring(0, dot) + "_decrypted" + name.substring(dot) : name + "_decrypted";
	}

	/**
	 * Asks what to do when the result file exists already; a name without extension that exists
	 * is skipped.
	 */
	private Repeat checkTarget(DecryptProcessFormular formular, File sourceFile, String resultFileName) {
		// Names with an extension use the common check, which may ask the user.
		if (resultFileName.contains(".")) {
			return canMoveDocumentsToTargetFolder(formular.getTargetFolderType(), formular.getTargetFolder(),
					formular.getLocalCopyFolder(), sourceFile, resultFileName, false, false);
		}
		// Names without an extension are checked only for existence: in the special target folder,
		// or else in the source file's own folder.
		String folder = TargetFolderType.oneSpecial == formular.getTargetFolderType() ? formular.getTargetFolder()
				: sourceFile.getParent();
		return new File(folder, resultFileName).exists() ? Repeat.SKIP : null;
	}

	private static boolean isZip(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			// readNBytes returns fewer bytes for a file of 0 to 3 bytes, so such a file is never
			// treated as a zip.
			byte[] head = in.readNBytes(4);
			return head.length == 4
					&& ((head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24) == ZIP_MAGIC;
		}
	}

	/**
	 * Extracts the entries of the decrypted archive into the target folder; every extracted file
	 * becomes a result. Entries that would leave the folder are refused.
	 */
	private void unzip(DecryptProcessFormular formular, WorkingResult workingResult, File sourceFile, File zipFile)
			throws IOException, FileExistException, FileInUseException {
		// nanoTime gives each run its own folder. mkdirs also returns false if the folder already
		// exists, which raises an IOException.
		File unzipFolder = new File(getTempFolder(), "unzip_" + System.nanoTime());
		if (!unzipFolder.mkdirs()) {
			throw new IOException("could not create " + unzipFolder);
		}
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				// Only the last path component is kept, so "dir/a.txt" is extracted as "a.txt" and
				// no entry can name a path outside unzipFolder.
				String entryName = new File(entry.getName()).getName();
				// An empty or ".." name throws, and run reports the whole file as failed.
				if (entryName.isEmpty() || entryName.equals("..")) {
					throw new IOException("illegal zip entry " + entry.getName());
				}
				File extracted = new File(unzipFolder, entryName);
				try (OutputStream out = new FileOutputStream(extracted)) {
					zin.transferTo(out);
				}
				Repeat repeat = checkTarget(formular, sourceFile, entryName);
				// A skip or cancel answer here drops only this entry. It does not stop the loop or
				// the run.
				if (Repeat.SKIP == repeat || Repeat.SKIP_ALL == repeat || Repeat.CANCEL == repeat) {
					continue;
				}
				File resultFile = moveResultDocumentToTargetFolder(formular, new File(sourceFile.getParentFile(), entryName),
						extracted, entryName, false, false, false, true, false);
				workingResult.addResultFile(resultFile);
			}
		} finally {
			// The extraction folder is removed even when an entry fails.
			Utils.deleteRecursive(unzipFolder, true);
		}
	}

	private void deleteSourceFiles(List<WorkingResult> workingResults) {
		// Deletes only when the parent's config is a DecryptConfig with the delete option set.
		if (!(parent.getConfig() instanceof DecryptConfig) || !((DecryptConfig) parent.getConfig()).useDeleteSource()) {
			return;
		}
		for (WorkingResult workingResult : workingResults) {
			// A source is kept unless the file finished or was unzipped with at least one result
			// that is not the source itself. If unzip skipped every entry, the result list is
			// empty, so the source stays. A failed delete is only logged.
			boolean done = WorkingResult.Status.FINISHED == workingResult.getCurrentState()
					|| WorkingResult.Status.UNZIPPED == workingResult.getCurrentState();
			if (done && !workingResult.getResult().isEmpty()
					&& !workingResult.getResult().contains(workingResult.getSourceFile())
					&& !workingResult.getSourceFile().delete()) {
				LOG.debug("could not delete file: {}", workingResult.getSourceFile());
			}
		}
	}

	/**
	 * Asks for the password the files were encrypted with.
	 *
	 * @return the password, null if cancelled
	 */
	@Override
	protected char[] askPassword() {
		JPasswordField field = new JPasswordField(20);
		int answer = JOptionPane.showConfirmDialog(Document.getInstance().getFrame(), field,
				de.dalrefen.ecard.client.Messages.getString("step.decrypt.password.title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// An empty password is treated like Cancel: it returns null, and askPasswordOrAbort then
		// aborts the run with PIN_INPUT_CANCEL.
		if (answer != JOptionPane.OK_OPTION || field.getPassword().length == 0) {
			return null;
		}
		return field.getPassword();
	}
}
