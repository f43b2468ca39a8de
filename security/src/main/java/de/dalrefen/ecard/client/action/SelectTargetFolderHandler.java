package de.dalrefen.ecard.client.action;

import java.io.File;

/**
 * Receives the target folder and the folder for local copies the user chose.
 */
public interface SelectTargetFolderHandler
{
	File getLastFolder();

	/**
	 * @param folder absolute path of the chosen folder, null if the choice was cancelled
	 */
	void setTargetFolder(String folder);

	File getLastLocalCopyFolder();

	/**
	 * @param folder absolute path of the chosen folder, null if the choice was cancelled
	 */
	void setLocalCopyFolder(String folder);
}
