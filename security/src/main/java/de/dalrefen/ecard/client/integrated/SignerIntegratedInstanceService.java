/*
 * JAX-WS client for the signer's SOAP service. It reads the WSDL at a location, by default the one
 * PortUtils builds for the integrated signer, and hands out a SignerIntegratedInstance proxy for
 * the named port.
 */
package de.dalrefen.ecard.client.integrated;

import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * The signer's web service as the callers reach it.
 */
@WebServiceClient( name = "SignerIntegratedInstanceService", targetNamespace = "drariren" )
public class SignerIntegratedInstanceService extends Service
{
    /**
     * The service and port names must match those in the WSDL, else the Service constructor or
     * getPort cannot find them.
     */
    private static final QName SERVICE = new QName( "drariren", "SignerIntegratedInstanceService" );

    private static final QName PORT = new QName( "drariren", "SignerIntegratedInstancePort" );

    /** The service of the local signer, on the port that SERVICEPORT names. */
    public SignerIntegratedInstanceService()
    {
        super( PortUtils.generateSignerServiceWSDL( Application.DRARIREN_INTEGRATED_SIGNER, false ), SERVICE );
    }

    public SignerIntegratedInstanceService( URL wsdlLocation, QName serviceName )
    {
        super( wsdlLocation, serviceName );
    }

    @WebEndpoint( name = "SignerIntegratedInstancePort" )
    public SignerIntegratedInstance getSignerIntegratedInstancePort()
    {
        // Calls through the returned proxy go as RPC-style SOAP messages to the endpoint that the
        // WSDL gives for this port.
        return super.getPort( PORT, SignerIntegratedInstance.class );
    }
}
