package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.AbstractKeyResourceReference;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PublicKeyResourceReference;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceReferenceState;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateListType;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link PublicKeyResourceReference}.
 */
@SuppressWarnings("unused")
public class PublicKeyResourceReferenceImpl extends AbstractKeyResourceReference
    implements PublicKeyResourceReference
{

  /**
   * Null only after the no-argument constructor; every other constructor sets it through
   * initReference.
   */
  private CertificateListType certificateChain;

  /**
   * Leaves the chain, algorithm and format null; the getters then return null or the interface
   * defaults.
   */
  public PublicKeyResourceReferenceImpl()
  {}

  /**
   * Creates a new resource reference describing a public key defined in a certificate.
   * 
   * @param resourceName a user-defined name, not null
   * @param resourceComponentType the resource classification, not null
   * @param resourceArea a resource area name, not null
   * @param certificateChain the certificate chain, containing the public key
   * @param supportedAlgorithms the {@link List} of supported algorithms, not null
   * @throws IllegalArgumentException in case the certificate chain holds no certificate or the first certificate does
   *           not possess a public key
   */
  public PublicKeyResourceReferenceImpl(String resourceName,
                                         ResourceComponentType resourceComponentType,
                                         ResourceAreaType resourceArea,
                                         List<Certificate> certificateChain,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms)
  {
    // The resource type is CERTIFICATE, not KEY as for private keys.
    super(resourceName, ResourceType.CERTIFICATE, resourceComponentType, resourceArea,
          PublicKeyResourceImpl.class.getName(), supportedAlgorithms);

    initReference(certificateChain);
  }

  /**
   * Creates a new resource reference describing a public key defined in a certificate.
   * 
   * @param resourceName a user-defined name, not null
   * @param resourceComponentType the resource classification, not null
   * @param resourceArea a resource area name, not null
   * @param certificateChain the certificate chain, containing the public key
   * @param resourceReferenceState the explicit resource reference state, using
   *          {@link ResourceConstants#SIMPLE_RESOURCE_REFERENCE_STATE} in case of null
   * @param supportedAlgorithms the {@link List} of supported algorithms, not null
   * @throws IllegalArgumentException in case the certificate chain holds no certificate or the first certificate does
   *           not possess a public key
   */
  public PublicKeyResourceReferenceImpl(String resourceName,
                                         ResourceComponentType resourceComponentType,
                                         ResourceAreaType resourceArea,
                                         List<Certificate> certificateChain,
                                         ResourceReferenceState resourceReferenceState,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms)
  {
    // A null state is replaced by SIMPLE_RESOURCE_REFERENCE_STATE before reaching the superclass.
    super(resourceName, ResourceType.CERTIFICATE, resourceComponentType, resourceArea,
          PublicKeyResourceImpl.class.getName(),
          resourceReferenceState == null ? ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE
                                         : resourceReferenceState,
          supportedAlgorithms);

    initReference(certificateChain);
  }

  /**
   * Unlike the private-key reference, every null is removed. For example, [null, c1, null] becomes
   * [c1], while [null] or an empty list throws IllegalArgumentException. The copy leaves the
   * caller's list untouched.
   */
  private void initReference(List<Certificate> certificateChain)
  {
    List<Certificate> tmp = certificateChain != null && !certificateChain.isEmpty()
                                                                                   ? new ArrayList<>(certificateChain)
                                                                                   : new ArrayList<>();
    // enforce no list of size 0
    while (tmp.contains(null)) // make sure there is no entry null
    {
      tmp.remove(null);
    }
    if (tmp.isEmpty())
    {
      throw new IllegalArgumentException("missing at least one certificate");
    }
    if (tmp.get(0).getPublicKey() == null)
    {
      throw new IllegalArgumentException("first certificate does not possess required public key");
    }

    // turn list into CertificateListType
    this.certificateChain = new CertificateListType(tmp);

    // Gets the filtered copy, whose first certificate is known to be non-null with a public key.
    initAlgorithmFormat(tmp);
  }

  /**
   * Creates a new resource reference describing a public key defined in a certificate.
   * 
   * @param resourceName a user-defined name, not null
   * @param resourceComponentType the resource classification, not null
   * @param resourceArea a resource area name, not null
   * @param certificateChain the certificate chain, containing the public key
   * @param resourceReferenceState the explicit resource reference state, using
   *          {@link ResourceConstants#SIMPLE_RESOURCE_REFERENCE_STATE} in case of null
   * @param originatorServiceReference the optional "parent" service reference, null if not available
   * @param supportedAlgorithms the {@link List} of supported algorithms, not null
   * @throws IllegalArgumentException in case the certificate chain holds no certificate or the first certificate does
   *           not possess a public key
   */
  public PublicKeyResourceReferenceImpl(String resourceName,
                                         ResourceComponentType resourceComponentType,
                                         ResourceAreaType resourceArea,
                                         List<Certificate> certificateChain,
                                         ResourceReferenceState resourceReferenceState,
                                         ServiceResourceReferenceImpl originatorServiceReference,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms)
  {
    super(resourceName, ResourceType.CERTIFICATE, resourceComponentType, resourceArea,
          PublicKeyResourceImpl.class.getName(),
          resourceReferenceState == null ? ResourceConstants.SIMPLE_RESOURCE_REFERENCE_STATE
                                         : resourceReferenceState,
          originatorServiceReference,
          supportedAlgorithms);

    initReference(certificateChain);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (!super.equals(obj))
    {
      return false;
    }
    // Accepts obj when its class is this class or a subclass of it.
    if (!(getClass().isAssignableFrom(obj.getClass())))
    {
      return false;
    }
    PublicKeyResourceReferenceImpl other = (PublicKeyResourceReferenceImpl)obj;
    if (certificateChain == null)
    {
      if (other.certificateChain != null)
      {
        return false;
      }
    }
    else if (!certificateChain.equals(other.certificateChain))
    {
      return false;
    }
    return true;
  }

  @Override
  public CertificateValue getCertificate()
  {
    // Null when there is no chain or it holds no certificate values.
    return certificateChain != null && !certificateChain.getCertificateValue().isEmpty()
      && certificateChain.getCertificateValue().get(0) != null
                                                            ? certificateChain.getCertificateValue().get(0) : null;
  }

  @Override
  public PublicKey getPublicKey()
  {
    // Null after the no-argument constructor, because no chain exists then.
    CertificateValue certificateValue = getCertificate();
    if (certificateValue == null)
    {
      return null;
    }
    Certificate certificate = certificateValue.certificate();
    if (certificate == null)
    {
      return null;
    }
    return certificate.getPublicKey();
  }

  @Override
  public CertificateList getCertificateChain()
  {
    return certificateChain;
  }

  @Override
  public String getAlgorithm()
  {
    // Fills the inherited field from the interface default on first use and keeps it; constructors
    // with certificates set it already.
    if (algorithm == null)
    {
      algorithm = PublicKeyResourceReference.super.getAlgorithm();
    }
    return algorithm;
  }

  @Override
  public String getFormat()
  {
    // Same caching as getAlgorithm, for the format.
    if (format == null)
    {
      format = PublicKeyResourceReference.super.getFormat();
    }
    return format;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = super.hashCode();
    // A null chain contributes 0 to the hash.
    result = prime * result + ( (certificateChain == null) ? 0 : certificateChain.hashCode());
    return result;
  }

  /**
   * Takes algorithm and format from the public key of the first certificate.
   * 
   * @param certificateChain the certificates, the first one holding a public key
   */
  private void initAlgorithmFormat(List<Certificate> certificateChain)
  {
    // Relies on initReference having checked that the first certificate exists and has a public
    // key.
    super.setAlgorithm(certificateChain.get(0).getPublicKey().getAlgorithm());
    super.setFormat(certificateChain.get(0).getPublicKey().getFormat());
  }
}
