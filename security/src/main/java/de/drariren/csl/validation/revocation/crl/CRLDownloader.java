/*
 * JAX-WS service contract returning CRL bytes for a given URI, with an optional timeout overload.
 */
package de.drariren.csl.validation.revocation.crl;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface CRLDownloader {
    @WebMethod
    public byte[] getCRL(String uri);
    
    @WebMethod
    public byte[] getCRL(String uri, int timeout);

}
