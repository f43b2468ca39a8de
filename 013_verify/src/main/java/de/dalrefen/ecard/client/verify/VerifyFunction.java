package de.dalrefen.ecard.client.verify;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.dialog.ConnectServerWaitWindow;
import de.dalrefen.ecard.client.gui.dialog.VerifyTimeDialog;
import de.dalrefen.ecard.client.gui.dialog.WaitWindow;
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
import de.drariren.csl.setup.validation.SetupException;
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
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.PAdESDocumentValidationResult;
import de.drariren.gcf.csl.report.AllSignaturesCheck;
import de.drariren.gcf.csl.report.WholeDocumentSignedCheck;

import java.io.ByteArrayOutputStream;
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

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Function for verify a signature file.
 *
 */
public class VerifyFunction {
    private static final Logger LOG = LogManager.getLogger(VerifyFunction.class);

    /** Private Constructor.<br>
     */
    private VerifyFunction() {
        // Throws even when reached through reflection, so no instance of this static-only class
        // can exist.
        throw new IllegalStateException("Utility class");
    }

    /** Verifies the WorkingResult. 
     * @param verifyForm VerifyProcessFormular
     * @param workingResult WorkingResult
     * @param protocolType VerifyProtocolType
     * @throws de.drariren.csl.uom.CoreException if there is a problem with the ecsl library
     * @throws java.io.IOException if there is a problem with writing the protocol file
     * @throws de.drariren.csl.uom.output.LayoutException if the protocol plugin creates an error
     * @throws de.drariren.csl.setup.validation.SetupException if the CSL is not ready to work
     */
    public static void verify(VerifyProcessFormular verifyForm, WorkingResult workingResult, VerifyProtocolType protocolType) throws CoreException, IOException, LayoutException, SetupException {
        // start verification
        workingResult.setCurrentState(WorkingResult.Status.WORKING);
        // The window is passed to getValidationRequest so the time dialog can hide it while asking
        // the user.
        ConnectServerWaitWindow waitWindow = new ConnectServerWaitWindow(null);
        waitWindow.showWindow();
        try {
            File signatureFile = workingResult.getSourceFile().getAbsoluteFile();
            File contentFile = workingResult.getSourceFile().getDetachedFile();

            LOG.info("signatureFile: {}", signatureFile);
            LOG.info("contentFile: {}", contentFile);

            ValidationProcessorSetup setup = SignerValidationProcessor.getInstance().getValidationProcessorSetup();
            ValidateProcessor validationProcessor = setup.buildValidationProcessor();

            // Returns null only when the user cancels the verification-time dialog. Nothing has
            // been validated or written at that point.
            ValidationRequest request = getValidationRequest(contentFile, signatureFile, waitWindow);
            if (request == null) {
                //User canceled it
                workingResult.setCurrentState(WorkingResult.Status.ABORTED);
                return;
            }
            // run the validation with generated request
            ValidateResponse response = validationProcessor.validate(request);

            // create the output
            PropertyHashedFile propertyHashedFile = createProtocolFile(verifyForm, signatureFile, protocolType, response);
            // The protocol file is added before the response is stored. If createProtocolFile
            // throws, neither is set.
            workingResult.addResultFile(propertyHashedFile);
            workingResult.setValidateResponse(response);
            workingResult.setCurrentState(WorkingResult.Status.FINISHED);
        } finally {
            // This block runs on every exit, including the cancel return, so the wait window is
            // always closed. Only a run that reaches the end of the try block ends as FINISHED.
            waitWindow.closeWindow();
        }
    }

    /** Returns true if the test server is configured.
    * @param verifyFormular VerifyProcessFormular
    * @return false, if the error is in the certificate validation server or 
    * a relay certificate is missing 
    */
    public static boolean relaySettingIsValid(VerifyProcessFormular verifyFormular) {
        boolean isConfigComplete;
        ValidationProcessorSetup setup = SignerValidationProcessor.getInstance().getValidationProcessorSetup();
        CertificateValidationServer server = SignerValidationProcessor.getInstance().getServer();
        // The && chain short-circuits, so a null server or a null certificate list never reaches
        // the next call. Without it, the isEmpty check could throw a NullPointerException.
        isConfigComplete = server != null && server.isConfigComplete();
        isConfigComplete = isConfigComplete && setup.getRelaySigningCertificates() != null;
        isConfigComplete = isConfigComplete && !setup.getRelaySigningCertificates().isEmpty();
        if (!isConfigComplete) {
            Document documentInstance = Document.getInstance();
            documentInstance.reportError(ErrorCode.CONNECTION_ERROR, false, "RelaySigningCertificate is null");

            // Every working result of the document is marked ERROR, not just the one being
            // processed.
            List<WorkingResult> workingResultList = documentInstance.getWorkingResults();
            for (WorkingResult workingResult : workingResultList) {
                workingResult.setErrorObject(new ErrorObject(ErrorCode.CONNECTION_ERROR, "RelaySigningCertificate is null", false));
                workingResult.setCurrentState(WorkingResult.Status.ERROR);
            }
            return false;
        }
        return true;
    }

