/*
 * Describes an EC public key by the size of its curve's underlying field and the bit length of its
 * generator order. Prime fields are reported as plength and binary fields as mlength, so callers
 * get exactly one of these followed by qlength. Non-EC keys and other field types raise
 * IllegalArgumentException.
 */
package de.drariren.csl.algorithm_catalog.impl;

import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides functionality for extracting the parameters of a EC public key
 */
public class ECSupport implements PublicKeySupport
{
  @Override
  public List<SignatureAlgorithmParameter> extractParameters(PublicKey publicKey) throws IllegalArgumentException
  {
    if (publicKey instanceof ECPublicKey)
    {
      ECPublicKey ecPublicKey = ((ECPublicKey)publicKey);

      final List<SignatureAlgorithmParameter> params = new ArrayList<>();
      ECParameterSpec ecSpec = ecPublicKey.getParams();
      ECField field = ecSpec.getCurve().getField();
      // For a prime field this is the bit length of p; for a binary field F(2^m) it is m, e.g. 163
      // for a 163-bit binary curve.
      final int fieldSize = field.getFieldSize();

      if (field instanceof ECFieldFp)
      {
        final SignatureAlgorithmParameter plengthParam = new SignatureAlgorithmParameter("plength", fieldSize);
        params.add(plengthParam);
      }
      else if (field instanceof ECFieldF2m)
      {
        final SignatureAlgorithmParameter mplengthParam = new SignatureAlgorithmParameter("mlength", fieldSize);
        params.add(mplengthParam);
      }
      else
      {
        throw new IllegalArgumentException("ECField of unknown type: " + field);
      }

      // The order n of the generator, e.g. 256 bits on the 256-bit NIST prime curve.
      int generatorOrder = ecSpec.getOrder().bitLength();
      final SignatureAlgorithmParameter qplengthParam = new SignatureAlgorithmParameter("qlength", generatorOrder);
      params.add(qplengthParam);

      return params;
    }

    throw new IllegalArgumentException("Only EC public keys supported");
  }
}
