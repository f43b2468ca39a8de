/*
 * Reads a DSA public key's domain parameters and reports the bit lengths of its prime modulus p
 * and subgroup order q as two named parameters, in that order. Any other key type is rejected with
 * IllegalArgumentException.
 */
package de.drariren.csl.algorithm_catalog.impl;

import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functionality for extracting the parameters of a DSA public key
 */
public class DSASupport implements PublicKeySupport
{
  public static final String DSA = "DSA";

  @Override
  public List<SignatureAlgorithmParameter> extractParameters(PublicKey publicKey)
  {
    if (publicKey instanceof DSAPublicKey)
    {
      DSAPublicKey dsaPublicKey = ((DSAPublicKey)publicKey);

      final List<SignatureAlgorithmParameter> params = new ArrayList<>();

      // bitLength counts only significant bits, so a 2048-bit p yields 2048 whatever its byte
      // encoding.
      final int plength = dsaPublicKey.getParams().getP().bitLength();
      final SignatureAlgorithmParameter plengthParam = new SignatureAlgorithmParameter("plength", plength);
      params.add(plengthParam);

      final int qlength = dsaPublicKey.getParams().getQ().bitLength();
      final SignatureAlgorithmParameter qlengthParam = new SignatureAlgorithmParameter("qlength", qlength);
      params.add(qlengthParam);

      return params;
    }

    throw new IllegalArgumentException("Only " + DSA + " public keys supported");
  }
}
