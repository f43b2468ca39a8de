package de.dalrefen.ecard.client.decrypt.gui.step;

import de.dalrefen.ecard.client.decrypt.control.step.SelectFiles;
import de.dalrefen.ecard.client.model.ProcessFileSeen;

import java.io.File;

/**
 * UI class for the select file step of the decrypt and encrypt processes: the view of the sign
 * process, holding plain files.
 */
public class SelectFilesView extends de.dalrefen.ecard.client.sign.gui.step.SelectFilesView<ProcessFileSeen> {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor that expects the control of the step.
     *
     * @param parSelectFiles <code>SelectFiles</code> instance representing this step control
     */
    public SelectFilesView(final SelectFiles parSelectFiles) {
        super(parSelectFiles);
    }

    @Override
    protected String getDescriptionKey() {
        return signSelectFilesStep.getParent().getProcessName().getName() + ".step.selectfiles";
    }

    @Override
    protected String getMnemonicKey() {
        return "view.step.decrypt.selectfiles.list.header.mnemonic";
    }

    @Override
    protected ProcessFileSeen createProcessFile(final File fileToLoad) {
        return new ProcessFileSeen(fileToLoad);
    }
}
