package de.dalrefen.ecard.client.verify.gui.step;

import de.dalrefen.ecard.client.verify.control.step.Verify;
import de.dalrefen.ecard.client.sign.gui.step.SignView;

/**
 * View of the working step "verify": the list of the files with their state and results.
 */
public class VerifyView extends SignView {

    private static final long serialVersionUID = 1L;

    public VerifyView(Verify step) {
        super(step, "verify.step.verify");
    }
}
