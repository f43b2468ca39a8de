package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.control.process.ProcessName;

/**
 * Starts (shows) a process chosen by the user, e.g. from the menu.
 */
public interface ProcessActionHandler
{
	void startProcess(ProcessName process);
}
