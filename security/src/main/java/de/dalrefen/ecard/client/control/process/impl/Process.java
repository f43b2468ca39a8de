/*
 * Drives a wizard-like sequence of steps for one process, keeping the index of the current step
 * and moving it forward or back while passing over steps whose licence type is not visible. Each
 * move finishes the current step, changes currentIndex, starts the new step and then notifies the
 * registered listeners, which also resets the cached list of incomplete-step details. The start,
 * restart, cancel, stop and finish methods switch the shared framework state held by the Document
 * singleton and, under the hideAfterProcess policy, hide the instance or report a return code.
 * Step settings and the subsequent process UID are read from and written to XMLProperties, keyed
 * by step name.
 */
package de.dalrefen.ecard.client.control.process.impl;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessListener;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.control.step.SkippableStep;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepI;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.WorkingResult.Status;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.model.ApplicationPolicy;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkInstanceHandler;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Navigation methods read steps.get(currentIndex), so they expect at least one step to have been
 * added.
 */
public abstract class Process implements ProcessI {

    /**
     * Key under which the subsequent process UID is stored in the properties, next to the per-step
     * nodes.
     */
    private static final String SUBSEQUENT_PROCESS_UID = "subsequent_process_uid";

    private static final Logger LOG = LogManager.getLogger(Process.class);

    protected ProcessFormular form;

    /**
     * Index into steps of the step shown now; it starts at 0, and the forward moves clamp it to
     * the last index.
     */
    protected int currentIndex = 0;

    /**
     * Changed only through addStep, which also sets this process as the parent of each step;
     * getSteps hands out a copy.
     */
    private final List<Step> steps;

    protected final List<ProcessListener> listeners;

    /**
     * Messages from incomplete non-working steps, filled by canProcess and replaced with an empty
     * list on every listener notification.
     */
    private List<String> completeDetails = new ArrayList<>();

    private String subsequentProcessUID;

    protected Process(XMLProperties properties) {
        steps = new LinkedList<>();
        listeners = new LinkedList<>();
        // Runs before any step can have been added, so at this point only the subsequent process
        // UID is picked up; step defaults need a later setProperties call.
        setProperties(properties);
        addProcessRessourceBundle();
    }

    public void addStep(Step step) {
        steps.add(step);
        step.setParent(this);
    }

    /**
     * Inserts at the given position and shifts later steps, so inserting at or before currentIndex
     * changes which step currentIndex points at.
     */
    public void addStep(int index, Step step) {
        steps.add(index, step);
        step.setParent(this);
    }

    @Override
    public int getStepsCount() {
        return steps.size();
    }

    @Override
    public List<Step> getSteps() {
        // A copy, so callers cannot change the order or contents of the process's own list.
        return new ArrayList<>(steps);
    }

    @Override
    public Step getStep(String stepName) {
        // Returns the first step whose name matches, or null when none does.
        Step result = null;
        for (Step step : steps) {
            if (step.getStepName().getName().equals(stepName)) {
                result = step;
                break;
            }
        }
        return result;
    }

    private void notifyProcessListeners() {
        // Replaced before listeners are informed, so a listener that calls getCompleteDetails gets
        // a freshly computed list.
        completeDetails = new ArrayList<>();
        for (ProcessListener l : listeners) {
            l.processChange();
        }
    }

    @Override
    public void addProcessListener(ProcessListener listener) {
        // Null listeners are ignored, so the notification loop never meets one.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeProcessListener(ProcessListener listener) {
        listeners.remove(listener);
    }

    /**
     * Befehl zum Sprung zu dem Schritt mit dem übergebenen Namen.
     *
     * @param stepName
     *            Name des Schrittes
     */
    @Override
    public void setCurrentStep(String stepName) {
        // If no step has the given name, currentIndex stays as it is and no step is finished or
        // started, but listeners are still notified.
        final int length = steps.size();
        for (int i = 0; i < length; i++) {
            final Step step = steps.get(i);
            final String thisStepName = step.getStepName().getName();
            if (thisStepName.equals(stepName)) {
                finishCurrentStep();
                currentIndex = i;
                startCurrentStep();
                break;
            }
        }
        notifyProcessListeners();
    }

    @Override
    public void setFirstStep() {
        LOG.debug("setFirstStep");
        finishCurrentStep();
        currentIndex = findFirstStep();
        startCurrentStep();
        notifyProcessListeners();
    }

