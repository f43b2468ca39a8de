/*
 * Describes a public key reference with its key, certificate and chain, and makes check accept
 * only names of PublicKeyResource subclasses.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.PublicKey;
import java.util.Collections;
import java.util.List;

public interface PublicKeyResourceReferenceParameter extends KeyResourceReferenceParameter
{
  
  PublicKey getPublicKey();
  
  CertificateValue getCertificate();
  
  CertificateList getCertificateChain();
  
  /**
   * Loads typeResource without initializing it; an unknown class or one outside
   * PublicKeyResource's hierarchy throws IllegalArgumentException, otherwise the name comes back
   * unchanged.
   */
  @Override
  default String check(String typeResource)
  {
    return this.check(PublicKeyResource.class, typeResource);
  }
  
  /**
   * Exists to call check on; every getter returns null, an empty list or a placeholder name.
   */
  PublicKeyResourceReferenceParameter CHECKER = 
    new PublicKeyResourceReferenceParameter()
    {
  
      @Override
      public String getName()
      {
        return "do no use me";
      }
  
      @Override
      public List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
      {
        return Collections.emptyList();
      }
  
      @Override
      public CertificateValue getCertificate()
      {
        return null;
      }
  
      @Override
      public CertificateList getCertificateChain()
      {
        return null;
      }
  
      @Override
      public PublicKey getPublicKey()
      {
        return null;
      }
  
    };
  
}
