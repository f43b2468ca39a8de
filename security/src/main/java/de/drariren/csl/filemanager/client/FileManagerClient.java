package de.drariren.csl.filemanager.client;

import de.drariren.csl.filemanager.FileHandler;
import de.drariren.csl.filemanager.FilemanagerException;
import de.drariren.csl.filemanager.fileinfo.FileInfo;

import java.io.InputStream;
import java.util.List;

/**
 * Interface for implementations of a file manager client.
 */
public interface FileManagerClient
{

	/**
	 * @param category 	The category of the file
	 * @param is			An input stream from which to read in the contents of the new content
	 */
	void addFile(String category, InputStream is) throws FilemanagerException;

	/**
	 * Returns a list containing the identifier (file name) of each resource in the specified category
	 */
	List<String> getList(String category) throws FilemanagerException;

	/**
	 * Returns the identifier (title) of the current default file within this category
	 */
	String getDefault(String category) throws FilemanagerException;

	/**
	 * Returns a FileInfo object containing metadata about a file
	 */
	FileInfo getMetadata(String category, String identifier) throws FilemanagerException;
	
	/**
	 * Returns the InputStream containing the contents of this file
	 * @deprecated Use {@link #getFile(String, String, FileHandler)}
	 */
	@Deprecated
	InputStream getFile(String category, String identifier) throws FilemanagerException;

	/**
	 * Gets a file and calls the handler to further process the stream of the http response.
	 * NOTE: The input stream is only open inside the call to the fileHandler.
	 * @param <T> The return type of the file handler
	 * @param category The category of the file
	 * @param identifier The identifier of the file
	 * @param filehandler The handler processing the file's stream
	 * @return The result of the file handler
	 */
	<T> T  getFile(String category, String identifier, FileHandler<T> filehandler) throws FilemanagerException;


	/**
	 * Removes a particular resource.
	 */
	void deleteFile(String category, String identifier) throws FilemanagerException;

	/**
	* Method to get the URL base address to use to fetch stored resources via HTTP
	*/
	@SuppressWarnings("squid:S1166")
	String getFileURLBase();
	
	/**
	 * Method to get the external URL base address to use to fetch stored resources via HTTP.
	 * May return a different URL, as seen from the outside.
	 * Returns an empty string when no external address could be determined.
	 */
	String getFileExternalURLBase();

}