    private int findFirstStep() {
        // Returns the index of the first visible step. If none of the steps before the last one is
        // visible, it returns the last index even when that step is hidden, and it returns 0 for
        // an empty list. E.g. visibility [false, false, true] gives 2, and [false, false, false]
        // also gives 2.
        int stepIndex = 0;
        while (stepIndex < steps.size() - 1) {
            if (steps.get(stepIndex).getLicenceTyp().isVisible()) {
                break;
            } else {
                stepIndex++;
            }
        }
        return stepIndex;
    }

    private void finishCurrentStep() {
        final Step currentStep = getCurrentStep();
        currentStep.finishState();
    }

    private void startCurrentStep() {
        // Nothing is started while the process itself is not visible by licence. A hidden current
        // step is left through nextStep, which finishes it and moves on to the following visible
        // one.
        if (getLicenceTyp().isVisible()) {
            if (!steps.get(currentIndex).getLicenceTyp().isVisible()) {
                nextStep();
            }
            completeDetails = new ArrayList<>();
            canProcess();
            notifyProcessListeners();
            getCurrentStep().startState();
        } else {
            LOG.trace("CurrentStep : {} ist nicht sichtbar -> return", getCurrentStep());
        }
    }


    @Override
    public Step getCurrentStep() {
        return steps.get(currentIndex);
    }

    @Override
    public boolean startProcess(ProcessFormular processFormular) {
        LOG.debug(getProcessName().getName());
        // Only StepFormular forms are accepted, since each step receives the form cast to
        // StepFormular below; any other type returns false without touching any state.
        if (!(processFormular instanceof StepFormular)) {
            return false;
        }
        // Clears the files of the form held so far, before that form may be replaced.
        clearFileList();
        // A different form replaces the stored one. The same form is kept, and its subsequent
        // process is refreshed from Config using the stored UID.
        if (!processFormular.equals(form)) {
            form = processFormular;
        } else {
            form.setSubsequentProcess(Config.getInstance().getSubsequentProcess(subsequentProcessUID));
        }

        Document.getInstance().resetLastErrorObject();
        completeDetails = new ArrayList<>();

        LOG.info("FrameworkState : {} -> working ", Document.getInstance().getCurrentFrameworkState());
        Document.getInstance().setCurrentFrameworkState(FrameworkState.working);

        for (StepI step : steps) {
            step.setProcessFormular((StepFormular) form);
        }

        // currentIndex is not reset here, so the process starts at whatever step the index already
        // points to.
        startCurrentStep();
        return true;
    }

    @Override
    public boolean restartProcess() {
        LOG.info("FrameworkState : {} -> working ", Document.getInstance().getCurrentFrameworkState());
        Document.getInstance().setCurrentFrameworkState(FrameworkState.working);

        // Must run before the steps are reset, since it reads the working results of the last
        // step, which it casts to WorkingStep.
        clearRestartFileList();
        finishCurrentStep();
        for (StepI step : steps) {
            step.resetProcess();
        }
        currentIndex = findFirstStep();
        startCurrentStep();
        LOG.debug("restartProcess");
        notifyProcessListeners();
        return true;
    }

    @Override
    public boolean cancelProcess() {
        LOG.info("FrameworkState {} -> cancelled ", Document.getInstance().getCurrentFrameworkState());
        Document.getInstance().setCurrentFrameworkState(FrameworkState.cancelled);
        // The first visible step is selected but not started, and listeners then see the cancelled
        // state.
        finishCurrentStep();
        currentIndex = findFirstStep();
        notifyProcessListeners();
        LOG.trace("");
        return true;
    }

    private void clearRestartFileList() {
        // Removes from the form's selection every file whose result is FINISHED, UNZIPPED or
        // ZIPPED, so a restart runs only the remaining ones. The add and remove block request
        // calls bracket the whole batch of removals.
        form.addBlockRequest();
        final List<WorkingResult> workingResults = ((WorkingStep) steps.get(steps.size() - 1)).getWorkingResults();
        for (final WorkingResult workingResult : workingResults) {
            if (workingResult.getCurrentState().equals(Status.FINISHED)
                    || workingResult.getCurrentState().equals(Status.UNZIPPED)
                    || workingResult.getCurrentState().equals(Status.ZIPPED)) {
                if (form instanceof SelectFilesFormular) {
                    ((SelectFilesFormular) form).removeSelectedFile((ProcessFileSeen) workingResult.getProcessFile());
                }
                if (form instanceof SelectSignedFilesFormular) {
                    ((SelectSignedFilesFormular) form).removeSelectedFile((ProcessSignedFile) workingResult.getProcessFile());
                }
            }
        }
        form.removeBlockRequest();
    }

