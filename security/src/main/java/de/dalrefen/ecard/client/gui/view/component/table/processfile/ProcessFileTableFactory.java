package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.control.process.ProcessName;

/**
 * Creates the file table of a process with its model.
 */
public final class ProcessFileTableFactory
{
	private ProcessFileTableFactory()
	{
	}

	public static ProcessFileTableI createProcessFileTable(ProcessName processName)
	{
		ProcessFileTable table = new ProcessFileTable(processName);
		table.setModel(new ProcessFileTableModel(processName));
		table.setColumnWidth();
		return table;
	}
}
