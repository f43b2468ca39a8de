package de.drariren.csl.cvs.client.rss;

import java.security.cert.CertStore;
import java.util.Map;

/**
 * Interface for the check of the signature of the validation response from the validation service
 *
 */
public interface ResponseValidator
{

  /**
   * Checks whether the signature of the response is valid
   *
   * @param responseData      the response which is received from the server and must be validated
   * @param responseHeaders   additional signed http headers
   *
   * @return ResponseValidatorResult wrapper object containing the result of validation
   */
  ResponseValidatorResult checkSignature(byte[] responseData, Map<String, String> responseHeaders);

  /**
   * Sets the trusted certificates (trust anchors) that are used to check the validity of the validator
   * certificate (i.e. a signer certificate) beneath which the response signature is validated
   *
   * @param trustedCertificates      the trust anchors i.e. the server certificate
   */
  void setTrustedCertificates(CertStore trustedCertificates);

}
