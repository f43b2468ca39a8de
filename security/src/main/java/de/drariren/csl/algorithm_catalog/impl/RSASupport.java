/*
 * Reports an RSA public key as two named parameters: the bit length of its modulus under
 * moduluslength, followed by a value taken from its public exponent under elength. Keys of other
 * types raise IllegalArgumentException.
 */
package de.drariren.csl.algorithm_catalog.impl;

import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functionality for extracting the parameters of a RSA public key
 */
public class RSASupport implements PublicKeySupport
{
  @Override
  public List<SignatureAlgorithmParameter> extractParameters(PublicKey publicKey)
  {
    if (publicKey instanceof RSAPublicKey)
    {
      RSAPublicKey rsaPublicKey = ((RSAPublicKey)publicKey);

      final List<SignatureAlgorithmParameter> params = new ArrayList<>();

      // A 2048-bit key yields 2048 here, since bitLength counts only significant bits.
      final int moduluslength = rsaPublicKey.getModulus().bitLength();
      final SignatureAlgorithmParameter modulusParam = new SignatureAlgorithmParameter("moduluslength",
                                                                                      moduluslength);
      params.add(modulusParam);
      final int elength = rsaPublicKey.getPublicExponent().intValue();
      final SignatureAlgorithmParameter eParam = new SignatureAlgorithmParameter("elength", elength);
      params.add(eParam);

      return params;
    }

    throw new IllegalArgumentException("Only RSA public keys supported");
  }
}
