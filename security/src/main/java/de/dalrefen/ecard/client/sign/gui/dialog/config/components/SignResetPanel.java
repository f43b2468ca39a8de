package de.dalrefen.ecard.client.sign.gui.dialog.config.components;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;

/**
 * Puts the settings of the sign process back to their defaults.
 */
public class SignResetPanel extends ResetConfigPanel
{
	public SignResetPanel(ProcessName processName, boolean showTitle)
	{
		super(processName, showTitle);
	}
}
