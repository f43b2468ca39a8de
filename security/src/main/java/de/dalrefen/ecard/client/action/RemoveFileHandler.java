package de.dalrefen.ecard.client.action;

/**
 * Source and receiver of the files the remove action takes out of a list.
 */
public interface RemoveFileHandler
{
	/**
	 * @return the selected entries to remove
	 */
	Object[] getFilesToRemove();

	/**
	 * Removes the entries from the list.
	 */
	void removeFiles(Object[] files);
}
