/*
 * A certificate view over the wrapped type, adding X.509 extension access and a validity model.
 */
package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.validate.ValidityModel;

import java.security.cert.X509Extension;

public interface X509CertificateBaseFacade<WC> extends X509Extension, CertificateFacade<WC>, CertificateBase
{
  ValidityModel getValidityModel();
}
