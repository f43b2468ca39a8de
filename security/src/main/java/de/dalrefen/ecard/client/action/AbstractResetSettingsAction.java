/*
 * Asks the user to confirm, then resets the settings of one process by loading an empty
 * XMLProperties node into its config, and writes the process settings back through Config.
 * Subclasses only supply the process name; the action text and icon come from the shared key.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Resets the settings of one process to their defaults, after the user confirmed it.
 */
public abstract class AbstractResetSettingsAction extends AbstractSignerAction
{
	private static final long serialVersionUID = -1718283616290345870L;

	private static final String ACTION_NAME_KEY = "action.reset.settings";

	private final ProcessName processName;

	protected AbstractResetSettingsAction(Component parent, ProcessName processName)
	{
		super(ACTION_NAME_KEY, parent);
		this.processName = processName;
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Document document = Document.getInstance();
		// The confirmation goes through the document's redundant-message dialog, so any answer
		// other than OK, including closing the dialog, leaves the settings untouched.
		if (document.displayRedundantMessages(parent, "reset.settings", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		{
			return;
		}
		ProcessI process = document.getProcessFactory().getProcess(processName);
		// A process name that the factory does not know is only logged; nothing is reset or
		// stored.
		if (process == null)
		{
			LOG.warn("Kein Vorgang {}", processName.getName());
			return;
		}
		LOG.info("Einstellungen von {} zuruecksetzen", processName.getName());
		// an empty node loads every setting with its default
		process.getConfig().load(new XMLProperties());
		// The factory's process properties must be copied into Config before storeDefault runs, so
		// that the stored default file holds the values just reset rather than the earlier ones.
		Config.getInstance().setProcessProperties(document.getProcessFactory().getProperties());
		Config.getInstance().storeDefault();
	}

	public ProcessName getProcessName()
	{
		return processName;
	}
}
