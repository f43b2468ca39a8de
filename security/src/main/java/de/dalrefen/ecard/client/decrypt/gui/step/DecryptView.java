package de.dalrefen.ecard.client.decrypt.gui.step;

import de.dalrefen.ecard.client.decrypt.control.step.Decrypt;
import de.dalrefen.ecard.client.sign.gui.step.SignView;

/**
 * View of the working step "decrypt": the list of the files with their state and results.
 */
public class DecryptView extends SignView {

    private static final long serialVersionUID = 1L;

    public DecryptView(Decrypt step) {
        super(step, "decrypt.step.decrypt");
    }
}
