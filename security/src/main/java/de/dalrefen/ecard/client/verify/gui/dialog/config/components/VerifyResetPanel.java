package de.dalrefen.ecard.client.verify.gui.dialog.config.components;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;

/**
 * Puts the settings of the verify process back to their defaults.
 */
public class VerifyResetPanel extends ResetConfigPanel
{
	public VerifyResetPanel(ProcessName processName, boolean showTitle)
	{
		super(processName, showTitle);
	}
}