    /** Returns the file type suffix.
    * @param workingStep WorkingStep
    * @return Returns the file type suffix
    */
    public static String getProtocolSuffix(WorkingStep workingStep) {
        String protocolSuffix;
        // Values other than pdf and xml fall back to ".html". This must stay in step with the
        // suffix chosen in createProtocolFile, or callers will look for a file that was never
        // written.
        switch (((VerifyConfig) workingStep.getParent().getConfig()).getVerifyProtocolType()) {
            case pdf -> protocolSuffix = ".pdf";
            case xml -> protocolSuffix = ".xml";
            default -> protocolSuffix = ".html";
        }
        return protocolSuffix;
    }

    /**
     * Returns the type.
     * @param workingStep
     * @return type
     */
    public static VerifyProtocolType getProtocolType(WorkingStep workingStep) {
        VerifyProtocolType result;
        // Uses the same fallback as getProtocolSuffix, so suffix and type always agree for one
        // step.
        switch (((VerifyConfig) workingStep.getParent().getConfig()).getVerifyProtocolType()) {
            case pdf ->
                result = VerifyProtocolType.pdf;
            case xml ->
                result = VerifyProtocolType.xml;
            default ->
                result = VerifyProtocolType.html;
        }
        return result;
    }

    /** Generates the iso Signature validation request.
    * @param contentFile the iso content file (can be null)
    * @param signatureFile the tr signature file
    * @param waitWindow the windows for asking date
    * @return the ready to process ecsl request.
    */
    private static ValidationRequest getValidationRequest(File contentFile, File signatureFile, ConnectServerWaitWindow waitWindow) {
        ValidationRequest request = new ValidationRequest(); // generate the request object
        ValidationOptions options = new ValidationOptions();
        // Recursion into files included in the signed data is limited to two validation steps.
        options.setMaxRecursiveValidationStepsForIncludedFiles(2);

        FileDocumentImpl signature = new FileDocumentImpl(signatureFile, signatureFile.getName());
        SignedData data;
        // A null content file means the signature file is validated on its own.
        if (contentFile != null) {
            FileDocumentImpl content = new FileDocumentImpl(contentFile, contentFile.getName());
            data = new SimpleSignedData(content, signature);
        } else {
            data = new SimpleSignedData(signature);
        }
        request.setSignedData(data);

        Date validationDate = new Date();
        // Only certificate files get a user-chosen validation date. Every other file is validated
        // as of now. The suffix match is case-sensitive, so ".CER" gets the current date.
        if (signatureFile.getAbsolutePath().endsWith(".cer") || signatureFile.getAbsolutePath().endsWith(".crt")) {
            //ask for verification time
            validationDate = getVerificationTime(waitWindow);
            if (validationDate == null) {
                //User canceled it
                return null;
            }
        }   
        options.setValidationDate(validationDate);
        request.setOptions(options);

        return request;
    }

    /** Shows a dialog for asking the verification time.
    * @param waitWindow the windows that is shown at the moment
    * @return null if user canceled the dialog
    */
    private static Date getVerificationTime(WaitWindow waitWindow) {
        Document documentInstance = Document.getInstance();

        Date certificateVerifyTime = new Date();
        boolean hideWaitWindow = false;
        // The wait window is closed before the modal dialog opens and shown again afterwards, so
        // it never covers the dialog.
        if (waitWindow != null) {
            hideWaitWindow = true;
            waitWindow.closeWindow();
        }
        // The same Date instance is handed to the dialog and returned below when local time is not
        // chosen.
        int showDialog = VerifyTimeDialog.showDialog(documentInstance.getFrame(), certificateVerifyTime);
        if (hideWaitWindow) {
            waitWindow.showWindow();
        }
        // Any return value other than 0 counts as a cancel.
        if (showDialog != 0) {
            //user canceled it
            return null;
        }

        if (VerifyTimeDialog.isLocalTime()) {
            // Local time means the moment the dialog closed, not the time it was opened.
            return new Date();
        } else {
            return certificateVerifyTime;
        }
    }

