/*
 * Runs verification over every working result held by the Document singleton and records an
 * outcome for each file. run first checks that a oneSpecial report folder is writable and that the
 * relay setting is valid, and stops early if either check fails. It then loops over the results:
 * it checks each source file and its report destination, calls VerifyFunction.verify, and turns
 * the response into an ErrorCode. Once a reported error asks for an abort, the remaining files are
 * marked ABORTED without being verified. finished closes the progress, shows the summary dialog,
 * runs any subsequent process and marks the parent finished.
 */
package de.dalrefen.ecard.client.verify.control.step;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.dalrefen.ecard.client.model.licence.Licence;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;
import de.dalrefen.ecard.client.verify.VerifyFunction;
import de.dalrefen.ecard.client.verify.gui.step.VerifyView;
import de.dalrefen.ecard.client.verify.model.formular.process.VerifyProcessFormular;
import de.drariren.csl.ECardProgressListener;
import de.drariren.csl.VerifyProtocolType;
import de.drariren.csl.uom.validate.ValidateResponse;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Verify extends WorkingStep
{

    private static final Logger LOG = LogManager.getLogger(Verify.class);

    public Verify()
    {
        super(StepFactory.StepName.verify);
        LOG.info("");
    }

    @Override
    public void setJComponent()
    {
        viewPanel = new VerifyView(this);
    }

    /**
     * After the superclass applies the defaults, the state listeners receive the node's
     * properties.
     */
    @Override
    public void setDefaults(XMLProperties propertiesForNode)
    {
        super.setDefaults(propertiesForNode);
        notifyAllStateChangeListener(null, propertiesForNode);
    }

    /**
     * This step never reports missing input.
     */
    @Override
    public String getInCompleteDetails()
    {
        return "";
    }

    @Override
    public void run(SubsequentProcess process)
    {
        LOG.info("------- Start Validieren ... -------");
        // Clears the repeat choices and the last error left by an earlier run, so an old cancel
        // does not carry over.
        reset();
        VerifyProcessFormular verifyForm = (VerifyProcessFormular)form;
        buildWorkingResult();

        Document documentInstance = Document.getInstance();
        // On failure every result is already marked as an error, so finished gets cancelled set
        // and an error count equal to the number of results.
        if (!canMoveToTargetFolder(verifyForm)) {
            finished(process, true, documentInstance.getWorkingResults().size());
            return;
        }
        // Without a complete validation server every result gets the connection error.
        if (!VerifyFunction.relaySettingIsValid(verifyForm)) {
            finished(process, true, documentInstance.getWorkingResults().size());
            return;
        }
        VerifyProtocolType protocolType = VerifyFunction.getProtocolType(this);
        LOG.debug("protocolType: {}", protocolType);
        String protocolSuffix = VerifyFunction.getProtocolSuffix();
        LOG.debug("protocolSuffix: {}", protocolSuffix);

        // Sends -1 before the loop; finished sends 1 for the same progress type.
        documentInstance.notifyProgressListeners(
                ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_VERIFICATION, -1);
        List<WorkingResult> workingResultList = documentInstance.getWorkingResults();
        int errorCounter = 0;
        boolean cancelled = false;
        for (WorkingResult workingResult : workingResultList) {
            /* Reset last reported error */
            documentInstance.resetLastErrorObject();

            // After an abort, each remaining result is marked ABORTED and reported as cancelled
            // without being verified.
            if (cancelled) {
                workingResult.setCurrentState(WorkingResult.Status.ABORTED);
                documentInstance.reportError(ErrorCode.FILE_CANCELLED, false, workingResult.getSourceFile());
                continue;
            }

            // A failed source check counts as an error. Whether the rest of the loop aborts
            // depends on the error object that the check reported.
            if (!checkSourceFileBeforeProcess(workingResult, verifyForm.getVerifyReportTargetFolderType())) {
                cancelled = documentInstance.getLastReportedErrorObject().abortError();
                errorCounter++;
                continue;
            }

            // Skipped files count as errors and are not verified; canMoveToTargetFolder has
            // already marked them ABORTED.
            WorkingStep.Repeat currentRepeat = canMoveToTargetFolder(verifyForm, workingResult, protocolSuffix);
            if (WorkingStep.Repeat.CANCEL == lastRepeat) {
                cancelled = true;
                errorCounter++;
                continue;
            } else if (WorkingStep.Repeat.SKIP.equals(currentRepeat)
                       || WorkingStep.Repeat.SKIP_ALL.equals(currentRepeat)) {
                errorCounter++;
                continue;
            }

            try {
                // Any response that arrives with an overall result is recorded as OK; a
                // verification failure only surfaces as an exception.
                VerifyFunction.verify(verifyForm, workingResult, protocolType);
                ErrorCode errorCode = checkResult(workingResult.getValidateResponse());
                setResult(workingResult, errorCode);
            } catch (Exception ex) {
                errorCounter++;
                LOG.error(ex, ex);
                ErrorCode errorCode = ErrorCode.UNKNOWN;
                setResult(workingResult, errorCode);
                documentInstance.reportError(errorCode, true, ex.toString());
                workingResult.setCurrentState(WorkingResult.Status.ERROR);
                cancelled = documentInstance.getLastReportedErrorObject().abortError();
            }

        }
        finished(process, cancelled, errorCounter);
        LOG.info("------- Validieren abgeschlossen -------");
    }

    /**
     * The error code's description is used as a MessageFormat pattern with the source file's
     * absolute path as argument {0}. For example, a pattern "Checked {0}" and path /tmp/a.pdf give
     * "Checked /tmp/a.pdf".
     */
    private void setResult(WorkingResult workingResult, ErrorCode errorCode)
    {
        ErrorObject errorObject = new ErrorObject();
        errorObject.setErrorCode(errorCode);
        errorObject.setErrorMessage(MessageFormat.format(errorObject.getErrorCode().getDescription(),
                workingResult.getSourceFile().getAbsolutePath()));
        workingResult.setErrorObject(errorObject);
    }


    /**
     * Returns UNKNOWN when the response or its overall result from getOverallResult(true) is null,
     * and OK otherwise, without looking at the result's value.
     */
    private ErrorCode checkResult(ValidateResponse response)
    {
        if (response == null) {
            return ErrorCode.UNKNOWN;
        }
        CumulatedValidationResult result = response.getOverallResult(true);
        if (result == null) {
            return ErrorCode.UNKNOWN;
        }
        return ErrorCode.OK;
    }

    private void reset()
    {
        lastRepeat = null;
        fullRepeat = null;

        Document.getInstance().resetLastErrorObject();
    }

    /**
     * The state is CALLING_SUBSEQUENT_PROCESS while the optional process runs. It becomes FINISHED
     * before listeners are notified and the parent is marked finished.
     */
    private void finished(SubsequentProcess process, boolean cancelled, int errorCounter)
    {
        Document documentInstance = Document.getInstance();
        List<WorkingResult> workingResultList = documentInstance.getWorkingResults();
        documentInstance.notifyProgressListeners(
                ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_VERIFICATION, 1);

        displayFinishDialog(cancelled, errorCounter);

        state = WorkingState.CALLING_SUBSEQUENT_PROCESS;
        if (process != null) {
            super.callSubsequentProcess(process);
        }
        state = WorkingState.FINISHED;
        notifyProgressListener(null, workingResultList);

        notifyAllStateChangeListener(null, workingResultList);
        LOG.info("Validieren beenden.");
        parent.setFinished(true);
    }

    /**
     * Only a oneSpecial target needs a writable folder; other types pass. If the folder cannot be
     * written, one CANNOT_WRITE_TO_FOLDER error is reported and that same error object is attached
     * to every working result.
     */
    private boolean canMoveToTargetFolder(VerifyProcessFormular verifyFormular)
    {
        if (verifyFormular.getVerifyReportTargetFolderType() != TargetFolderType.oneSpecial) {
            return true;
        }
        if (Utils.canWrite(verifyFormular.getVerifyReportTargetFolder())) {
            return true;
        }
        LOG.trace("");
        Document documentInstance = Document.getInstance();
        documentInstance.reportError(ErrorCode.CANNOT_WRITE_TO_FOLDER, false,
                verifyFormular.getVerifyReportTargetFolder());
        List<WorkingResult> workingResultList = documentInstance.getWorkingResults();
        for (WorkingResult workingResult : workingResultList) {
            workingResult.setErrorObject(documentInstance.getLastReportedErrorObject());
            workingResult.setCurrentState(WorkingResult.Status.ERROR);
        }
        return false;
    }

    private Repeat canMoveToTargetFolder(
            VerifyProcessFormular verifyFormular, WorkingResult workingResult, String protocolSuffix)
    {
        Document documentInstance = Document.getInstance();

        LOG.debug("protocolSuffix: {}", protocolSuffix);

        // The report name is the source file name with the protocol suffix appended. For example,
        // a.pdf with suffix .xml gives a.pdf.xml.
        String resultFileName = workingResult.getSourceFile().getName() + protocolSuffix;
        LOG.debug("Validate ResultFileName: {}", resultFileName);

        WorkingStep.Repeat currentRepeat = canMoveDocumentsToTargetFolder(
                verifyFormular.getVerifyReportTargetFolderType(), verifyFormular.getVerifyReportTargetFolder(),
                verifyFormular.getLocalCopyFolder(), workingResult.getSourceFile(), resultFileName, false, true, false);
        LOG.debug("Validate Repeat : {}", currentRepeat);
        // CANCEL, SKIP and SKIP_ALL all mark the file ABORTED and report it as cancelled; any
        // other answer leaves the result untouched.
        if (WorkingStep.Repeat.CANCEL == currentRepeat
            || WorkingStep.Repeat.SKIP == currentRepeat
            || WorkingStep.Repeat.SKIP_ALL == currentRepeat) {
            workingResult.setCurrentState(WorkingResult.Status.ABORTED);
            LOG.trace("reportError...");
            documentInstance.reportError(ErrorCode.FILE_CANCELLED, false, workingResult.getSourceFile());
        }
        return currentRepeat;
    }

    /**
     * Looks up the subsequent process configured for the parent's subsequent process UID.
     */
    @Override
    public SubsequentProcess getSubsequentProcess()
    {
        return Config.getInstance().getSubsequentProcess(parent.getSubsequentProcessUID());
    }

    @Override
    public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
    {
        // Enables the step itself and the general subsequent-process setting by default.
        HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
        processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
        processLicenceTypes.put(Licence.Keys.general_actions_settings_subsequentprocess.toString(), LicenceTyp.enable);
        return processLicenceTypes;
    }

}
