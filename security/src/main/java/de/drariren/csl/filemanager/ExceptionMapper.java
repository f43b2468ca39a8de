package de.drariren.csl.filemanager;

import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.transport.exception.ResponseException;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * This class simply converts {@link ResponseException} into {@link FilemanagerException} by the HTTP status code
 */
public final class ExceptionMapper
{
	
	/**
	 * @see FilemanagerExceptionReason#AUTHENTICATION_ERROR
	 */
	private static final String MSG_PROXY_AUTH_ERR = "No or wrong proxy credentials provided!";
	
	private static final String MSG_FM_NOT_RDY = "The Filemanager service is currently not available!";
	
	
	private ExceptionMapper()
	{
	}
	
	
	/**
	 * Converts the {@link ResponseException} to a {@link FilemanagerException} including the category and resource
	 * 
	 * @param e The exception
	 * @param category The category
	 * @param resource The resource
	 * @return The exception
	 */
	public static FilemanagerException mapResponseException(ResponseException e, String category, String resource)
	{
		// Status 404 is split by whether a resource was named; 503, 407 and every other status map
		// to fixed reasons.
		int status = e.getStatus();
		if ( status == 404 )
		{
			// A null resource means the category itself was requested, so the 404 is reported as a
			// missing category instead of a missing resource.
			if ( resource == null )
			{
				return new CategoryNotFoundException(category);
			}
			else
			{
				return new ResourceNotFoundException(category, resource);
			}
		}
		else if ( status == 503 )
		{
			return new FilemanagerException(FilemanagerExceptionReason.FILEMANAGER_NOT_READY, MSG_FM_NOT_RDY);
		}
		else if ( status == 407 )
		{
			return new FilemanagerException(FilemanagerExceptionReason.AUTHENTICATION_ERROR, MSG_PROXY_AUTH_ERR);
		}
		// 500 or whatever
		else
		{
			// Any other status, including 500, keeps the ResponseException as cause so its status
			// stays reachable.
			return new FilemanagerException(FilemanagerExceptionReason.SERVER_ERROR, e);
		}
	}
	
	
	/**
	 * Converts the {@link ResponseException} to a {@link FilemanagerException} in general
	 * 
	 * @param e The exception
	 * @return The exception
	 */
	public static FilemanagerException mapResponseException(ResponseException e)
	{
		int status = e.getStatus();
		if ( status == 404 )
		{

			// Without category or resource there is nothing to put into a
			// ResourceNotFoundException, so only the reason tells this 404 apart.
			return new FilemanagerException(FilemanagerExceptionReason.RESOURCE_NOT_FOUND,
					"Can't find the required resource!");
		}
		else if ( status == 503 )
		{
			return new FilemanagerException(FilemanagerExceptionReason.FILEMANAGER_NOT_READY, MSG_FM_NOT_RDY);
		}
		else if ( status == 407 )
		{
			return new FilemanagerException(FilemanagerExceptionReason.AUTHENTICATION_ERROR, MSG_PROXY_AUTH_ERR);
		}
		// 500 or whatever
		else
		{
			return new FilemanagerException(FilemanagerExceptionReason.SERVER_ERROR, e);
		}
	}
	
	
	/**
	 * Maps IOExceptions to a FilemanagerException
	 * 
	 * @param e The IOException
	 * @return The Filemanager exception
	 */
	public static FilemanagerException mapIOException(IOException e)
	{
		// Only the exception and its direct cause are checked, in this order: SSL first, then DNS,
		// then connection. A deeper-nested cause falls through to INTERNAL_ERROR.
		if ( e instanceof SSLHandshakeException || e.getCause() instanceof SSLHandshakeException )
		{
			return new FilemanagerConnectionException(FilemanagerExceptionReason.SSL_ERROR,
					"The SSL connection is most likely configured incorrectly! Please check the client and server configurations for mismatches!");
		}
		else if ( e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException )
		{
			return
					new FilemanagerConnectionException(FilemanagerExceptionReason.CONNECTION_ERROR, "The filemanager DNS name cannot be resolved!");
		}
		else if ( e instanceof ConnectionException || e.getCause() instanceof ConnectionException )
		{
			// Only this connection branch keeps the IOException as cause; the SSL and DNS branches
			// carry just the fixed message.
			return new FilemanagerConnectionException(FilemanagerExceptionReason.CONNECTION_ERROR, "Can't connect to the Filemanager!", e);
		}
		else
		{
			return new FilemanagerException(FilemanagerExceptionReason.INTERNAL_ERROR, e);
		}
	}
	
}
