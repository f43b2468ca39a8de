/*
 * Base for processing steps: it turns the files selected in the step's formular into WorkingResult
 * entries held by the Document singleton, lets subclasses process them, and then places the
 * produced files. Before writing, canMoveDocumentsToTargetFolder looks for name clashes and asks
 * the user through RenameFileDialog. It keeps the answer in lastRepeat and, for the "all" choices,
 * in fullRepeat, so later files are decided without asking. The move and copy helpers either write
 * into a local folder or post the file to a target URL that is not a file URL, and can mirror it
 * into a local copy folder. Errors are reported through Document and attached to the affected
 * WorkingResult, and callSubsequentProcess hands finished files on only when no result is left
 * unfinished.
 */
package de.dalrefen.ecard.client.control.step.working;

import de.dalrefen.ecard.client.CommonsUrlConnector;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.URLConnector;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.ProgressEvent;
import de.dalrefen.ecard.client.control.step.ProgressListener;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.dialog.RenameFileDialog;
import de.dalrefen.ecard.client.model.DetachableFile;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.SubsequentProcess;
import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.error.CancelFileExistException;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.FileExistException;
import de.dalrefen.ecard.client.model.error.FileInUseException;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.SelectTargetFolderFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.drariren.csl.ECardProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * @see de.dalrefen.ecard.client.control.step.Step
 */
public abstract class WorkingStep extends Step {

    private static final Logger LOG = LogManager.getLogger(WorkingStep.class);

    /**
     * Processing phase of this step. buildWorkingResult puts it back to NONE whenever the file
     * list is rebuilt, and isStateComplete returns false while it is FINISHED.
     */
    protected WorkingState        state = WorkingState.NONE;
    /**
     * The formular passed to setProcessFormular. Its concrete type decides which file list
     * buildWorkingResult reads and whether a subsequent process can be stored on it.
     */
    protected StepFormular form;
    /**
     * Listeners that are told about a rebuilt WorkingResult list. The list is created empty in the
     * constructor, and addProgressListener keeps duplicates out of it.
     */
    protected List<ProgressListener> progressListener;

    /**
     * Mögliche Vorgänge, wenn die Datei schon existiert.
     */
    public enum Repeat {

        /**
         * Benutzer möchte den Vorgang abbrechen.
         */
        CANCEL,
        /**
         * Benutzer möchte die Datei überschreiben.
         */
        OVERWRITE,
        /**
         * Benutzer möchte alle folgenden Dateien überschreiben.
         */
        OVERWRITE_ALL,
        /**
         * Benutzer möchte die Datei überspringen.
         */
        SKIP,
        /**
         * Benutzer möchte alle folgenden Dateien überspringen.
         */
        SKIP_ALL,
        /**
         * Benutzer möchte den Namen eines gezippten Eintrages ändern.
         */
        ZIP_ENTRY_RENAME,
    }

    /**
     * Answer that applies to the current file clash. It is set by canMoveDocumentsToTargetFolder
     * and read by the move and copy helpers, where only OVERWRITE lets an existing copy be
     * replaced. "All" answers are stored here in their single-file form.
     */
    protected Repeat              lastRepeat = null;
    /**
     * Sticky SKIP_ALL or OVERWRITE_ALL choice. Once it is set, canMoveDocumentsToTargetFolder
     * stops showing the dialog and answers SKIP or OVERWRITE for every later clash. Nothing in
     * this class clears it.
     */
    protected Repeat              fullRepeat = null;
    
    /**
     * Express a State for this step
     */
    protected enum WorkingState{
        /**
         * Set by buildWorkingResult each time the selected files are turned into a new result
         * list.
         */
        NONE,
        RUNNING,
        CALLING_SUBSEQUENT_PROCESS,
        /**
         * While the step is in this state, isStateComplete returns false.
         */
        FINISHED
    }
    
    /**
     * form stays null until setProcessFormular is called. Until then buildWorkingResult and
     * setSubsequentProcess skip their work, because instanceof is false for null.
     */
    protected WorkingStep(StepFactory.StepName stepName) {
        super(stepName);
        progressListener = new ArrayList<>();
    }
    
    /**
     * A listener that is already in the list is not added again, so it receives each event once.
     * contains relies on the listener's equals.
     */
    public void addProgressListener(ProgressListener listener){
        if(progressListener.contains(listener)){
            return;
        }
        progressListener.add(listener);
    }
    
    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeProgressListener(ProgressListener listener){
        if(progressListener == null){
            return;
        }
        progressListener.remove(listener);
    }
    
    /**
     * Each listener gets its own ProgressEvent that carries only newValue; in this class newValue
     * is the Document's current WorkingResult list. Listeners are called in the order they were
     * added, on the calling thread.
     */
    public void notifyProgressListener(Object oldValue, Object newValue){
        if(progressListener == null){
            return;
        }
        for(ProgressListener listener : progressListener){
            listener.handleProgressEvent(new ProgressEvent(newValue));
        }
    }
    
    /**
     * Wenn weitere Prozesse nach dem Working Prozess
     * ausgeführt werden sollen, kann der Folgeprozess
     * übergeben werden.
     * 
     * @param subsequentProcess Nachfolgeprozess
     */
    public abstract void run(SubsequentProcess subsequentProcess);
    
