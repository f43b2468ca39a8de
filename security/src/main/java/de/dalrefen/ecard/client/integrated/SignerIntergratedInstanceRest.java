/*
 * Calls the signer over plain HTTP instead of SOAP. Each operation is serialised: getStatus with
 * an empty body, checkCard as the raw UTF-8 serial number, and the other requests as JAXB XML. The
 * body is posted by post to the REST path of that operation. The answer is either unmarshalled
 * into a FrameworkStatus or read by answer as a boolean. Any I/O error or non-200 reply becomes an
 * unchecked WebServiceException.
 */
package de.dalrefen.ecard.client.integrated;

import de.dalrefen.ecard.client.webservice.client.DecryptRequest;
import de.dalrefen.ecard.client.webservice.client.EncryptRequest;
import de.dalrefen.ecard.client.webservice.client.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.client.SignRequest;
import de.dalrefen.ecard.client.webservice.client.VerifyRequest;
import de.dalrefen.ecard.client.webservice.client.service.ports.Application;
import de.dalrefen.ecard.client.webservice.client.service.ports.PortUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.WebServiceException;

/**
 * The signer's web service reached in its REST form: POST http://127.0.0.1:SERVICEPORT/rest/{operation}
 * with the XML of the request; the answer is the XML of the status or true/false.
 */
public class SignerIntergratedInstanceRest implements SignerIntegratedInstance
{
    @Override
    public FrameworkStatus getStatus()
    {
        return JAXB.unmarshal( new StreamSource( post( "getStatus", new byte[0] ) ), FrameworkStatus.class );
    }

    @Override
    public boolean checkCard( String serialNumber )
    {
        // String.valueOf turns a null serial number into the text "null" rather than failing.
        return answer( post( "checkCard", String.valueOf( serialNumber ).getBytes( StandardCharsets.UTF_8 ) ) );
    }

    @Override
    public boolean signRequest( SignRequest signRequest )
    {
        return answer( post( "signRequest", xml( "signRequest", SignRequest.class, signRequest ) ) );
    }

    @Override
    public boolean verifyRequest( VerifyRequest verifyRequest )
    {
        return answer( post( "verifyRequest", xml( "verifyRequest", VerifyRequest.class, verifyRequest ) ) );
    }

    @Override
    public boolean encryptRequest( EncryptRequest encryptRequest )
    {
        return answer( post( "encryptRequest", xml( "encryptRequest", EncryptRequest.class, encryptRequest ) ) );
    }

    @Override
    public boolean decryptRequest( DecryptRequest decryptRequest )
    {
        return answer( post( "decryptRequest", xml( "decryptRequest", DecryptRequest.class, decryptRequest ) ) );
    }

    private static <T> byte[] xml( String name, Class<T> type, T request )
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Wrapping the request in a JAXBElement gives the root element the passed name without a
        // namespace, e.g. <signRequest>, whatever annotations the request class has.
        JAXB.marshal( new JAXBElement<T>( new QName( name ), type, request ), out );
        return out.toByteArray();
    }

    private static boolean answer( InputStream in )
    {
        try( InputStream body = in )
        {
            // Only a body reading "true" in any case, after trimming, gives true; an empty body or
            // any other text gives false.
            return Boolean.parseBoolean( new String( body.readAllBytes(), StandardCharsets.UTF_8 ).trim() );
        }
        catch( IOException e )
        {
            throw new WebServiceException( e );
        }
    }

    private static InputStream post( String operation, byte[] body )
    {
        try
        {
            URL service = PortUtils.generateSignerServiceWSDL( Application.DRARIREN_INTEGRATED_SIGNER, true );
            // Only the protocol, host and port of the URL from PortUtils are kept and the path is
            // replaced; e.g. the operation "verifyRequest" goes to /rest/verifyRequest.
            URL url = new URL( service.getProtocol(), service.getHost(), service.getPort(), "/rest/" + operation );
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod( "POST" );
            connection.setDoOutput( true );
            connection.setRequestProperty( "Content-Type", "application/xml; charset=UTF-8" );
            try( OutputStream out = connection.getOutputStream() )
            {
                out.write( body );
            }
            // A reply other than 200 fails here, before the body is read, so answer and JAXB only
            // ever parse a successful response.
            if( connection.getResponseCode() != HttpURLConnection.HTTP_OK )
            {
                throw new WebServiceException( operation + ": HTTP " + connection.getResponseCode() );
            }
            return connection.getInputStream();
        }
        catch( IOException e )
        {
            throw new WebServiceException( e );
        }
    }
}
