package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.impl.Process;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

/**
 * Creates the listeners that open the files of a process's file table. The processes are
 * implementations of Process.
 */
public final class ProcessFileTableListenerFactory
{
	private ProcessFileTableListenerFactory()
	{
	}

	public static MouseListener createProcessFileTableMouseListener(ProcessI process)
	{
		return new ViewProcessFileTableListener((Process) process);
	}

	public static KeyListener createProcessFileTableKeyListener(ProcessI process)
	{
		return new ViewProcessFileTableListener((Process) process);
	}
}
