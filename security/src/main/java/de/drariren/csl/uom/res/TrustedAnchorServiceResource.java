package de.drariren.csl.uom.res;

import java.security.cert.Certificate;

/**
 * Resource for a trust anchor service. Unlike the timestamp service resource, its constructor
 * accepts any ResourceReference.
 */
public abstract class TrustedAnchorServiceResource extends AbstractResource
  implements TrustedAnchorServiceResourceReferenceParameter, Resource
{

  /**
   * Constructor for a {@link ResourceReference}.
   * 
   * @param resourceReference The mandatory {@link ResourceReference}
   */
  public TrustedAnchorServiceResource(ResourceReference resourceReference)
  {
    super(resourceReference);
  }

  /**
   * This method shall create a certificate chain to a trusted root certificate, if possible.
   * 
   * @param cert The {@link Certificate} that should be checked.
   * @return The certificate chain.
   */
  public abstract Certificate[] getCertificateChain(Certificate cert);

}
