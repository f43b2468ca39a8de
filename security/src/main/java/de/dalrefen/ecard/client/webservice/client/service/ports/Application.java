package de.dalrefen.ecard.client.webservice.client.service.ports;

/**
 * The applications that offer a local web service, each under its own path.
 */
public enum Application
{
    DRARIREN_INTEGRATED_SIGNER( "drariren/SignerIntegratedInstance" );

    private final String path;

    Application( String path )
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
