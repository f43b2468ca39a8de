/*
 * Keeps the list of signed files chosen for verification, held in a SelectSignedFilesFormular
 * installed by setProcessFormular. The add, remove and seen methods all act on that form, so
 * setProcessFormular must succeed before they are called. The step is complete once at least one
 * file is selected. Installing a form that already carries files passes those files to the state
 * listeners.
 */
package de.dalrefen.ecard.client.verify.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.FileSelectionStep;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.formular.steps.SelectSignedFilesFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.verify.gui.step.SelectFilesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFiles extends Step implements FileSelectionStep<ProcessSignedFile>
{

    protected SelectSignedFilesFormular formular;

    public SelectFiles()
    {
        super(StepFactory.StepName.selectfiles);
    }

    @Override
    public void setJComponent()
    {
        viewPanel = new SelectFilesView(this);
    }

    /**
     * Never returns null. With no form or no list, a new empty list is returned; it is not tied to
     * the form, so adding to it selects nothing.
     */
    public List<ProcessSignedFile> getFiles()
    {
        List<ProcessSignedFile> files = null;
        if (formular != null) {
            files = formular.getSelectedFiles();
        }
        if (files == null) {
            files = new ArrayList<ProcessSignedFile>();
        }
        return files;
    }

    /**
     * Null files are ignored. The form is dereferenced without a check, so it must already be set.
     */
    public void addFile(ProcessSignedFile file)
    {
        if (file == null) {
            return;
        }
        formular.addSelectedFile(file);
    }

    /**
     * A null or empty array does nothing; otherwise every entry is handed to the form in array
     * order.
     */
    public void addFiles(ProcessSignedFile[] files)
    {
        if (files == null || files.length == 0) {
            return;
        }

        for (ProcessSignedFile processSignedFile : files) {
            formular.addSelectedFile(processSignedFile);
        }
    }

    public boolean removeFile(ProcessSignedFile fileToRemove)
    {
        return formular.removeSelectedFile(fileToRemove);
    }

    public boolean removeAllFiles()
    {
        // Returns false when there is no form or no list, and true otherwise, even if the list was
        // already empty.
        if (formular == null || formular.getSelectedFiles() == null) {
            return false;
        }

        // Iterates over a copy, so removals made through the form do not change the list being
        // walked.
        List<ProcessSignedFile> filesToRemove = new ArrayList<ProcessSignedFile>(formular.getSelectedFiles());

        for (ProcessSignedFile file : filesToRemove) {
            formular.removeSelectedFile(file);
        }
        return true;
    }

    public StepFormular getForm()
    {
        return formular;
    }

    @Override
    public boolean isStateComplete()
    {
        return !getFiles().isEmpty();
    }

    @Override
    public String getInCompleteDetails()
    {
        if (isStateComplete()) {
            return "";
        }
        return Messages.getString("selectfiles.incomplete.tooltip");
    }

    /**
     * A SignerException is passed to the document's error reporting instead of being thrown to the
     * caller.
     */
    public void setFileAsSeen(ProcessSignedFile file)
    {
        try {
            formular.setFileAsSeen(file);
        } catch (SignerException e) {
            Document.getInstance().reportError(e, false);
        }
    }

    @Override
    public boolean setProcessFormular(StepFormular stepFormular)
    {
        // The field is replaced only when the type matches and the superclass accepts the form;
        // otherwise the previous form stays.
        if (stepFormular instanceof SelectSignedFilesFormular) {
            SelectSignedFilesFormular selectSignedFilesFormular = (SelectSignedFilesFormular)stepFormular;
            if (!super.setProcessFormular(stepFormular)) {
                return false;
            }
            this.formular = selectSignedFilesFormular;
            if (formular.getSelectedFiles() != null) {
                notifyAllStateChangeListener(formular.getSelectedFiles(), null);
            }
            return true;
        }

        return false;
    }

    @Override
    public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
    {
        HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<String, LicenceTyp>();
        processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
        processLicenceTypes.put(getLicenceTypKey() + "/addfiles", LicenceTyp.enable);
        processLicenceTypes.put(getLicenceTypKey() + "/removefiles", LicenceTyp.enable);
        return processLicenceTypes;
    }

}