    private void clearFileList() {
        if (form instanceof SelectSignedFilesFormular) {
            ((SelectSignedFilesFormular) form).removeAllFiles();
        } else if (form instanceof SelectFilesFormular) {
            ((SelectFilesFormular) form).removeAllFiles();
        }
    }

    @Override
    public boolean stopProcess() {
        LOG.info("Stop Process...");
        final Document documentInstance = Document.getInstance();
        FrameworkState currentFrameworkState = documentInstance.getCurrentFrameworkState();
        LOG.info("FrameworkState : {} ", currentFrameworkState);
        // Cancelled and initializing states are kept as they are; any other state becomes online.
        if (!currentFrameworkState.equals(FrameworkState.cancelled)
                && !currentFrameworkState.equals(FrameworkState.initializing)) {
            LOG.info("FrameworkState : {} -> online ", currentFrameworkState);
            documentInstance.setCurrentFrameworkState(FrameworkState.online);
        }
        finishCurrentStep();
        currentIndex = findFirstStep();
        notifyProcessListeners();
        // Read again after listeners have been notified, and used for the hide check and the
        // return code below.
        currentFrameworkState = documentInstance.getCurrentFrameworkState();
        if (ApplicationPolicy.hideAfterProcess.equals(documentInstance.getApplicationPolicy()) &&
                !currentFrameworkState.equals(FrameworkState.initializing)) {
            final FrameworkInstanceHandler singleInstanceHandler = documentInstance.getSingleInstanceHandler();
            if (singleInstanceHandler != null) {
                singleInstanceHandler.hide();
            } else {
                // Without a single-instance handler, the result is reported instead: ABORTED when
                // the state is cancelled, OK otherwise.
                int errorCode = ErrorCode.ABORTED.getReturnCode();
                if (!FrameworkState.cancelled.equals(currentFrameworkState)) {
                    errorCode = ErrorCode.OK.getReturnCode();
                }
                documentInstance.reportError(errorCode, false, this.getProcessName().getName());
            }
        }
        LOG.info("Stop Process done.");
        return true;
    }

    /**
     * Consulted by setFinished before it hides under the hideAfterProcess policy; stopProcess does
     * not check it.
     */
    protected abstract boolean couldHideAfterProcess();

    @Override
    public void setFinished(boolean isFinished) {
        LOG.info("Set Prozess finished : {} ", isFinished);
        Document documentInstance = Document.getInstance();
        // Removes the suppression of the error.while_processing element in Config before the state
        // changes.
        Config.getInstance().removeSuppressedElement("error.while_processing");
        final FrameworkState oldValue = documentInstance.getCurrentFrameworkState();
        // A cancelled state is never overwritten here. True leads to finished plus the default
        // process policy, and false leads back to working. Listeners hear only about a real
        // change, so working to working sends nothing.
        if (!FrameworkState.cancelled.equals(oldValue)) {
            if (isFinished) {
                LOG.info("FrameworkState : {} -> finished ", Document.getInstance().getCurrentFrameworkState());
                documentInstance.setCurrentFrameworkState(FrameworkState.finished);
                documentInstance.setProcessPolicy(ProcessPolicy.useDefault);
            } else {
                LOG.info("FrameworkState : {} -> working ", Document.getInstance().getCurrentFrameworkState());
                documentInstance.setCurrentFrameworkState(FrameworkState.working);
            }
            if (!documentInstance.getCurrentFrameworkState().equals(oldValue)) {
                LOG.debug("FrameworkState was changed, notify : {} --> {}", oldValue, documentInstance.getCurrentFrameworkState());
                notifyProcessListeners();
            }
        }

        if (isFinished &&
                ApplicationPolicy.hideAfterProcess.equals(documentInstance.getApplicationPolicy())) {
            if (couldHideAfterProcess()) {
                LOG.debug("AppPolicy --> hideAfterProcess && couldHideAfterProcess && isFinish");
                final FrameworkInstanceHandler singleInstanceHandler = documentInstance.getSingleInstanceHandler();
                // With a handler, the instance is hidden and the process chooser shows the root
                // process. Otherwise the return code is OK if the state is finished and ABORTED
                // otherwise, e.g. when the state stayed cancelled.
                if (singleInstanceHandler != null) {
                    LOG.debug("call singleInstanceHandler.hide()");
                    singleInstanceHandler.hide();
                    documentInstance.getProcessFactory().getProcessChoose()
                            .showProcess(RootProcessName.getInstance());
                } else {
                    LOG.debug("singleInstanceHandler == null --> reportError with OK/Aborted");
                    int errorCode = ErrorCode.ABORTED.getReturnCode();
                    if (FrameworkState.finished.equals(documentInstance.getCurrentFrameworkState())) {
                        errorCode = ErrorCode.OK.getReturnCode();
                    }
                    documentInstance.reportError(errorCode, false,
                            this.getProcessName().getName());
                }
            }
        }
    }

