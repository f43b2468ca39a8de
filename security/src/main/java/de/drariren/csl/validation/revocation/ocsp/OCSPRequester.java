package de.drariren.csl.validation.revocation.ocsp;

import de.drariren.csl.core.impl.RevocationValue;
import de.drariren.csl.transport.exception.ConnectionException;
import de.drariren.csl.transport.exception.ResponseException;
import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;
import de.drariren.csl.validation.revocation.service.TimedRevocationRequestResponse;

import java.io.IOException;
import java.security.cert.X509Certificate;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.cert.ocsp.OCSPResp;

public interface OCSPRequester
{

  /**
   * Sends a OCSP request to the given URL for a given certificate. If successful, it returns an OCSP-response
   * together with the duration of the request.
   *
   * @param pUserCert The certificate we want to ask the OCSP responder for.
   * @param pIssuerCert The resolved issuer certificate
   * @param pUrl Specified OCSP URL
   * @return OCSP-response
   * @throws OCSPRequestBuilderException If the request cannot be built
   * @throws IOException If an IO error occurs while sending the request.
   */
  TimedRevocationRequestResponse<OCSPResp> getOCSPResponse(X509CertificateBaseFacade<?> pUserCert,
                                                           X509Certificate pIssuerCert, String pUrl)
    throws IOException,
    OCSPRequestBuilderException;



  /**
   * Parses an exception and creates a corresponding {@link RevocationValue}.
   */
  default RevocationValue revocationValueFromException(Exception exception)
  {
    RevocationValue revocationValue;
    // Transport exceptions map to their own message keys; anything else falls through to the
    // root-cause branch.
    if (exception instanceof ResponseException)
    {
      ResponseException respExc = (ResponseException)exception;
      revocationValue = new RevocationValue();
      revocationValue.addValidationMessage("revocation_values_not_found_response_error",
                                           respExc.getSource(),
                                           respExc.getStatus());
    }
    else if (exception instanceof ConnectionException)
    {
      ConnectionException connExce = (ConnectionException)exception;
      revocationValue = new RevocationValue();
      revocationValue.addValidationMessage("revocation_values_not_found_connection_error", connExce.getUri());
    }
    else
    {
      // Walk to the innermost cause; the self-reference check stops at a cause that points at
      // itself.
      Throwable t = exception;
      while (t.getCause() != null && t.getCause() != t)
      {
        t = t.getCause();
      }

      String message = t.getMessage();
      if (message == null)
      {
        // Exceptions without a message are reported by their class name instead.
        message = t.getClass().getName();
      }
      revocationValue = new RevocationValue();
      // Long messages are cut to at most 80 characters, e.g. a 100-character message becomes its
      // first 77 characters plus "...".
      revocationValue.addValidationMessage("revocation_values_not_found_general_error",
                                           StringUtils.abbreviate(message, 80));
    }
    return revocationValue;
  }

}
