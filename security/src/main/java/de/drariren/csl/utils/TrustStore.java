package de.drariren.csl.utils;

import de.drariren.csl.uom.jcebase.X509CertificateBaseFacade;

import java.util.Date;

/**
 * Provides the interface for a trust store that handles lookup of certificate meta data from a TSL file or
 * other sources and provides online covering.
 */
public interface TrustStore
{

  /**
   * Looks up trust list and service data for the certificate, as of the given time.
   */
  TrustStoreResponse getCertificateInformation(X509CertificateBaseFacade<?> certificate,
                                               Date timestamp);

}