    @Override
    public FrameworkState getState() {
        return Document.getInstance().getCurrentFrameworkState();
    }

    @Override
    public ProcessFormular getProcessFormular() {
        return form;
    }

    @Override
    public boolean hasNextStep() {
        boolean hasNext = false;

        // Checks from the current index up to, but not including, the last step. With four steps
        // and currentIndex 1, it looks at indices 1 and 2; at index 3 the loop does not run and
        // the result is false.
        for (int i = currentIndex; i < steps.size() - 1; i++) {
            if (steps.get(i).getLicenceTyp().isVisible()) {
                hasNext = true;
                break;
            }
        }
        return hasNext;
    }

    @Override
    public boolean hasPreviousStep() {
        boolean hasPrevius = false;
        // True when any step before the current one is visible.
        for (int i = 0; i < currentIndex; i++) {
            if (steps.get(i).getLicenceTyp().isVisible()) {
                hasPrevius = true;
                break;
            }
        }
        return hasPrevius;
    }

    @Override
    public void nextUncompleteStep() {
        LOG.debug("nextUncompleteStep");
        finishCurrentStep();

        Step currentStep = steps.get(currentIndex);
        // If the current step is not complete, the loop is skipped and the same step is started
        // again.
        boolean currentStepIsComplete = currentStep.isStateComplete();


        // Each pass moves one step forward. A visible step is passed over only when it is a
        // SkippableStep that is complete and whose skipStep returns true, while hidden steps pass
        // this test.
        while (currentStepIsComplete) {
            currentIndex++;
            if (currentIndex >= steps.size()) {
                LOG.debug("currentIndex >= steps.size()");
                break;
            }

            boolean currentStepIsUncomplete = false;

            if (steps.get(currentIndex).getLicenceTyp().isVisible()) {
                currentStepIsUncomplete =
                        !(steps.get(currentIndex) instanceof SkippableStep) ||
                        !steps.get(currentIndex).isStateComplete() ||
                        (steps.get(currentIndex) instanceof SkippableStep &&
                         !((SkippableStep) steps.get(currentIndex)).skipStep());
            }

            boolean nextStepIsNotProcessableWorkingStep = false;
            // Also stops in front of a WorkingStep while canProcess reports incomplete steps. E.g.
            // with steps [A, B, W], A complete and B a complete skippable step that skips: from A
            // the loop reaches B and stops there if canProcess is false. Otherwise it moves on and
            // stops at W, which is not skippable.
            if (currentIndex < steps.size() - 1) {
                nextStepIsNotProcessableWorkingStep =
                        steps.get(currentIndex + 1) instanceof WorkingStep && !canProcess();
            }

            if (currentStepIsUncomplete || nextStepIsNotProcessableWorkingStep) {
                break;
            }
        }
        // Running past the end clamps the index to the last step.
        if (currentIndex >= getStepsCount()) {
            currentIndex = getStepsCount() - 1;
        }
        startCurrentStep();
        notifyProcessListeners();
    }

    @Override
    public void nextStep() {
        finishCurrentStep();
        // Moves at least one step and keeps going past hidden steps, but never beyond the last
        // index. From the last step, the index goes to the step count and is clamped back.
        do {
            currentIndex++;
        } while (currentIndex < getStepsCount() - 1
                && !steps.get(currentIndex).getLicenceTyp().isVisible());
        if (currentIndex >= getStepsCount()) {
            currentIndex = getStepsCount() - 1;
        }
        startCurrentStep();
        notifyProcessListeners();
    }

