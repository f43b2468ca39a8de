/*
 * Describes a private key reference that also carries its certificate and chain, and narrows the
 * inherited class checks so a resource type name must denote a PrivateKeyResource subclass.
 */
package de.drariren.csl.uom.res;

import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.util.Collections;
import java.util.List;

public interface PrivateKeyResourceReferenceParameter extends KeyResourceReferenceParameter
{
  
  /*
   * Returns the certificate and certificate chain for this private key.
   */
  CertificateValue getCertificate();
  
  CertificateList getCertificateChain();
  
  /**
   * Passes PrivateKeyResource as the expected type, so names of other Resource classes end in
   * IllegalArgumentException.
   */
  @Override
  default Class<? extends Resource> getResourceClass(String type)
  {
    return getResourceClass(PrivateKeyResource.class, type);
  }

  @Override
  default String check(String typeResource)
  {
    return this.check(PrivateKeyResource.class, typeResource);
  }
  
  /**
   * Exists to call the default check methods on; its getters return a placeholder name, an empty
   * algorithm list and null certificates.
   */
  PrivateKeyResourceReferenceParameter CHECKER = 
    new PrivateKeyResourceReferenceParameter()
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
  
    };

}
