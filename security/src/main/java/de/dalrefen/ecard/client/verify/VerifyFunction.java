package de.dalrefen.ecard.client.verify;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.VerifyTimeDialog;
import de.dalrefen.ecard.client.gui.dialog.WaitWindow;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.PropertyHashedFile;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.dalrefen.ecard.client.verify.control.process.impl.VerifyConfig;
import de.dalrefen.ecard.client.verify.model.formular.process.VerifyProcessFormular;
import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.VerifyProtocolType;
import de.drariren.csl.inspect.fo.InspectionSheetPDF;
import de.drariren.csl.inspect.html.InspectionSheetHTMLAccordeon;
import de.drariren.csl.request.ValidationOptions;
import de.drariren.csl.request.ValidationRequest;
import de.drariren.csl.server.CertificateValidationServer;
import de.drariren.csl.setup.validation.ValidationProcessorSetup;
import de.drariren.csl.sig_val_report.SignatureValidationReportOutput;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.core.impl.SimpleSignedData;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.output.LayoutException;
import de.drariren.csl.uom.output.OutputPlugin;
import de.drariren.csl.uom.validate.ResultInterpreter;
import de.drariren.csl.uom.validate.ValidateProcessor;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;
import de.drariren.gcf.csl.report.AllSignaturesCheck;
import de.drariren.gcf.csl.report.WholeDocumentSignedCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VerifyFunction {

	private static final Logger LOG = LogManager.getLogger(VerifyFunction.class);

	private VerifyFunction() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Verify function, handles also the progressbar dialog.
	 * 
	 * @param verifyForm
	 *            the form with the client-library-setup
	 * @param workingResult
	 *            the setup and result of the working process
	 * @param protocolType
	 *            the protocol type (pdf|xml|html)
	 * @throws CoreException
	 *             Exception from client-library
	 * @throws IOException
	 *             Input/Output-Exception
	 * @throws LayoutException
	 *             Exception creating the protocol
	 */
	public static void verify(VerifyProcessFormular verifyForm, WorkingResult workingResult, VerifyProtocolType protocolType)
	        throws CoreException, IOException, LayoutException {
		workingResult.setCurrentState(WorkingResult.Status.WORKING);

		// open Wait...window, while connecting to the verification-server
		ConnectServerWaitWindow waitWindow = null;
		waitWindow = new ConnectServerWaitWindow(Document.getInstance().getFrame());
		waitWindow.showWindow();

		// The finally block always runs last, so the window closes on success, on an exception and
		// after the ABORTED branch below. Only a run that reaches the end of the try block ends as
		// FINISHED; an abort stays ABORTED and an exception leaves the state to the caller.
		try {
			// signature-file
			File signatureFile = workingResult.getSourceFile().getAbsoluteFile();
			// additonal content-file
			File contentFile = workingResult.getSourceFile().getDetachedFile();

			LOG.info("signatureFile: {}", signatureFile);
			LOG.info("contentFile: {}", contentFile);

			// Create the ValidationRequest
			ValidationRequest request = getValidationRequest(contentFile, signatureFile, waitWindow);
			// A null request means the user cancelled the time dialog. Nothing is validated and no
			// protocol is written.
			if (request == null) { // a validation dialog was aborted:
				workingResult.setCurrentState(WorkingResult.Status.ABORTED);
				return;
			}

			// Validation Start:
			ValidateProcessor validationProcessor = SignerValidationProcessor.getInstance()
			        .getValidateProcessor();
			ValidateResponse response = validationProcessor.validate(request);

			// Create the protocol
			PropertyHashedFile propertyHashedFile = createProtocolFile(verifyForm, signatureFile, protocolType,
			        response);

			// add protocol to the list
			workingResult.addResultFile(propertyHashedFile);
			// The result file and response are recorded only after the protocol was written. If
			// writing throws, neither is set.
			workingResult.setValidateResponse(response);
			workingResult.setCurrentState(WorkingResult.Status.FINISHED);
		} finally {
			waitWindow.closeWindow();
		}
	}

	/**
	 * This method tests that all reverification-settings are valid.
	 * 
	 * @param verifyFormular
	 *            the processFormular
	 * @return true if all necessary setting are set
	 */
	public static boolean relaySettingIsValid(VerifyProcessFormular verifyFormular) {
		// if relaySettings is not done -> error
		ValidationProcessorSetup setup = SignerValidationProcessor.getInstance()
		        .getValidationProcessorSetup();
		// now a CertificateValidationServer is a reverification-server, too!
		CertificateValidationServer server = SignerValidationProcessor.getInstance().getServer();
		// Valid only with a server whose config is complete and at least one relay signing
		// certificate. On failure, every working result in the document is marked ERROR, not only
		// the current one.
		boolean isConfigComplete = (server != null) && server.isConfigComplete();
		isConfigComplete = isConfigComplete && (setup.getRelaySigningCertificates() != null) &&
		        !setup.getRelaySigningCertificates().isEmpty();
		if (!isConfigComplete) {
			Document documentInstance = Document.getInstance();
			documentInstance.reportError(ErrorCode.CONNECTION_ERROR, false,
			        new Object[] { "RelaySigningCertificate is null" });
			List<WorkingResult> workingResultList = documentInstance.getWorkingResults();
			for (WorkingResult workingResult : workingResultList) {
				workingResult.setErrorObject(new ErrorObject(ErrorCode.CONNECTION_ERROR, "RelaySigningCertificate is null",
				        false));
				workingResult.setCurrentState(WorkingResult.Status.ERROR);
			}

			return false;
		}
		return true;
	}

	/**
	 * @return the suffix to the filename of the protocol.
	 */
	public static String getProtocolSuffix() {
		return SignerValidationProcessor.getInstance().getServer().getProtocolSuffix();
	}

	/**
	 * Get the selected protocol by the step
	 * 
	 * @param workingStep
	 *            The current step
	 * @return One of pdf, html or xml protocol
	 */
	public static VerifyProtocolType getProtocolType(WorkingStep workingStep) {
		VerifyProtocolType result;
		// Any protocol type other than pdf or xml falls back to html.
		switch (((VerifyConfig) workingStep.getParent().getConfig()).getVerifyProtocolType()) {
		case pdf:
			result = VerifyProtocolType.pdf;
			break;
		case xml:
			result = VerifyProtocolType.xml;
			break;
		case html:
		default:
			result = VerifyProtocolType.html;
			break;
		}
		LOG.debug("ProtocolType: {}", result);
		return result;
	}

	/**
	 * Create the ValidationRequest
	 * 
	 * @param contentFile
	 *            additonal content-file
	 * @param signatureFile
	 *            signature-file
	 * @param waitWindow
	 *            the "wait..."-dialog
	 * @return null if user aborted the dialog
	 */
	private static ValidationRequest getValidationRequest(final File contentFile, final File signatureFile,
	        final ConnectServerWaitWindow waitWindow) {

		ValidationRequest request = new ValidationRequest();
		ValidationOptions options = new ValidationOptions();
		// Documents nested inside documents are followed at most 2 levels deep.
		options.setMaxRecursiveValidationStepsForIncludedFiles(2); // max 2 levels of documents in documents
		FileDocumentImpl signature = new FileDocumentImpl(signatureFile, signatureFile.getName());
		SimpleSignedData data;
		if (contentFile != null) {
			FileDocumentImpl content = new FileDocumentImpl(contentFile, contentFile.getName());
			data = new SimpleSignedData(content, signature);
		} else {
			data = new SimpleSignedData(signature);
		}
		request.setSignedData((SignedData) data);

		// Standard ist jetzt! Wenn .crt /.cer dann quasi rückwärts!
		Date validationDate = new Date();
		// verificate special for certificates:
		if (signatureFile.getAbsolutePath().endsWith(".cer") || signatureFile.getAbsolutePath().endsWith(".crt")) {
			validationDate = getVerificationTime(waitWindow);
			if (validationDate == null) {
				return null;
			}
		}
		options.setValidationDate(validationDate);

		request.setOptions(options);
		return request;
	}

	/**
	 * Get the point of time for checking the certificate.
	 * 
	 * @param waitWindow
	 *            the "wait..."-dialog
	 * @return null if user aborted the dialog
	 */
	private static Date getVerificationTime(final WaitWindow waitWindow) {
		Document documentInstance = Document.getInstance();
		Date certificateVerifyTime = new Date();
		boolean hideWaitWindow = false;
		// The wait window is hidden while the modal time dialog is open and shown again
		// afterwards, whether the user confirms or cancels.
		if (waitWindow != null) {
			hideWaitWindow = true;
			waitWindow.closeWindow();
		}
		int i = VerifyTimeDialog.showDialog(documentInstance.getFrame(), certificateVerifyTime);
		if (hideWaitWindow) {
			waitWindow.showWindow();
		}
		if (i != JOptionPane.OK_OPTION) {
			return null;
		}
		// With local time chosen, the current time after the dialog closes is returned. Otherwise
		// the Date object handed to the dialog is returned.
		if (VerifyTimeDialog.isLocalTime()) {
			return new Date();
		}
		return certificateVerifyTime;
	}

	/**
	 * Create the protocol from the response of the client-library
	 * 
	 * @param verifyFormular
	 *            the processFormular
	 * @param signatureFile
	 *            signature-file
	 * @param protocolType
	 *            the protocol type (pdf|xml|html)
	 * @param response
	 *            Response of the client-library
	 * @return Hashed protocol file
	 * @throws IOException
	 *             Input/Output-Exception
	 * @throws LayoutException
	 *             Exception creating the protocol
	 */
	private static PropertyHashedFile createProtocolFile(final VerifyProcessFormular verifyFormular, final File signatureFile,
	        final VerifyProtocolType protocolType, final ValidateResponse response) throws IOException, LayoutException {
		// For pdf and html, this plugin lays out the protocol with the two interpreters below. For
		// xml, a separate SignatureValidationReportOutput does the layout, so these interpreters
		// are not given the response there.
		OutputPlugin output = createOutputType(protocolType);
		List<ResultInterpreter> resultInterpreters = new ArrayList<>();

		AllSignaturesCheck allSignaturesCheck = new AllSignaturesCheck();
		resultInterpreters.add(allSignaturesCheck);

		WholeDocumentSignedCheck wholeDocumentSignedCheck = new WholeDocumentSignedCheck();
		resultInterpreters.add(wholeDocumentSignedCheck);

		output.setResultInterpreter(resultInterpreters);
		Map<String, Object> additionalSettings = new HashMap<>();
		additionalSettings.put("summary_inspection", Boolean.TRUE);
		output.setAdditionalSettings(additionalSettings);

		String targetFileName = signatureFile.getName();
		String targetFileFolder;
		if (verifyFormular.getVerifyReportTargetFolderType().equals(TargetFolderType.sameAsSourceFolder)) {
			targetFileFolder = signatureFile.getParent();
		} else {
			targetFileFolder = verifyFormular.getVerifyReportTargetFolder();
		}

		String protocolSuffix = getProtocolSuffix();
		// The protocol is named after the signature file plus the server's suffix, e.g.
		// "contract.pdf" plus "_report.html" gives "contract.pdf_report.html". An existing file of
		// that name is overwritten.
		File protocolFile = new File(targetFileFolder, targetFileName + protocolSuffix);
		LOG.debug("ProtocolFile: {}", protocolFile);
		OutputStream out = new FileOutputStream(protocolFile);
		// The stream is closed even when layout throws. A partly written protocol file may then
		// remain on disk.
		try {
			if (protocolType == VerifyProtocolType.xml) {
				SignatureValidationReportOutput sheet = new SignatureValidationReportOutput();
				sheet.layout(response, out);
			} else {
				output.layout(response, out);
			}
		} finally {
			Utils.closeStream(out);
		}

		// now get the 'major'-'totalResult' at first an SimpleSignedData:
		MajorTotalResult majorTotalResult = MajorTotalResult.NOT_VALIDATED;
		if (protocolType == VerifyProtocolType.xml) {
			CumulatedValidationResult cvr = response.getOverallResult(true);
			// A missing overall result counts as NOT_VALIDATED rather than failing.
			majorTotalResult = (cvr == null) ? MajorTotalResult.NOT_VALIDATED : cvr.getMajor();

			// and if data is an instance of PDF compute for this documents (and all enclosed documents) the overall
			// 'major'-value and relate it to the report:
			ObjectValidationResult obj = (ObjectValidationResult) response.getDocumentValidationResult();
			// Only PAdES results get the whole-document check. Its major result is combined with
			// the overall one through MajorTotalResult.max.
			if (obj instanceof PAdESDocumentValidationResult) {
				PAdESDocumentValidationResult pdfResult = (PAdESDocumentValidationResult) obj;
				MajorTotalResult pdfMajorTotalResult = wholeDocumentSignedCheck.getInterpretedResult(pdfResult).getMajor();
				majorTotalResult = MajorTotalResult.max(majorTotalResult, pdfMajorTotalResult);
			}
		} else {
			majorTotalResult = allSignaturesCheck.getMajorTotalResult();
			majorTotalResult = MajorTotalResult.max(majorTotalResult, wholeDocumentSignedCheck.getMajorTotalResult());
		}

		// The hash is taken only after the stream is closed, so it covers the complete written
		// file.
		byte[] hash = Utils.createSHA256Hash(protocolFile);

		return new PropertyHashedFile(protocolFile, hash, majorTotalResult, protocolType.name());
	}

	/**
	 * Create an outputPlugin
	 * 
	 * @param protocolType
	 *            the protocol type (pdf|xml|html)
	 * @return the outputPlugin
	 */
	private static OutputPlugin createOutputType(VerifyProtocolType protocolType) {
		// The protocol language follows the locale active when the protocol is created.
		Locale actualLocale = LocaleChanger.getInstance().getActualLocale();
		OutputPlugin plugin;
		if (protocolType == VerifyProtocolType.pdf) {
			plugin = new InspectionSheetPDF(actualLocale);
		} else if (protocolType == VerifyProtocolType.xml) {
			plugin = new SignatureValidationReportOutput();
		} else {
			plugin = new InspectionSheetHTMLAccordeon(actualLocale);
		}
		return plugin;
	}
}
