package de.dalrefen.ecard.client.decrypt.gui.dialog.config.components;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;

/**
 * Puts the settings of the decrypt process back to their defaults.
 */
public class DecryptResetPanel extends ResetConfigPanel
{
	public DecryptResetPanel(ProcessName processName, boolean showTitle)
	{
		super(processName, showTitle);
	}
}
