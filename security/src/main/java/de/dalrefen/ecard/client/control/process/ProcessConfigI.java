package de.dalrefen.ecard.client.control.process;

import de.dalrefen.ecard.client.util.XMLProperties;

/**
 * Settings of a process, kept in the node root/process/&lt;name&gt; of the configuration file.
 */
public interface ProcessConfigI {

	/**
	 * Reads the settings from the process node.
	 * 
	 * @param props node of the process, may be null
	 * @return false if nothing was given to load
	 */
	boolean load(XMLProperties props);

	/**
	 * Writes the settings into the process node.
	 * 
	 * @param props node of the process
	 */
	void store(XMLProperties props);
}