    @Override
    public void previousStep() {
        LOG.debug("prevStep");
        finishCurrentStep();
        // Moves at least one step back past hidden steps and stops at index 0 even if that step is
        // hidden. From index 0, the index drops to -1 and is replaced by findFirstStep.
        do {
            currentIndex--;
        } while (currentIndex > 0
                && !steps.get(currentIndex).getLicenceTyp().isVisible());
        if (currentIndex < 0) {
            currentIndex = findFirstStep();
        }
        startCurrentStep();
        notifyProcessListeners();
    }

    @Override
    public void previousIncompleteStep() {
        LOG.debug("previousIncompleteStep");
        finishCurrentStep();

        boolean prevIsIncomplete = false;

        // Walks back one step at a time until it reaches index 0 or a visible step that is
        // incomplete, not skippable, or skippable but not skipped.
        do {
            currentIndex--;
            Step step = steps.get(currentIndex);
            if (step.getLicenceTyp().isVisible()) {
                prevIsIncomplete = !step.isStateComplete() || !(step instanceof SkippableStep) || !((SkippableStep) step).skipStep();
            }
        } while (currentIndex > 0 && !prevIsIncomplete);

        startCurrentStep();
        notifyProcessListeners();
    }

    @Override
    public XMLProperties getProperties() {
        LOG.trace("");
        // Each step's defaults are stored under a node named after the step.
        XMLProperties properties = new XMLProperties();
        for (Step step : steps) {
            //Ask current step for settings
            Properties props = step.getDefaults();

            // Append current step settings
            String key = step.getStepName().getName();
            properties.addAll(key, props);
        }
        String subSequenceProcessUID = getSubsequentProcessUID();
        // The subsequent process UID is added only when it is set.
        if (subSequenceProcessUID != null) {
            properties.put(SUBSEQUENT_PROCESS_UID, subSequenceProcessUID);
        }
        return properties;
    }

    @Override
    public void setProperties(XMLProperties properties) {
        LOG.trace("");
        // Null is ignored, and a UID value that is not a String is ignored too.
        if (properties == null) {
            return;
        }

        Object subSequenceProcessUIDObj = properties.get(SUBSEQUENT_PROCESS_UID);
        if (subSequenceProcessUIDObj instanceof String) {
            setSubsequentProcessUID((String) subSequenceProcessUIDObj);
        }

        for (Step step : steps) {
            // Each step gets the node named after it; steps added after this call get nothing from
            // it.
            step.setDefaults(properties.getPropertiesForNode(step.getStepName().getName()));
        }
    }

    @Override
    public boolean canProcess() {
        // WorkingSteps are left out of the check. Every other step is checked even after one
        // fails, so all their details are gathered, each message at most once. The list is
        // appended to, not cleared, so callers reset it first.
        boolean canProcess = true;
        for (StepI step : steps) // check if we can process
        {
            if (!(step instanceof WorkingStep)) {
                final boolean isStepComplete = step.isStateComplete();
                if (!isStepComplete && !completeDetails.contains(step.getInCompleteDetails())) {
                    completeDetails.add(step.getInCompleteDetails());
                }
                canProcess = canProcess && isStepComplete;
            }
        }
        return canProcess;
    }

    @Override
    public List<String> getCompleteDetails() {
        // Reset first so that details from an earlier check do not stay in the result.
        completeDetails = new ArrayList<>();
        canProcess();
        return completeDetails;
    }

    @Override
    public LicenceTyp getLicenceTyp() {
        // The licence key is "process/" followed by the process name.
        return Document.getInstance().getProductFunctions().getLicence("process/" + getProcessName().getName());
    }

    @Override
    public HashMap<String, LicenceTyp> getDefaultLicenceTypes() {
        final HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
        for (StepI step : getSteps()) {
            processLicenceTypes.putAll(step.getDefaultLicenceTypes());
        }
        // Put after the step entries, so the process's own key maps to disable even if a step's
        // map has the same key.
        processLicenceTypes.put("process/" + getProcessName().getName(), LicenceTyp.disable);
        return processLicenceTypes;
    }

    @Override
    public String getSubsequentProcessUID() {
        return subsequentProcessUID;
    }

    @Override
    public void setSubsequentProcessUID(String processUID) {
        this.subsequentProcessUID = processUID;
    }

    @Override
    public String toString() {
        return getProcessName().getName();
    }

}
