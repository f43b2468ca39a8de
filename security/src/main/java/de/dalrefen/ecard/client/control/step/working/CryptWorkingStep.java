package de.dalrefen.ecard.client.control.step.working;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.model.licence.Licence;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.drariren.csl.ECardProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the working steps that encrypt or decrypt the selected files: what both share (licence
 * types, subsequent process, marking the files, ending the run).
 */
public abstract class CryptWorkingStep extends WorkingStep {

	protected CryptWorkingStep(StepFactory.StepName stepName) {
		super(stepName);
	}

	@Override
	public String getInCompleteDetails() {
		return "";
	}

	@Override
	public SubsequentProcess getSubsequentProcess() {
		return Config.getInstance().getSubsequentProcess(parent.getSubsequentProcessUID());
	}

	@Override
	public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
		HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
		processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
		processLicenceTypes.put(Licence.Keys.general_actions_settings_subsequentprocess.toString(), LicenceTyp.enable);
		return processLicenceTypes;
	}

	/**
	 * Starts a run: forgets the answers of the last run and builds the working results.
	 */
	protected void beginRun() {
		lastRepeat = null;
		fullRepeat = null;
		Document.getInstance().resetLastErrorObject();
		buildWorkingResult();
	}

	/**
	 * Asks the user for the password.
	 *
	 * @return the password, null if none was given
	 */
	protected abstract char[] askPassword();

	/**
	 * Asks for the password and ends the run if none is given.
	 *
	 * @return the password, null if the run was ended
	 */
	protected char[] askPasswordOrAbort(SubsequentProcess process) {
		char[] password = askPassword();
		if (password == null) {
			abortAll(process, ErrorCode.PIN_INPUT_CANCEL, WorkingResult.Status.ABORTED, "");
		}
		return password;
	}

	/**
	 * Ends the run before any file is worked on if the chosen target folder cannot be written.
	 *
	 * @return true if the run may go on
	 */
	protected boolean checkTargetFolder(SelectTargetFolderFormular formular, SubsequentProcess process) {
		if (TargetFolderType.oneSpecial == formular.getTargetFolderType() && !Utils.canWrite(formular.getTargetFolder())) {
			abortAll(process, ErrorCode.CANNOT_WRITE_TO_FOLDER, WorkingResult.Status.ERROR, formular.getTargetFolder());
			return false;
		}
		return true;
	}

	/**
	 * Reports the error, marks every file with the status and ends the run as cancelled.
	 */
	protected void abortAll(SubsequentProcess process, ErrorCode errorCode, WorkingResult.Status status, Object detail) {
		Document document = Document.getInstance();
		document.reportError(errorCode, false, detail);
		List<WorkingResult> workingResults = document.getWorkingResults();
		markAll(workingResults, status);
		finished(process, true, workingResults.size());
	}

	protected static void markAll(List<WorkingResult> workingResults, WorkingResult.Status status) {
		for (WorkingResult workingResult : workingResults) {
			workingResult.setErrorObject(Document.getInstance().getLastReportedErrorObject());
			workingResult.setCurrentState(status);
		}
	}

	/**
	 * Marks the file as cancelled.
	 */
	protected static void cancel(WorkingResult workingResult) {
		Document.getInstance().reportError(ErrorCode.FILE_CANCELLED, false, workingResult.getSourceFile());
		workingResult.setCurrentState(WorkingResult.Status.ABORTED);
	}

	/**
	 * Reports the error for the file and marks it as failed.
	 */
	protected static void fail(WorkingResult workingResult, ErrorCode errorCode, Object detail) {
		Document document = Document.getInstance();
		document.reportError(errorCode, true, detail);
		workingResult.setErrorObject(document.getLastReportedErrorObject());
		workingResult.getResult().clear();
		workingResult.setCurrentState(WorkingResult.Status.ERROR);
	}

	protected static void deleteTemp(File file) {
		if (file.exists() && !file.delete()) {
			file.deleteOnExit();
		}
	}

	/**
	 * Shows the finish dialog, calls the subsequent process and tells the listeners that the run ended.
	 */
	protected void finished(SubsequentProcess process, boolean cancelled, int errorCounter) {
		Document document = Document.getInstance();
		List<WorkingResult> workingResults = document.getWorkingResults();
		document.notifyProgressListeners(ECardProgressListener.ProgressType.CALCULATE_HASH_FOR_SIGNATURE, 1);
		displayFinishDialog(cancelled, errorCounter);
		state = WorkingState.CALLING_SUBSEQUENT_PROCESS;
		if (process != null) {
			callSubsequentProcess(process);
		}
		state = WorkingState.FINISHED;
		notifyProgressListener(null, workingResults);
		notifyAllStateChangeListener(null, workingResults);
		parent.setFinished(true);
	}
}
