package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.control.process.impl.Process;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

/**
 * Creates the listeners that open the files of a process's file table.
 */
public final class ProcessFileTableListenerFactory
{
	private ProcessFileTableListenerFactory()
	{
	}

	public static MouseListener createProcessFileTableMouseListener(Process process)
	{
		return new ViewProcessFileTableListener(process);
	}

	public static KeyListener createProcessFileTableKeyListener(Process process)
	{
		return new ViewProcessFileTableListener(process);
	}
}
