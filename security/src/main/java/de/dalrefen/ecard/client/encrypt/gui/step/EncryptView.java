package de.dalrefen.ecard.client.encrypt.gui.step;

import de.dalrefen.ecard.client.encrypt.control.step.Encrypt;
import de.dalrefen.ecard.client.sign.gui.step.SignView;

/**
 * View of the working step "encrypt": the list of the files with their state and results.
 */
public class EncryptView extends SignView {

    private static final long serialVersionUID = 1L;

    public EncryptView(Encrypt step) {
        super(step, "encrypt.step.encrypt");
    }
}