    public void run() {
        // Marks the whole framework as processing, then calls the subclass run with no subsequent
        // process. A follow-up process therefore needs a direct call to run(SubsequentProcess).
        LOG.info("FrameworkState : {} -> processing", Document.getInstance().getCurrentFrameworkState());
        Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.processing);
        run(null);
    }
    
    /**
     * Zeigt ggf. einen Dialog, der den Benutzer über das Ergebnis des Prozesses informiert
     * @param canceled True, wenn der Prozess vom Benutzer abgebrochen wurde
     * @param errorCounter Fehleranzahl, die beim Prozess aufgetreten ist
     */
    protected void displayFinishDialog(boolean canceled, int errorCounter){
        LOG.trace("Abgebrochen? {}", canceled);
        // Chooses one of four outcomes. If there are errors and more than one result, a summary
        // shows the count: 2 failures among 5 files format the message with 2. If there are errors
        // but only a single result, the method only logs. With no errors and no cancel, the
        // success message is shown. A cancel without errors only logs. Message keys are built from
        // the step name, so each step needs its own entries.
        if(errorCounter > 0){
            if (Document.getInstance().getWorkingResults().size() > 1){
                Document.getInstance().displayErrorMessages(Document.getInstance().getFrame(),
                        "process_with_error." + getStepName().getName(), MessageFormat.format(Messages.getString("dialog.process_with_error."
                                + getStepName().getName() + ".message"), errorCounter), null);
            }else{
                LOG.info("Es ist ein Fehler bei einer Datei aufgetreten. Daher gibt es keinen extra Hinweisdialog");
            }
        }else if (!canceled){
            Document.getInstance().displayRedundantMessages(
                    Document.getInstance().getFrame(),
                    "process_without_error." + getStepName().getName(),
                    1
            );
        }else{
            LOG.info("Der Benutzer hat den Prozess abgebrochen");
        }
    }
    
    public void callSubsequentProcess(SubsequentProcess process){
        // Does nothing while any result is not FINISHED, ZIPPED or UNZIPPED. Otherwise it collects
        // the result files of every FINISHED or UNZIPPED entry in list order and passes them in
        // one call. ZIPPED entries pass the check but add no files.
        if(workingListContainError()){
            return;
        }
        //get all result
        List<File> files = new ArrayList<>();
        
        for (WorkingResult workingResult : Document.getInstance().getWorkingResults()) {
            if (workingResult.getCurrentState().equals(WorkingResult.Status.FINISHED) || workingResult.getCurrentState().equals(WorkingResult.Status.UNZIPPED)) {
                List<File> resultFiles = workingResult.getResult();
                files.addAll(resultFiles);
            }
        }
        
        process.callSubsequentProcess(files);
    }
    
    protected boolean canSaveFile(final File file) {
        // Checks existence only: a free name returns true, and an existing file or folder returns
        // false. Whether the folder is writable is checked separately by testWriteToFolder.
        if (file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Gibt zurück, ob es ein nicht fertiges WorkingResult in der Liste gibt
     * @return true, wenn es ein nicht fertiges WorkingResult gibt
     */
    public boolean workingListContainError(){
        boolean containError = false;
        // Any state other than FINISHED, ZIPPED or UNZIPPED counts, including NONE, so an
        // unprocessed list also reports true. An empty list reports false.
        for(WorkingResult result : Document.getInstance().getWorkingResults()){
            if(!result.getCurrentState().equals(WorkingResult.Status.FINISHED) && !result.getCurrentState().equals(WorkingResult.Status.ZIPPED) && !result.getCurrentState().equals(WorkingResult.Status.UNZIPPED)){
                containError = true;
                break;
            }
        }
        return containError;
    }

    /**
     * Eine Kopie der aktuellen WorkingResult-Liste
     * <p>
     * @return
     */
    public List<WorkingResult> getWorkingResults() {
        // A new list is returned, so adding or removing entries does not change the Document's
        // list. The WorkingResult objects themselves are shared.
        return new ArrayList<>(Document.getInstance().getWorkingResults());
    }

    /**
     * {@inheritDoc }
     *
     * @param stepFormular
     */
    @Override
    public boolean setProcessFormular(StepFormular stepFormular) {
        // The order matters. form must be assigned before setSubsequentProcess, which acts only
        // when form is a ProcessFormular, and before buildWorkingResult, which reads the selected
        // files from it. The method returns true in every case.
        super.setProcessFormular(stepFormular);
        this.form = stepFormular;
        setSubsequentProcess(getSubsequentProcess());
        buildWorkingResult();
        
        return true;
    }
    
    @Override
    public StepFormular getForm() {
        return form;
    }

    @Override
    public void formularChanged(FormularChangedEvent event) {
        // The result list is rebuilt on every formular change, which discards the states and
        // errors of earlier results. State listeners are told only when the file selection or this
        // step's own formular changed. The parent is marked unfinished before the base class
        // handles the event.
        buildWorkingResult();
        if (event.changedFormular(StepFactory.StepName.selectfiles) ||
                event.changedFormular(StepFactory.StepName.workingStep)) {
            notifyAllStateChangeListener(null, event);
        }
        parent.setFinished(false);
        super.formularChanged(event); 
    }

    /**
     * Erstellt anhand der im Formular selektierten Files eine Liste von WorkingResult.
     */
    protected void buildWorkingResult() {
        LOG.trace("");
        // Resetting to NONE makes a rebuilt list count as not yet processed.
        state = WorkingState.NONE;
        Document documentInstance = Document.getInstance();
        // For a SelectFilesFormular, the Document gets one NONE entry per selected file, in
        // selection order. A null selection leaves an empty list, and listeners are notified
        // either way. Formulars of other types leave the existing list untouched.
        if (form instanceof SelectFilesFormular) {
            final SelectFilesFormular selectFilesFormular = (SelectFilesFormular) form;

            final List<ProcessFileSeen> allSelectedFiles = selectFilesFormular.getSelectedFiles();
            // A new list replaces the previous one, so entries from an earlier selection do not
            // survive.
            documentInstance.setWorkingResults(new ArrayList<>());
            if (allSelectedFiles != null) {
                for (final ProcessFileSeen file : allSelectedFiles) {
                    LOG.info("file {}", file.getFile().getAbsolutePath());
                    final DetachableFile detachableFile = new DetachableFile(file.getFile());
                    documentInstance.getWorkingResults().add(
                            new WorkingResult(
                                    detachableFile,
                                    WorkingResult.Status.NONE,
                                    file
                            )
                    );
                }
            }
            notifyProgressListener(null, documentInstance.getWorkingResults());
        }

        // Same as the branch above, but each entry's DetachableFile is also linked to the detached
        // file of the selected signed file, so both travel with the entry.
        if (form instanceof SelectSignedFilesFormular) { 
            final SelectSignedFilesFormular selectSignedFilesFormular = (SelectSignedFilesFormular) form;
            final List<ProcessSignedFile> allSelectedFiles = selectSignedFilesFormular.getSelectedFiles();
            documentInstance.setWorkingResults(new ArrayList<>());
            if (allSelectedFiles != null) {
                for (final ProcessSignedFile file : allSelectedFiles) {
                    LOG.info("add file {}", file.getFile().getAbsolutePath());
                    LOG.trace("   file {}", file.getFile().getName());
                    final DetachableFile detachableFile = new DetachableFile(file.getFile());
                    detachableFile.setDetachedFile(file.getDetachedFile());
                    documentInstance.getWorkingResults().add(
                            new WorkingResult(
                                    detachableFile,
                                    WorkingResult.Status.NONE,
                                    file
                            )
                    );
                }
                
            }
            notifyProgressListener(null, documentInstance.getWorkingResults());
            
        }
    }

    @Override
    public boolean isStateComplete() {
        // True while the step has not reached FINISHED and the parent reports that it can process.
        // A FINISHED step stays incomplete until buildWorkingResult resets the state.
        return  (!(WorkingState.FINISHED.equals(state)) && parent.canProcess());

    }

    protected Repeat canMoveDocumentsToTargetFolder(final TargetFolderType targetFolderType,
            final String targetFolder, final String localCopyFolder, final File sourceFile,
            final String resultFileName, final boolean createDetached, 
            final boolean multipleCmsSignatures) {
        // Checks resultFileName and forwards with isVerification set to false. A null or empty
        // name throws IllegalArgumentException before any file is examined.
        LOG.debug(">>> {} / {} >>>", parent, stepName);
        LOG.debug("ResultFileName: {}", resultFileName);
        if (resultFileName != null && !resultFileName.isEmpty()) {
            return canMoveDocumentsToTargetFolder(targetFolderType, targetFolder, localCopyFolder, sourceFile, resultFileName, 
                    createDetached, false, multipleCmsSignatures);
        } else {
            throw new IllegalArgumentException("resultFileName wird erwartet");
        }
    }

    /**
     * Prueft zuerst, ob sich die Datei schreiben lässt und zeigt gegebe falls einen Dialog, in dem der Benutzer
     * einen anderen Dateinamen wählen kann.
     *
     * @param targetFolderType
     * @param targetFolder
     * @param userLocalCopyFolder
     * @param sourceFile
     * @param resultFileName
     * @param createDetached
     * @param isVerification
     * @param multipleCmsSignatures True, falls mehrere Signaturen an einer CMS-Datei angehängt werden können.
     * @return null, wenn alle Dateien geschrieben werden können, sonst die gewählte Aktion
     */
    protected Repeat canMoveDocumentsToTargetFolder(final TargetFolderType targetFolderType,
            final String targetFolder, final String userLocalCopyFolder, final File sourceFile, final String resultFileName,
            final boolean createDetached,
            final boolean isVerification, 
            final boolean multipleCmsSignatures) {
        LOG.debug(">>> {} / {} >>>", parent, stepName);
        LOG.debug("ResultFileName: {}", resultFileName);
        // A null or empty result name is rejected before any path is built.
        if (resultFileName != null && !resultFileName.isEmpty()) {
            // The result goes next to the source file, unless the target type is oneSpecial; then
            // targetFolder is used as given.
            String storeFolder = sourceFile.getParent();
            if (targetFolderType.equals(TargetFolderType.oneSpecial)) {
                storeFolder = targetFolder;
            }
            LOG.debug("StoreFolder: {}", storeFolder);
            final File storeFile = new File(storeFolder, resultFileName);
            LOG.debug("File to store: '{}'", storeFile.getName());
            String storeFileName = storeFile.getName();
            // The name is split at its last dot: "report.p7s" gives "report" and ".p7s". Without a
            // dot, lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
            // The local copy below is named prefix plus suffix, the same name as storeFile.
            String filePrefix = storeFile.getName().substring(0, storeFile.getName().lastIndexOf("."));
            LOG.debug("File-Prefix: '{}'", filePrefix);
            String fileSuffix = "";
            fileSuffix = storeFileName.substring(storeFileName.lastIndexOf("."));
            LOG.debug("File-Suffix: '{}'", fileSuffix);
            boolean canSaveStoreFile = canSaveFile(storeFile);
            LOG.debug("can save result file: {} >>> {}", storeFile.getName(), canSaveStoreFile);

            boolean canSaveSourceFile;
            // With detached output going to a special folder other than the source folder, a file
            // with the source's name in that folder also counts as a clash. In every other case
            // the source name is treated as free.
            if (!createDetached) {
                canSaveSourceFile = true;
            } else if (TargetFolderType.oneSpecial.equals(targetFolderType)
                    && !Utils.isSamePath(targetFolder, sourceFile.getParentFile())) {
                // Bei anderem Speicherort muss auch die Originaldatei im Zielordner geprueft werden
                canSaveSourceFile = canSaveFile(new File(targetFolder, sourceFile.getName()));
            } else {
                canSaveSourceFile = true;
            }
            LOG.debug("can save source file: {} >>> {}", sourceFile.getName(), canSaveSourceFile);

            boolean canSaveLocalCopyStoreFile = true;
            boolean canSaveLocalCopySourceFile = true;
            File localCopyStoreFile = null;
            File localCopySourceFile = null;
            
            // Local copy checks run only when the local copy folder is non-empty; otherwise both
            // flags stay true. As above, the source-name check applies only to detached output
            // whose local folder differs from the source folder.
            if (userLocalCopyFolder != null && !userLocalCopyFolder.isEmpty()) {
                
                // Both local copy names sit directly in the local copy folder. The source keeps
                // its own name, and the result is named prefix plus suffix.
                localCopySourceFile = new File(userLocalCopyFolder + "/", sourceFile.getName());
                localCopyStoreFile = new File(userLocalCopyFolder + "/", filePrefix + fileSuffix);
                canSaveLocalCopyStoreFile = canSaveFile(localCopyStoreFile);
                if (!createDetached) {
                    canSaveLocalCopySourceFile = true;
                } else if (!Utils.isSamePath(userLocalCopyFolder, sourceFile.getParentFile())) {
                    canSaveLocalCopySourceFile = canSaveFile(new File(userLocalCopyFolder, sourceFile.getName()));
                } else {
                    canSaveLocalCopySourceFile = true;
                }
            }

            // With no clash the method returns null and leaves lastRepeat and fullRepeat
            // unchanged.
            if (!canSaveStoreFile || !canSaveSourceFile || !canSaveLocalCopyStoreFile || !canSaveLocalCopySourceFile) {
                // The dialog is shown only while no "all" answer is stored. With SKIP_ALL stored
                // the result is SKIP; with OVERWRITE_ALL stored it is OVERWRITE.
                if (!Repeat.SKIP_ALL.equals(fullRepeat) && !Repeat.OVERWRITE_ALL.equals(fullRepeat)) {
                    RenameFileDialog dialog;
                    // The dialog names the first clashing file in this order: local copy result,
                    // local copy source, source in the target folder, then the result in the store
                    // folder.
                    if (userLocalCopyFolder != null && !userLocalCopyFolder.isEmpty() && !canSaveLocalCopyStoreFile) {
                        dialog = new RenameFileDialog(localCopyStoreFile);
                    } else if (userLocalCopyFolder != null && !userLocalCopyFolder.isEmpty() && !canSaveLocalCopySourceFile) {
                        dialog = new RenameFileDialog(localCopySourceFile);

                    } else if (!canSaveSourceFile) {
                        dialog = new RenameFileDialog(sourceFile);

                    } else {
                        dialog = new RenameFileDialog(storeFile);
                    }
                    // Mehrere CMS-Signaturen im Quellordner: ohne Nachfrage ueberschreiben
                    if (canSaveSourceFile && (!canSaveStoreFile || !canSaveLocalCopyStoreFile)
                            && multipleCmsSignatures && targetFolderType.equals(TargetFolderType.sameAsSourceFolder)) {
                        lastRepeat = Repeat.OVERWRITE;
                    } else {
                        // An "all" answer is split: fullRepeat keeps it for later files, and
                        // lastRepeat gets the single-file form. Callers therefore see SKIP or
                        // OVERWRITE instead of the "all" variants.
                        lastRepeat = dialog.showDialog();
                        if (Repeat.SKIP_ALL.equals(lastRepeat)) {
                            fullRepeat = Repeat.SKIP_ALL;
                            lastRepeat = Repeat.SKIP;
                        } else if (Repeat.OVERWRITE_ALL.equals(lastRepeat)) {
                            fullRepeat = Repeat.OVERWRITE_ALL;
                            lastRepeat = Repeat.OVERWRITE;
                        }
                    }
                } else if (Repeat.SKIP_ALL.equals(fullRepeat)) {
                    lastRepeat = Repeat.SKIP;
                } else {
                    lastRepeat = Repeat.OVERWRITE;
                }
            } else {
                LOG.debug("<<<");
                return null;
            }
            return lastRepeat;
        } else {
            throw new IllegalArgumentException("resultFileName wird erwartet");
        }
    }

    /**
     * Verschiebt die Ergebnisdatei in den Zielordner.
     *
     * @param formular
     * @param sourceFile
     * @param resultFile
     * @param createPDFInline
     * @param createXMLInline
     * @param createDetached
     * @return
     * @throws java.io.IOException
     * @throws de.dalrefen.ecard.client.model.error.FileExistException
     */
    protected File moveResultDocumentToTargetFolder(final SelectTargetFolderFormular formular, File sourceFile, File resultFile,
            final boolean createPDFInline, final boolean createXMLInline, final boolean createDetached)
            throws FileExistException, IOException, FileInUseException {
        // Defaults: no explicit result name, posting enabled, and file naming derived from the
        // source and result files.
        return moveResultDocumentToTargetFolder(formular, sourceFile, resultFile, createPDFInline, createXMLInline, createDetached, true, true);
    }

    protected File moveResultDocumentToTargetFolder(final SelectTargetFolderFormular formular, File sourceFile, File resultFile, final String resultFileName,
            final boolean createPDFInline, final boolean createXMLInline, final boolean createDetached)
            throws FileExistException, IOException, FileInUseException {
        // Same defaults, but with an explicit result name, which then supplies the file suffix.
        return moveResultDocumentToTargetFolder(formular, sourceFile, resultFile, resultFileName, createPDFInline, createXMLInline, createDetached, true, true);
    }

    protected File moveResultDocumentToTargetFolder(final SelectTargetFolderFormular formular, File sourceFile, File resultFile,
            final boolean createPDFInline, final boolean createXMLInline, final boolean createDetached, final boolean post, final boolean filesuffix)
            throws FileExistException, IOException, FileInUseException {
        // Passes a null result name, so the suffix comes from resultFile's name.
        return moveResultDocumentToTargetFolder(formular, sourceFile, resultFile, null, createPDFInline, createXMLInline, createDetached, post, filesuffix);
    }

    protected File moveResultDocumentToTargetFolder(final SelectTargetFolderFormular formular, File sourceFile, File resultFile, final String resultFileName,
            final boolean createPDFInline, final boolean createXMLInline, final boolean createDetached, final boolean post, final boolean filesuffix)
            throws FileExistException, IOException, FileInUseException {
        LOG.trace("");
        LOG.trace("source file : {}", sourceFile);
        LOG.trace("result file : {}", resultFile);

        // This -1 start notification is matched by the 1 sent in the finally block, so listeners
        // see the writing phase end even when an exception leaves the method.
        Document.getInstance().notifyProgressListeners(ECardProgressListener.ProgressType.WRITING_DOCUMENT_WITH_SIGNATURE, -1);
        try {
            LOG.trace("");
            String storeFolder = sourceFile.getParent();
            if (formular.getTargetFolderType().equals(TargetFolderType.oneSpecial)) {

                storeFolder = formular.getTargetFolder();
                LOG.trace("storeFolder : {}", storeFolder);
            }
            // Without filesuffix, the stored name is the full source name with an empty suffix, so
            // "a.pdf" stays "a.pdf".
            String filePrefix = sourceFile.getName();
            String fileSuffix = "";
            if (filesuffix) {
                try {
                    // The suffix comes from resultFileName when it contains a dot, else from
                    // resultFile's name.
                    if (resultFileName != null && resultFileName.contains(".")) {
                        fileSuffix = resultFileName.substring(resultFileName.lastIndexOf("."));
                    } else if (resultFile.getName().contains(".")) {
                        fileSuffix = resultFile.getName().substring(resultFile.getName().lastIndexOf("."));
                    }
                    // Names containing .p7m or .enz lose their last four characters, then
                    // everything from the last remaining dot. "report.pdf.p7m" becomes "report",
                    // and with result "tmp.p7s" the stored name is "report.p7s". Otherwise a PDF
                    // or XML result replaces the suffix: source "invoice.pdf" with a ".pdf" result
                    // gives "invoice_signed.pdf".
                    if (sourceFile.getName().toLowerCase().contains(".p7m") || sourceFile.getName().toLowerCase().contains(".enz")) {
                        filePrefix = sourceFile.getName().substring(0, sourceFile.getName().substring(0, sourceFile.getName().length() - 4).lastIndexOf("."));
                    } else {
                        if (resultFile.getName().toLowerCase().endsWith(".pdf")) {
                            filePrefix = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf("."));
                            fileSuffix = "_signed.pdf";
                        } else if (resultFile.getName().toLowerCase().endsWith(".xml")) {
                            filePrefix = sourceFile.getName().substring(0, sourceFile.getName().lastIndexOf("."));
                            fileSuffix = "_signed.xml";
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while deriving the names is logged, and the values reached so
                    // far are used, so an unusual name does not stop the move.
                    LOG.error(ex, ex);
                }
            }
            File localCopyStoreFile = null;
            // The local copy gets the stored file's name inside the local copy folder. No copy is
            // planned when that setting is null or empty.
            if (formular.getLocalCopyFolder() != null && !formular.getLocalCopyFolder().isEmpty()) {
                localCopyStoreFile = new File(formular.getLocalCopyFolder() + "/", filePrefix + fileSuffix);
            }

            // Postings only to http:// ... but not to file:// ..
            if (TargetFolderType.oneSpecial.equals(formular.getTargetFolderType())
                    && formular.getTargetFolder().contains("://") && !formular.getTargetFolder().contains("file:")) {
                LOG.trace("Ziel: http:// ...");
                // The result is renamed to its final name in its current folder. deleteOnExit
                // removes it when the JVM exits, also after a cancel.
                final File storeFile = new File(resultFile.getParentFile(), filePrefix + fileSuffix);
                storeFile.deleteOnExit(); //bei Abbruch, loeschen
                Utils.moveFile(resultFile, storeFile);
                LOG.trace("moveFile : ok : {}", resultFile);
                boolean sendPostOk;
                if (post) {
                    LOG.trace("try post ...");
                    URLConnector urlConn = new CommonsUrlConnector(Document.getInstance().getFrame());
                    try {
                        LOG.trace("sendPost ... {}", storeFile);
                        final String postResponseStr = urlConn.sendPost(new URL(formular.getTargetFolder()), "fileName", storeFile);
                        LOG.trace("sendPost : ok");
                        // The response is scanned as text: "<error>" marks a failure, and
                        // "<fileexist" inside it selects the file-exists message. Either way
                        // CANNOT_SAVE_OUTPUT is reported and an IOException wrapping a
                        // SignerException leaves the method, because the catch clauses below do
                        // not match it.
                        if (postResponseStr.contains("<error>")) {
                            LOG.trace("");
                            if (postResponseStr.contains("<fileexist")) {
                                LOG.info("");
                                Document.getInstance().reportError(
                                        ErrorCode.CANNOT_SAVE_OUTPUT, false,
                                        new Object[]{Messages.getString("step." + stepName + ".error.fileexist.text"),
                                        formular.getTargetFolder(), ""}
                                );
                            } else {
                                LOG.trace("");
                                Document.getInstance().reportError(
                                        ErrorCode.CANNOT_SAVE_OUTPUT, false,
                                        new Object[]{storeFile.getName(), formular.getTargetFolder(), ""}
                                );
                            }
                            LOG.trace("");
                            throw new IOException(new SignerException(ErrorCode.CANNOT_SAVE_OUTPUT, null));
                        }
                        sendPostOk = true;
                        LOG.trace("sendPostOk : ok");
                    } catch (IllegalArgumentException | MalformedURLException ex) {
                        LOG.trace("");
                        Document.getInstance().reportError(
                                ErrorCode.CONNECTION_ERROR, false,
                                new Object[]{formular.getTargetFolder(), ""}
                        );
                        LOG.error(ex, ex);
                        throw new IOException(ex);
                    } catch (SignerException e) {
                        LOG.trace("");
                        Document.getInstance().reportError(e.getErrorCode(), false, new Object[]{formular.getTargetFolder()});
                        LOG.error(e, e);
                        throw new IOException(e);
                    }
                } else {
                    sendPostOk = true;
                    LOG.trace("sendPostOk : ok");
                }
                // The local copy is made only after a successful post, or when posting is off. A
                // stored OVERWRITE_ALL answer is promoted to fullRepeat. SKIP or SKIP_ALL abort
                // with CancelFileExistException before copying.
                if (sendPostOk && localCopyStoreFile != null) {
                    if (lastRepeat != null) {
                        switch (lastRepeat) {
                            case OVERWRITE_ALL:
                                fullRepeat = Repeat.OVERWRITE_ALL;
                                lastRepeat = Repeat.OVERWRITE;
                                break;
                            case SKIP:
                            case SKIP_ALL:
                                //Temp file wird automatisch geloescht, deshalb deleteOnExit
                                resultFile.deleteOnExit();

                                throw new CancelFileExistException("File exist in target folder.");
                            default:
                                break;
                        }
                    }
                    Utils.copyFile(storeFile, localCopyStoreFile);
                }

                // In this branch the returned file lies in the result file's own folder.
                return storeFile;
            } else {
                // Local branch: both target folders are checked for writability before anything is
                // moved, so a failure leaves resultFile where it was.
                final File storeFile = new File(storeFolder, filePrefix + fileSuffix);
                LOG.debug("store file : {}", storeFile);
                testWriteToFolder(storeFile);
                if(localCopyStoreFile != null) {
                    testWriteToFolder(localCopyStoreFile);
                }
                // Datei verschieben ..
                final boolean moved = Utils.moveFile(resultFile, storeFile);
                // A false return from moveFile is treated as the target being in use. Line breaks
                // and tabs in the path are replaced by spaces before it is logged and reported.
                if (!moved) {
                    final String path = storeFile.getAbsolutePath().replaceAll("[\n|\r|\t]", " ");
                    LOG.info("{} is in use by other program.", path);
                    Document.getInstance().reportError(ErrorCode.FILE_IN_USE, true, new Object[]{path});
                    throw new FileInUseException("File is in use by other program.");
                }
                // The local copy is skipped when its folder equals the store folder, compared as
                // absolute path strings, because the file is already there.
                if (localCopyStoreFile != null && !localCopyStoreFile.getParentFile().getAbsolutePath().equals(storeFile.getParentFile().getAbsolutePath())) {
                    Utils.copyFile(storeFile, localCopyStoreFile);
                }
                return storeFile;
            }
        } finally {
            Document.getInstance().notifyProgressListeners(ECardProgressListener.ProgressType.WRITING_DOCUMENT_WITH_SIGNATURE, 1);
        }

    }

    /**
     * Prüft, ob in den gewünschten Zielordner geschrieben werden kann
     *
     * @param storeFile
     * @throws de.dalrefen.ecard.client.model.error.FileExistException
     */
    protected void testWriteToFolder(final File storeFile)
            throws FileExistException {

        // A null file is ignored.
        if (storeFile == null) {
            return;
        }
        // An unwritable parent folder is reported, and the same error object is attached to every
        // WorkingResult in the list, not only to the one being written, before FileExistException
        // is thrown.
        if (!Utils.isFolderWriteable(storeFile.getParentFile())) {
            LOG.trace("");
            Document.getInstance().reportError(
                    ErrorCode.CANNOT_WRITE_TO_FOLDER, true,
                    new Object[]{storeFile.getParent()}
            );
            for (final WorkingResult workingResult : Document.getInstance().getWorkingResults()) {
                workingResult.setErrorObject(Document.getInstance().getLastReportedErrorObject());
            }
            throw new FileExistException("File exist in target folder.");
        }
    }

    /**
     * Kopiert eine Originale Datei in den Ordner Zielordner
     * <p>
     * @param formular
     * @param sourceFile Quelle
     * @return Neu erzeugt Datei
     * <p>
     */
    protected File copyOriginalDocument(final SelectTargetFolderFormular formular, final File sourceFile)
            throws IOException, FileExistException {
        LOG.trace("");

        // Same -1 and 1 pairing as in moveResultDocumentToTargetFolder, so the end notification is
        // always sent.
        Document.getInstance().notifyProgressListeners(ECardProgressListener.ProgressType.WRITING_DOCUMENT_WITH_SIGNATURE, -1);

        try {
            LOG.trace("");
            // URL targets are recognised by the target string alone, whatever the target folder
            // type. The original is posted unchanged and not renamed.
            if (formular.getTargetFolder() != null && formular.getTargetFolder().contains("://") 
                    && !formular.getTargetFolder().contains("file:")) {
                LOG.trace("Ziel : {}", formular.getTargetFolder());

                boolean sendPostOk = false;
                // A missing or unreadable source skips the post. sendPostOk stays false, no local
                // copy is made, and sourceFile is still returned.
                if (sourceFile.canRead() && sourceFile.exists()) {
                    LOG.trace("");
                    URLConnector urlConn = new CommonsUrlConnector(Document.getInstance().getFrame());
                    LOG.trace("");
                    try {
                        LOG.trace("sendPost ...");
                        final String postResponseStr = urlConn.sendPost(new URL(formular.getTargetFolder()), "fileName", sourceFile);
                        LOG.trace("sendPost ok");
                        if (postResponseStr.contains("<error>")) {
                            LOG.trace("");
                            if (postResponseStr.contains("<fileexist")) {
                                LOG.trace("");
                                Document.getInstance().reportError(
                                        ErrorCode.CANNOT_SAVE_OUTPUT, false,
                                        new Object[]{Messages.getString("step.sign.error.fileexist.text"),
                                        formular.getTargetFolder(), ""}
                                );
                            } else {
                                LOG.trace("");
                                Document.getInstance().reportError(
                                        ErrorCode.CANNOT_SAVE_OUTPUT, false,
                                        new Object[]{formular.getTargetFolder(), ""}
                                );
                            }
                            throw new IOException(new SignerException(ErrorCode.CANNOT_SAVE_OUTPUT, null));
                        }
                        sendPostOk = true;
                    } catch (MalformedURLException | SignerException e) {
                        LOG.trace("");
                        throw new IOException(e);
                    }
                }

                // After a successful post, the original is copied into the local copy folder. An
                // existing copy is replaced only when lastRepeat is OVERWRITE; otherwise
                // FileExistException carries its name.
                if (sendPostOk && formular.getLocalCopyFolder() != null && !formular.getLocalCopyFolder().isEmpty()) {
                    LOG.trace("");
                    final File copiedLocalCopyFile = new File(formular.getLocalCopyFolder(), sourceFile.getName());
                    if (copiedLocalCopyFile.exists() && !Repeat.OVERWRITE.equals(lastRepeat)) {
                        LOG.trace("");
                        throw new FileExistException(copiedLocalCopyFile.getName());
                    }

                    Utils.copyFile(sourceFile, copiedLocalCopyFile);
                }
                return sourceFile;
            } else {
                LOG.trace("");
                File copiedFile = null;
                File copiedLocalCopyFile = null;
                OutputStream ostr = null;
                InputStream istr = null;
                try {
                    String storeFolder = sourceFile.getParent();
                    if (formular.getTargetFolderType().equals(TargetFolderType.oneSpecial)) {
                        storeFolder = formular.getTargetFolder();
                    }
                    // The copy keeps the source's name, in the special folder or the source
                    // folder.
                    copiedFile = new File(storeFolder, sourceFile.getName());
                    if (formular.getLocalCopyFolder() != null && !formular.getLocalCopyFolder().isEmpty()) {
                        copiedLocalCopyFile = new File(formular.getLocalCopyFolder(), sourceFile.getName());
                    }
                    // When the target folder is the source folder, no copy is needed. Only the
                    // local copy is made, if its folder differs, and the source file is returned.
                    if (Utils.isSamePath(copiedFile.getParentFile(), sourceFile.getParentFile())) {

                        if (copiedLocalCopyFile != null && !Utils.isSamePath(copiedLocalCopyFile.getParentFile(), copiedFile.getParentFile())) {
                            Utils.copyFile(copiedFile, copiedLocalCopyFile);
                        }
                        return sourceFile;
                    }
                    // An existing target file is replaced only when the last answer was OVERWRITE.
                    if (copiedFile.exists() && !Repeat.OVERWRITE.equals(lastRepeat)) {
                        throw new FileExistException(copiedFile.getName());
                    }
                    // The target is opened before the source, so the cleanup below also deletes a
                    // freshly created target if opening the source fails.
                    ostr = new FileOutputStream(copiedFile);
                    istr = new FileInputStream(sourceFile);

                    // The data is streamed in chunks of up to 16 MiB until read returns -1.
                    final byte[] buf = new byte[16 * 1024 * 1024];
                    for (int read = istr.read(buf); read != -1; read = istr.read(buf)) {
                        ostr.write(buf, 0, read);
                    }
                } catch (IOException e) {
                    // On an I/O error, a partly written target is deleted and the method returns
                    // null instead of throwing. No local copy is made then.
                    LOG.error(e, e);
                    if (ostr != null) {
                        Utils.closeStream(ostr);
                        if (!copiedFile.delete()) {
                            LOG.warn("Could not delete incomplete file {}", copiedFile);
                        }
                    }
                    copiedFile = null;
                } finally {
                    Utils.closeStream(ostr);
                    Utils.closeStream(istr);
                }
                // The local copy is taken from the new copy and skipped when both lie in the same
                // folder.
                if (copiedFile != null && copiedLocalCopyFile != null && !Utils.isSamePath(copiedLocalCopyFile.getParentFile(), copiedFile.getParentFile())) {
                    Utils.copyFile(copiedFile, copiedLocalCopyFile);
                }
                return copiedFile;
            }
        } finally {
            Document.getInstance().notifyProgressListeners(ECardProgressListener.ProgressType.WRITING_DOCUMENT_WITH_SIGNATURE, 1);
        }

    }
    
    /**
     * Supplies the follow-up process that setProcessFormular and resetProcess store on the
     * formular.
     */
    public abstract SubsequentProcess getSubsequentProcess();
    
    public void setSubsequentProcess(SubsequentProcess subsequentProcess){
        // Only a ProcessFormular can hold the process; for any other formular, including null, the
        // call is ignored.
        if(form instanceof ProcessFormular){
            ((ProcessFormular) form).setSubsequentProcess(subsequentProcess);
        }
    }
    
    /**
     * Prüft die Existenz und Zugänglichkeit für den WorkingResult Dateien, und fügt einen Fehler hinzu, 
     * wenn dieses nicht der Fall sein sollte.
     * @param workingResult
     * @param targetFolderType 
     * @return true, wenn Datei zum weiteren Verarbeiten vorhanden ist, ansonsten false
     */
    protected boolean checkSourceFileBeforeProcess(final WorkingResult workingResult, final TargetFolderType targetFolderType){
        // The checks run in a fixed order and stop at the first failure: missing file, empty
        // regular file, directory, then an unwritable source folder when output goes next to the
        // source. Each failure reports its error, copies the last reported error object onto the
        // result, sets the result to ERROR and returns false.
        final Document documentInstance = Document.getInstance();
        final DetachableFile file = workingResult.getSourceFile();
        if (!file.exists()) {
            LOG.error("FILE_NOT_FOUND");
            documentInstance.reportError(
                    ErrorCode.FILE_NOT_FOUND, true,
                    new Object[]{workingResult.getSourceFile()}
            );
            workingResult.setErrorObject(documentInstance.getLastReportedErrorObject());

            workingResult.setCurrentState(WorkingResult.Status.ERROR);
            return false;
        } else if (file.isFile() && file.length() == 0) {
            LOG.error("FILE_IS_EMPTY");
            // The path goes through MultiLineTooltips.wrappString with a width of 80 before it is
            // reported.
            String errorObjectString = MultiLineTooltips.wrappString(workingResult.getSourceFile().getAbsolutePath(), 80);
            documentInstance.reportError(
                    ErrorCode.FILE_IS_EMPTY, true,
                    new Object[]{errorObjectString}
            );
            workingResult.setErrorObject(
                    documentInstance.getLastReportedErrorObject()
                    );

            workingResult.setCurrentState(WorkingResult.Status.ERROR);
            return false;
        } else if (file.isDirectory()) {
            LOG.error("SOURCE_DIR_EMPTY");
            documentInstance.reportError(
                    ErrorCode.SOURCE_DIR_EMPTY, true,
                    new Object[]{workingResult.getSourceFile()}
            );
            workingResult.setErrorObject(documentInstance.getLastReportedErrorObject());

            workingResult.setCurrentState(WorkingResult.Status.ERROR);
            return false;
        } else if (targetFolderType.equals(TargetFolderType.sameAsSourceFolder)
                && !Utils.canWrite(workingResult.getSourceFile().getParentFile().getAbsolutePath())) {
            LOG.error("CANNOT_WRITE_TO_FOLDER");
            documentInstance.reportError(
                ErrorCode.CANNOT_WRITE_TO_FOLDER, true,
                new Object[]{workingResult.getSourceFile().getParentFile().getAbsolutePath()});
            workingResult.setErrorObject(
                        documentInstance.getLastReportedErrorObject()
                    );
            workingResult.setCurrentState(WorkingResult.Status.ERROR);
            return false;
        }
        return true;
    }
    
    protected boolean checkResult(final ResultInput resultInput){
        // Performs no check of its own. It adds one to resultInput's error counter, marks its
        // result as ERROR, reports UNKNOWN with the exception text, attaches that error and
        // returns false in every case.
        resultInput.errorCounter++;
        final Document documentInstance = Document.getInstance();
        resultInput.workingResult.setCurrentState(WorkingResult.Status.ERROR);
        LOG.trace("");
        documentInstance.reportError(ErrorCode.UNKNOWN, true, new Object[]{resultInput.exception.toString()});
        resultInput.workingResult.setErrorObject(documentInstance.getLastReportedErrorObject());
        return false;
    }
    
    @Override
    public void resetProcess() {
        // After the base reset, the subsequent process is fetched again from the subclass and
        // stored on a ProcessFormular, as setProcessFormular does.
        super.resetProcess();
        if(form instanceof ProcessFormular){
            ((ProcessFormular) form).setSubsequentProcess(getSubsequentProcess());
        }
    }
}
