package de.dalrefen.ecard.client;

import de.dalrefen.ecard.client.model.error.SignerException;

import java.io.File;
import java.net.URL;

/**
 * Transfers files and form data to and from web servers.
 */
public interface URLConnector
{
    /**
     * Loads the file at the URL into a temporary file of the given name.
     */
    File getFile( URL url, String localFileName ) throws SignerException;

    /**
     * Loads the file at the URL into the given file.
     */
    File getFile( URL url, File localFile ) throws SignerException;

    /**
     * Calls the URL with the parameters as query.
     */
    void sendGet( URL url, String[] parameterName, String[] parameterValue ) throws SignerException;

    /**
     * Posts the file as multipart form data under the parameter name.
     *
     * @return the response of the server
     */
    String sendPost( URL url, String parameterName, File fileToSend ) throws SignerException;

    /**
     * Posts the parameters as form data.
     *
     * @return the response of the server
     */
    String sendPost( URL url, String[] parameterNames, String[] parameterValues ) throws SignerException;
}
