/*
 * Defines the contract for turning a public key into named size parameters, and routes each key to
 * the RSA, DSA or EC implementation by its interface type.
 */
package de.drariren.csl.algorithm_catalog.impl;

import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

public interface PublicKeySupport
{
  List<SignatureAlgorithmParameter> extractParameters(PublicKey publicKey) throws IllegalArgumentException;

  class Factory
  {
    /**
     * Checks RSA, then DSA, then EC, so a key implementing several of these goes to the first
     * match. A null key fails every instanceof test and ends in the exception.
     */
    public static List<SignatureAlgorithmParameter> extractParameters(PublicKey publicKey) throws IllegalArgumentException
    {
      if (publicKey instanceof RSAPublicKey)
      {
        return new RSASupport().extractParameters(publicKey);
      }
      else if (publicKey instanceof DSAPublicKey)
      {
        return new DSASupport().extractParameters(publicKey);
      }
      else if (publicKey instanceof ECPublicKey)
      {
        return new ECSupport().extractParameters(publicKey);
      }
      else
      {
        throw new IllegalArgumentException("Unsupported public key " + publicKey);
      }
    }
  }
}
