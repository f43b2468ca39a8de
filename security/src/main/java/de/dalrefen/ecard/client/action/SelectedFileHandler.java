package de.dalrefen.ecard.client.action;

import java.io.File;

/**
 * Receives the files the user chose in a file chooser.
 */
public interface SelectedFileHandler
{
	/**
	 * @param files the chosen files, null if the choice was cancelled
	 */
	void setFilesToLoad(File[] files);

	/**
	 * @param file the chosen file, null if the choice was cancelled
	 */
	void setFileToLoad(File file);

	/**
	 * @return the folder the chooser starts in, null for the default folder
	 */
	File getLastFolder();
}
