package de.dalrefen.ecard.client.verify.gui.step;

import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.verify.control.step.SelectFiles;
import de.dalrefen.ecard.client.verify.model.formular.process.impl.VerifyFormular;

import java.io.File;

/**
 * UI class for the select file step of the verify process: the view of the sign process, taking a
 * detached signature together with its content.
 */
public class SelectFilesView extends de.dalrefen.ecard.client.sign.gui.step.SelectFilesView<ProcessSignedFile> {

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
        return "verify.step.selectfiles";
    }

    @Override
    protected String getMnemonicKey() {
        return "view.step.verify.selectfiles.list.header.mnemonic";
    }

    @Override
    protected ProcessSignedFile createProcessFile(final File fileToLoad) {
        return VerifyFormular.createProcessSignedFile(fileToLoad);
    }
}
