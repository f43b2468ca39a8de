/*
 * Result of a certificate-store lookup, giving the matching certificates, their source and a
 * visitor hook.
 */
package de.drariren.csl.certStore;

import de.drariren.csl.uom.validate.InformationSource;

import java.util.List;

public interface CertStoreResponse
{

  InformationSource getInformationSource();

  List<? extends CertificateData> getMatchingCertificates();

  void apply(CertStoreResponseProcessor certStoreResponseProcessor);

}
