package de.drariren.csl.filemanager;

/**
 * An enum containing possible error causes for a {@link FilemanagerException}
 */
public enum FilemanagerExceptionReason
{
	
	/**
	 * bad input (e.g. the filename doesn't match the requirements
	 */
	BAD_INPUT,
	
	/**
	 * Resource not found error
	 */
	RESOURCE_NOT_FOUND,
	
	/**
	 * Category not found error
	 */
	CATEGORY_NOT_FOUND,
	
	/**
	 * An internal error occurred (based on an error during processing a file)
	 */
	INTERNAL_ERROR,
	
	/**
	 * A generic software error on server side
	 */
	SERVER_ERROR,
	
	/**
	 * The credentials couldn't be validated
	 */
	AUTHENTICATION_ERROR,
	
	/**
	 * The Filemanager couldn't be reached (e.g. SW update)
	 */
	FILEMANAGER_NOT_READY,
	
	/**
	 * A SSL error occurred
	 */
	SSL_ERROR,
	
	/**
	 * A general CONNECTION error occurred
	 */
	CONNECTION_ERROR,
	
	/**
	 * Unkonwn Operation
	 */
	UNKNOWN_OPERATION;
	
}
