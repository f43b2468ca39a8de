package de.drariren.csl.validation.revocation.crl;

import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;
import de.drariren.tslextension.ValMethodCRL;

import java.io.IOException;
import java.security.cert.X509CRL;

/**
 * Source of CRLs, looked up by validation method or by URL. Each response carries how long the
 * request took.
 */
public interface CRLRequester
{

  /**
   * perform a CRL request according to the access type listed in a crlMethod
   */
  public TimedRevocationRequestResponse<X509CRL> getCRL(ValMethodCRL crlMethod) throws IOException;

  /**
   * perform a CRL request
   */
  public TimedRevocationRequestResponse<X509CRL> getCRL(String url) throws IOException;

}
