/*
 * Reset-settings action for the signing workflow: it hands the sign process's name to the base
 * reset action. Its constructor is protected.
 */
package de.dalrefen.ecard.client.sign.action;

import de.dalrefen.ecard.client.action.AbstractResetSettingsAction;
import de.dalrefen.ecard.client.sign.control.process.impl.SignProcess;

import java.awt.Component;

public class ResetSignSettingsAction extends AbstractResetSettingsAction {

	private static final long serialVersionUID = 3471982482712100475L;

	protected ResetSignSettingsAction(Component parent) {
		super(parent, SignProcess.PROCESS_NAME);
	}
}