    /** Generates the report from the response.
    * @param verifyFormular VerifyProcessFormular
    * @param signatureFile the file with the signature
    * @param protocolType the protocol type
    * @param response the validation response from the external library
    * @return the generated protocol file
    */
    private static PropertyHashedFile createProtocolFile(VerifyProcessFormular verifyFormular, File signatureFile, VerifyProtocolType protocolType, ValidateResponse response) throws IOException, LayoutException, CoreException {
        OutputPlugin outputPlugin;
        String protocolSuffix;
        // The plugin is built for every type, but for xml its layout is never called. The XML is
        // produced by serializeXML instead.
        if (protocolType == VerifyProtocolType.pdf) {
            outputPlugin = new InspectionSheetPDF(Locale.GERMANY);
            protocolSuffix = ".pdf";
        } else if (protocolType == VerifyProtocolType.xml) {
            outputPlugin = new SignatureValidationReportOutput();
            protocolSuffix = ".xml";
        } else {
            outputPlugin = new InspectionSheetHTMLAccordeon(Locale.GERMANY);
            protocolSuffix = ".html";
        }
        // Both checks are kept in local variables because their results are read back after layout
        // to compute the total result.
        List<ResultInterpreter> resultInterpreters = new ArrayList<>();
        AllSignaturesCheck allSignaturesCheck = new AllSignaturesCheck();
        resultInterpreters.add(allSignaturesCheck);
        WholeDocumentSignedCheck wholeDocumentSignedCheck = new WholeDocumentSignedCheck();
        resultInterpreters.add(wholeDocumentSignedCheck);
        outputPlugin.setResultInterpreter(resultInterpreters);
        // get the option for output
        Map<String, Object> additionalSettings = new HashMap<>();
        additionalSettings.put("summary_inspection", Boolean.TRUE);
        outputPlugin.setAdditionalSettings(additionalSettings);

        String targetFileName = signatureFile.getName();
        String targetFileFolder;
        if (verifyFormular.getVerifyReportTargetFolderType().equals(TargetFolderType.sameAsSourceFolder)) {
            //Write the report to the same folder as the source
            targetFileFolder = signatureFile.getParent();
        } else {
            targetFileFolder = verifyFormular.getVerifyReportTargetFolder();
        }
        // The protocol type's suffix is appended to the full source name, for example
        // "contract.p7s" becomes "contract.p7s.pdf". An existing file with that name is
        // overwritten.
        File protocolFile = new File(targetFileFolder, targetFileName + protocolSuffix);

        OutputStream out = new FileOutputStream(protocolFile);
        try {
            if (protocolType == VerifyProtocolType.xml) {
                // generate xml output
                ObjectFactory factory = new ObjectFactory();
                JAXBElement<ObjectValidationResult> result = factory.createResult(response.getDocumentValidationResult());
                // write the validation result to the stream as XML markup
                serializeXML(result, out);
            } else {
                // generate the spezified output
                outputPlugin.layout(response, out);
            }
        } finally {
            // A failure while closing is only logged. An exception from layout or serialization
            // still propagates and may leave a partly written file.
            try {
                out.close();
            } catch (IOException ex) {
                // do nothing
                LOG.debug("");
            }
        }
        MajorTotalResult majorTotalResult = null;
        // The xml branch takes the result from the response itself and, for PAdES documents, from
        // the whole-document check applied directly.
        if (protocolType == VerifyProtocolType.xml) {
            CumulatedValidationResult cumulatedResult = response.getOverallResult(true);
            majorTotalResult = cumulatedResult.getMajor();
            
            ObjectValidationResult validationResult = response.getDocumentValidationResult();
            // Only PAdES results get the whole-document check in the xml case. Other results keep
            // the overall major result.
            if (validationResult instanceof PAdESDocumentValidationResult) {
                PAdESDocumentValidationResult pdfResult = (PAdESDocumentValidationResult) validationResult;
                
                MajorTotalResult pdfMajorTotalResult = wholeDocumentSignedCheck.getInterpretedResult(pdfResult).getMajor();
                
                // Both results are combined with MajorTotalResult.max.
                majorTotalResult = MajorTotalResult.max(majorTotalResult, pdfMajorTotalResult);
            }
        } else {
            // These interpreter results are read only here, after layout has run with them
            // attached.
            majorTotalResult = allSignaturesCheck.getMajorTotalResult();
            majorTotalResult = MajorTotalResult.max(majorTotalResult, wholeDocumentSignedCheck.getMajorTotalResult());
        }
        // The hash is taken after the stream is closed, so it covers the complete written file.
        byte[] hash = Utils.createSHA256Hash(protocolFile);
        return new PropertyHashedFile(protocolFile, hash, majorTotalResult, protocolType.name());
    }

    /**
     * Serialize the xml report to the outputStream.
     *
     * @param verificationReport xml object to serialize
     * @param out target of the serialization
     */
    private static void serializeXML(Object verificationReport, OutputStream out) throws IOException, CoreException {
        try {
            // Both object factories are registered so the context can marshal the svp result
            // together with the ETSI report types it contains.
            JAXBContext jaxbContext = JAXBContext.newInstance(org.etsi.uri._19102.v1_2_2.ObjectFactory.class, ObjectFactory.class);

            // create Marshaller
            Marshaller marshaller = jaxbContext.createMarshaller();
             
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // activate the option for formatting and write the data
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(verificationReport, out);
            IOUtils.write(baos.toByteArray(), out);
        } catch (JAXBException ex) {
            throw new CoreException("Can't create marshaller", ex);
        }
    }


}
