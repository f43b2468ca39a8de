package de.dalrefen.ecard.client.webservice.client.service.ports;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the URL of an application's local web service: on this machine, on the port the
 * system property or environment variable SERVICEPORT names (default 8088), as the REST callers do.
 */
public final class PortUtils
{
    private static final int DEFAULT_PORT = 8088;

    private PortUtils()
    {
    }

    /**
     * @param application the application whose service is meant
     * @param endpoint true: the address the service is published at; false: the address of its
     *            WSDL, which the callers load
     * @return the URL
     */
    public static URL generateSignerServiceWSDL( Application application, boolean endpoint )
    {
        int port = DEFAULT_PORT;
        String servicePort = System.getProperty( "SERVICEPORT", System.getenv( "SERVICEPORT" ) );
        if( servicePort != null && !servicePort.isBlank() )
        {
            port = Integer.parseInt( servicePort.trim() );
        }
        String url = "http://127.0.0.1:" + port + "/" + application.getPath() + ( endpoint ? "" : "?wsdl" );
        try
        {
            return new URL( url );
        }
        catch( MalformedURLException e )
        {
            throw new IllegalStateException( url, e );
        }
    }
}
