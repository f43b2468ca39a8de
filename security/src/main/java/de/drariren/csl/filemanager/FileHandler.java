package de.drariren.csl.filemanager;

import java.io.InputStream;

/**
 * This interface provides a mechanism to implement custom filehandlers / converters
 */
public interface FileHandler<T>
{
	
	/**
	 * handle a given InputStream
	 * 
	 * @param filestream The filestream to handle
	 * @return The handled filestream as object
	 * @throws FileHandlerException Thrown if the filestream can't be handled
	 */
	T handleFile(InputStream filestream) throws FileHandlerException;
	
}
