/*
 * A public-key certificate view over X509Certificate. It adds key usage, extended key usage, a
 * test against a KeyUsage, basic constraints and the public key.
 */
package de.drariren.csl.uom.jcebase;

import de.drariren.csl.uom.validate.KeyUsage;

import java.security.PublicKey;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

public interface X509CertificateFacade extends X509CertificateBaseFacade<X509Certificate>
{
  /**
   * These separate an empty key-usage result from a null one.
   */
  boolean[] NO_KEY_USAGE_EMPTY = {};

  boolean[] NO_KEY_USAGE_NULL = null;

  boolean[] getKeyUsage();

  List<String> getExtendedKeyUsage() throws CertificateParsingException;

  boolean isUsableFor(KeyUsage keyUsage);

  int getBasicConstraints();

  PublicKey getPublicKey();
}
