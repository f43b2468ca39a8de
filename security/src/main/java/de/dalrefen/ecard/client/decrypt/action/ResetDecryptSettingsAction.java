/*
 * Resets the stored settings of the decrypt process only, by giving the decrypt process name to
 * the shared reset action base class.
 */
package de.dalrefen.ecard.client.decrypt.action;

import de.dalrefen.ecard.client.action.AbstractResetSettingsAction;
import de.dalrefen.ecard.client.decrypt.control.process.impl.DecryptProcess;

import java.awt.Component;

public class ResetDecryptSettingsAction extends AbstractResetSettingsAction {

    private static final long serialVersionUID = 3471982482712100475L;

    protected ResetDecryptSettingsAction(Component parent) {
        super(parent, DecryptProcess.PROCESS_NAME);
    }

}
