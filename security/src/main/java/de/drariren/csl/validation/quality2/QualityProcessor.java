package de.drariren.csl.validation.quality2;

import de.drariren.csl.validation.x509.BaseCertificateSignature;
import de.drariren.csl.validation.x509.X509Data;

import java.util.Date;
import java.util.Deque;

/**
 * Base interface for certificate quality check processors.
 *
 */
public interface QualityProcessor<T> {

  /**
   * Processes quality checks on the certificate using all available informations.
   *
   * @param certificateSignature signature information for certificate
   * @param x509DataStack        stack with certificate data
   * @param now                  now
   * @return result of quality processor
   */
  T process(BaseCertificateSignature<?> certificateSignature, Deque<X509Data> x509DataStack, Date now);

}
