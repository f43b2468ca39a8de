package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.model.SubsequentProcess;

import java.util.List;

/**
 * Keeps the subsequent processes (programs run on the results) the user manages.
 */
public interface SubsequentProcessHandler
{
	/**
	 * @return the configured subsequent processes
	 */
	List<SubsequentProcess> getSubsequentProcesses();

	/**
	 * Replaces and stores the configured subsequent processes.
	 */
	void setSubsequentProcesses(List<SubsequentProcess> subsequentProcesses);
}
