/*
 * Declares the operations of the signer's web service as a JAX-WS endpoint interface. They are a
 * status query, a card check by serial number, and sign, verify, encrypt and decrypt requests that
 * each take one request object and answer with a boolean. SignerIntegratedInstanceService hands
 * out a SOAP proxy of this interface, and SignerIntergratedInstanceRest implements it over HTTP.
 */
package de.dalrefen.ecard.client.integrated;

import de.dalrefen.ecard.client.webservice.client.DecryptRequest;
import de.dalrefen.ecard.client.webservice.client.EncryptRequest;
import de.dalrefen.ecard.client.webservice.client.FrameworkStatus;
import de.dalrefen.ecard.client.webservice.client.SignRequest;
import de.dalrefen.ecard.client.webservice.client.VerifyRequest;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The callers' view of the signer's web service (namespace "drariren", SOAP RPC style, as the
 * service publishes it).
 */
@WebService( name = "SignerIntegratedInstance", targetNamespace = "drariren" )
@SOAPBinding( style = SOAPBinding.Style.RPC )
public interface SignerIntegratedInstance
{
    @WebMethod
    @WebResult( partName = "return" )
    FrameworkStatus getStatus();

    /**
     * In RPC style the partName values name the message parts on the wire, so renaming a part
     * changes what the service receives.
     */
    @WebMethod
    @WebResult( partName = "return" )
    boolean checkCard( @WebParam( name = "serialNumber", partName = "serialNumber" ) String serialNumber );

    @WebMethod
    @WebResult( partName = "return" )
    boolean signRequest( @WebParam( name = "signRequest", partName = "signRequest" ) SignRequest signRequest );

    @WebMethod
    @WebResult( partName = "return" )
    boolean verifyRequest( @WebParam( name = "verifyRequest", partName = "verifyRequest" ) VerifyRequest verifyRequest );

    @WebMethod
    @WebResult( partName = "return" )
    boolean encryptRequest( @WebParam( name = "encryptRequest", partName = "encryptRequest" ) EncryptRequest encryptRequest );

    @WebMethod
    @WebResult( partName = "return" )
    boolean decryptRequest( @WebParam( name = "decryptRequest", partName = "decryptRequest" ) DecryptRequest decryptRequest );
}
