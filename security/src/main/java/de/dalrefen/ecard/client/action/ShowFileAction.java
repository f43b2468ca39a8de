/*
 * Opens every file listed by the linked ViewFilesAction with the operating system's default
 * application and reports the outcome back through setShowSuccess. A file without a digest first
 * gets a SHA-256 digest. Files that Utils recognises as CMS are verified first. If no signature
 * fails its math check, the encapsulated content is written to a uniquely named file in the step
 * temp folder and that file is opened instead. If verification or extraction fails, the CMS file
 * itself is opened, and an error while opening shows a failure message on the parent component.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.HashedFile;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.bouncycastle.cms.CMSException;

public class ShowFileAction extends AbstractSignerAction {

	private static final long serialVersionUID = -6467537194059882552L;

	private static final String ACTION_NAME_KEY = "action.showfile";

	/**
	 * Supplies the file list and receives the success flag; transient, so it is not written when
	 * the action is serialized.
	 */
	private final transient ViewFilesAction viewFileAction;

	public ShowFileAction(Component parent, ViewFilesAction viewfileAction) {
		super(ACTION_NAME_KEY, parent);
		this.viewFileAction = viewfileAction;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		LOG.trace("- Event : {} ", evt);

		List<ViewableProcessFile> allFiles = viewFileAction.getFiles();

		// Files are opened one after another, and the success flag keeps only the last file's
		// outcome.
		for (ViewableProcessFile pfs : allFiles) {
			LOG.trace("- Datei : {}", pfs.getFile().getAbsolutePath());
			if (pfs instanceof ProcessSignedFile) {
				ProcessSignedFile signedFile = (ProcessSignedFile) pfs;
				File detachedFile = signedFile.getDetachedFile();

				// Both branches end up opening the signed file returned by getFile, not the
				// detached file.
				if (detachedFile == null) {
					LOG.trace("");
					showFile(signedFile.getFile());
				}
				else {
					showSignedDetachedFile(signedFile);
				}
			}
			else {
				LOG.trace("");
				showFile(pfs.getFile());
			}
		}

	}

	private void showSignedDetachedFile(ProcessSignedFile signedFile) {
		if (signedFile == null)
			return;

		showFile(signedFile.getFile());
	}

	private boolean showFile(HashedFile file) {
		if (file == null)
			return false;

		// The digest is computed only once per file and kept on the HashedFile for later calls.
		if (file.getDigest() == null)
			file.setDigest(Utils.createSHA256Hash(file));

		LOG.trace("- show file : {}", file.getAbsolutePath());

		boolean success = openWithSystem(file);

		viewFileAction.setShowSuccess(success);

		return success;
	}

	private boolean openWithSystem(File file) {
		if (file == null)
			return false;

		LOG.info("open with system : {}", file.getAbsolutePath());
		try {
			// verify cms and open content
			if (Utils.isCMSFile(file.getName())) {
				LOG.trace("- verify -> cms content -> open : {}", file.getName());
				// If the CMS content cannot be verified or extracted, control falls through and
				// the CMS file is opened as it is.
				if (openCMSFile(file))
					return true;
			}

			String extension = FilenameUtils.getExtension(file.getName()).toUpperCase();
			LOG.trace("- open {} : {}", extension, file.getName());

			Utils.openFile(file);

			viewFileAction.setShowSuccess(true);

			LOG.info("open {} done : {}", extension, file.getName());
			return true;
		}
		catch (Exception io) {
			// Any exception from Utils.openFile ends here: the flag is cleared and the user sees
			// the showfile.failure message.
			viewFileAction.setShowSuccess(false);
			Document.getInstance().displayRedundantMessages(parent, "showfile.failure", 1);
			return false;
		}
	}

	private boolean openCMSFile(File file) {
		if (file == null)
			return false;

		try {
			Utils.openFile(verifySignature(file));

			viewFileAction.setShowSuccess(true);

			LOG.trace("- verify -> open done : {}", file.getName());
			return true;
		}
		catch (Exception ex) {
			LOG.error("- verify -> open failed : {}", file.getName());
			LOG.error("", ex);
			return false;
		}
	}

	private static File verifySignature(File signatureFile) throws Exception {

		if (signatureFile == null)
			return null;

		LOG.trace("- {}", signatureFile.getAbsolutePath());

		// If any signature's math check is not TOTAL_PASSED, a CMSException is thrown. With no
		// signatures in the list, nothing is rejected.
		ValidateResponse response = SignerValidationProcessor.getInstance().verifyEnvelopedCMS(signatureFile);
		List<? extends SignatureValidationResult> svr = response.getDocumentValidationResult()
				.getSignatureValidationResults();
		for (SignatureValidationResult signatureValidationResult : svr) {
			MajorTotalResult integrity = signatureValidationResult.getSignatureMathCheck().getMajor();
			if (integrity != MajorTotalResult.TOTAL_PASSED) {
				throw new CMSException("invalid cms file");
			}
		}

		String tmpFileName = signatureFile.getName();

		// Drops the last extension, so "report.pdf.p7m" becomes "report.pdf".
		tmpFileName = tmpFileName.substring(0, tmpFileName.lastIndexOf('.'));

		File tmpFile = new File(Step.getTempFolder(), tmpFileName);
		int counter = 1;
		String fn = tmpFileName;
		String suffix = "";
		String prefix = fn;
		// A dot at index 0 or 1 is not taken as an extension separator, so a name like ".x" keeps
		// no suffix.
		if (fn.lastIndexOf(".") > 1) {
			suffix = fn.substring(fn.lastIndexOf("."));
			prefix = fn.substring(0, fn.lastIndexOf("."));
		}
		// Existing names are skipped by counting up: "report.pdf", then "report (1).pdf", "report
		// (2).pdf" and so on, until a free name is found.
		while (tmpFile.exists()) {
			tmpFile = new File(tmpFile.getParentFile(), prefix + " (" + (counter++) + ")" + suffix);
		}

		tmpFile.deleteOnExit();

		// The signature file is parsed again here to read the encapsulated content that will be
		// written to the temp file.
		CMSSignedData s = new CMSSignedData(signatureFile);

		EncapsulatedContentInfo encapsulatedContentInfo = s.getSignedData().getEncapsulatedContentInfo();

		try (OutputStream os = new FileOutputStream(tmpFile)) {
			encapsulatedContentInfo.writeContent(os);
		}

		LOG.trace("- {}", tmpFile.getAbsolutePath());

		return tmpFile;
	}
}
