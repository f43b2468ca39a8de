package de.drariren.csl.cvs.client;

import de.drariren.csl.cvs.client.model.AttributeCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.AttributeCertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CertificateValidationResponse;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationRequest;
import de.drariren.csl.cvs.client.model.CompoundCertificateValidationResponse;

import java.net.URI;
import java.security.cert.Certificate;
import java.util.Collection;

/**
 * Client of a certificate validation service (CVS). Each method returns null when the service
 * gave no usable response; {@link #getError()} then tells why.
 */
public interface DynamicCVSClient
{

  /**
   * Validates one certificate.
   */
  CertificateValidationResponse validate(CertificateValidationRequest request);

  /**
   * Validates one attribute certificate.
   */
  AttributeCertificateValidationResponse validateAttributeCertificate(AttributeCertificateValidationRequest request);

  /**
   * Validates several certificates at once.
   *
   * @param request the request
   * @param url a service URL to use instead of the configured one, or null
   * @param trustedIssuers certificates trusted to sign the responses of that service, or null for the
   *          configured ones
   */
  CompoundCertificateValidationResponse validateCompound(CompoundCertificateValidationRequest request, String url,
                                                         Collection<? extends Certificate> trustedIssuers);

  /**
   * @return the error of the last request of the calling thread, or null if it succeeded
   */
  CvsClientRequestError getError();

  /**
   * @return the URL of the service
   */
  URI getUrl();
}
