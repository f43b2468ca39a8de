package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.AbstractKeyResourceReference;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceConstants;
import de.drariren.csl.uom.res.ResourceReferenceState;
import de.drariren.csl.uom.res.ResourceType;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateListType;
import de.drariren.csl.uom.types.CertificateValue;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reference to a private key together with its certificate chain. Equality and hash code include
 * the chain, and its first certificate supplies the id, algorithm, format and default supported
 * algorithms.
 */
@SuppressWarnings("unused")
public class PrivateKeyResourceReferenceImpl extends AbstractKeyResourceReference
    implements PrivateKeyResourceReference
{

  /**
   * The certificate chain of the key; its first certificate holds the public counterpart of the private key.<br>
   */
  private CertificateListType certificateChain;

  /**
   * Takes no certificates, so certificateChain stays null and a later setCertificateChain call
   * still takes effect.
   */
  public PrivateKeyResourceReferenceImpl(String resourceName,
                                         ResourceType resourceType,
                                         ResourceComponentType resourceComponentType,
                                         ResourceAreaType resourceAreaType,
                                         String typeResource,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms)
  {
    super(resourceName, resourceType, resourceComponentType, resourceAreaType, typeResource, supportedAlgorithms);
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = super.hashCode();
    // A null chain contributes 0, so references without a chain hash alike as far as this field
    // goes.
    result = prime * result + ( (certificateChain == null) ? 0 : certificateChain.hashCode());
    return result;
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
    PrivateKeyResourceReferenceImpl other = (PrivateKeyResourceReferenceImpl)obj;
    // A null chain equals only another null chain; an empty chain is a non-null
    // CertificateListType and does not equal null.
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

  /**
   * Leaves every field at its default, including a null chain that setCertificateChain can fill
   * later.
   */
  public PrivateKeyResourceReferenceImpl()
  {}

  public PrivateKeyResourceReferenceImpl(String resourceName,
                                         ResourceType resourceType,
                                         ResourceAreaType resourceAreaType,
                                         String typeResource,
                                         ResourceReferenceState resourceReferenceState,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms,
                                         ResourceComponentType resourceComponentType)
  {
    super(resourceName, resourceType, resourceComponentType, resourceAreaType, typeResource, resourceReferenceState,
          supportedAlgorithms);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName the name of the resource
   * @param resourceType the resource type, not null
   * @param componentType the resource component classification, not null
   * @param areaType the resource area type, not null
   * @param supportedAlgorithms the {@link List} of supported {@link KeyFunctionSupportedAlgorithms}, not null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceType resourceType,
                                         ResourceComponentType componentType, ResourceAreaType areaType,
                                         List<KeyFunctionSupportedAlgorithms> supportedAlgorithms)
  {
    // The typeResource is always PrivateKeyResourceImpl's class name here, whatever the caller
    // needs.
    super(resourceName, resourceType, componentType, areaType, PrivateKeyResourceImpl.class.getName(),
          supportedAlgorithms);
  }

  /**
   * Creates a new resource reference without certificates.
   * 
   * @param resourceName the name of the resource
   * @param areaType the resource area type, not null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceAreaType areaType)
  {
    // A null chain becomes an empty CertificateListType, the supported algorithms fall back to
    // DEFAULT_SUPPORTED_ALGORTHMS_ALL, and no id, algorithm or format is set.
    this(resourceName, areaType, (List<Certificate>)null);
  }

  /**
   * Creates a new resource reference describing a (private) key
   * 
   * @param resourceName the name of the resource
   */
  public PrivateKeyResourceReferenceImpl(String resourceName)
  {
    // Ends in the SOFTWARE component type with a LOCAL area and no certificates.
    this(resourceName, ResourceAreaType.LOCAL);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param name the name of the resource
   * @param supportedAlgorithms the {@link List} of supported {@link KeyFunctionSupportedAlgorithms}, not null
   * @param componentType the resource component classification, not null
   * @param resourceArea the resource area type, not null
   */
  public PrivateKeyResourceReferenceImpl(String name, List<KeyFunctionSupportedAlgorithms> supportedAlgorithms,
                                         ResourceComponentType componentType, ResourceAreaType resourceArea)
  {
    // The resource type is always KEY, whatever the caller wants.
    super(name, ResourceType.KEY, componentType, resourceArea, PrivateKeyResourceImpl.class.getName(),
          supportedAlgorithms);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName the name of the resource
   * @param supportedAlgorithms the {@link List} of supported {@link KeyFunctionSupportedAlgorithms}, not null
   * @param componentType the resource component classification, not null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, List<KeyFunctionSupportedAlgorithms> supportedAlgorithms,
                                         ResourceComponentType componentType)
  {
    this(resourceName, supportedAlgorithms, componentType, ResourceAreaType.LOCAL);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param componentType the resource classification, not null
   * @param resourceArea a user-defined resource area name, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceComponentType componentType,
                                         ResourceAreaType resourceArea, List<Certificate> certificateChain)
  {
    // The supported algorithms are derived from the chain's first certificate before the object
    // exists, which is why that helper is static. A null first element throws NullPointerException
    // there.
    super(resourceName, ResourceType.KEY, componentType, resourceArea, PrivateKeyResourceImpl.class.getName(),
          getDefaultSupportedAlgorithms(certificateChain));
    // Works on a copy, so removing the null does not change the caller's list. A null or empty
    // argument gives an empty list, so certificateChain is never null after this constructor.
    List<Certificate> tmp = certificateChain != null && !certificateChain.isEmpty()
                                                                                   ? new ArrayList<>(certificateChain)
                                                                                   : new ArrayList<>();
    // List.remove(Object) drops only the first null, e.g. [c1, null, c2, null] becomes [c1, c2,
    // null].
    tmp.remove(null); // drop a null entry
    // turn list into CertificateListType
    this.certificateChain = new CertificateListType(tmp);
    // Receives the caller's list, not the filtered copy. It reads getCertificate(), so
    // this.certificateChain must already be assigned.
    initIdAlgorithmFormat(certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param componentType the resource classification, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceComponentType componentType,
                                         List<Certificate> certificateChain)
  {
    this(resourceName, componentType, ResourceAreaType.LOCAL, certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param resourceArea a user-defined resource area name, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceAreaType resourceArea,
                                         List<Certificate> certificateChain)
  {
    super(resourceName, ResourceType.KEY, ResourceComponentType.SOFTWARE, resourceArea,
          PrivateKeyResourceImpl.class.getName(), getDefaultSupportedAlgorithms(certificateChain));
    List<Certificate> tmp = certificateChain != null && !certificateChain.isEmpty()
                                                                                   ? new ArrayList<>(certificateChain)
                                                                                   : new ArrayList<>();
    tmp.remove(null); // drop a null entry
    // turn list into CertificateListType
    this.certificateChain = new CertificateListType(tmp);
    initIdAlgorithmFormat(certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, List<Certificate> certificateChain)
  {
    this(resourceName, ResourceAreaType.LOCAL, certificateChain);
  }

  /**
   * Does nothing unless the list is non-null, non-empty and starts with a non-null certificate.
   * The first certificate must then carry a public key, because its algorithm and format are read.
   */
  private void initIdAlgorithmFormat(List<Certificate> certificateChain)
  {
    if (certificateChain != null && !certificateChain.isEmpty() && certificateChain.get(0) != null)
    {
      if (super.getComponentType().getIdPrefix() != null && !"".equals(super.getComponentType().getIdPrefix()))
      {
        // replaceFirst removes only the first "id" match, wherever it occurs. For example,
        // "abcid12id" becomes "abc12id", which then gets the component's prefix in front.
        String id = CryptoProviderUtil.createID(getCertificate().certificate()).replaceFirst("id", "");
        setId(super.getComponentType().getIdPrefix() + id);
      }
      else
      {
        setId(CryptoProviderUtil.createID(getCertificate().certificate()));
      }
      // Algorithm and format always come from the first certificate's public key and overwrite any
      // earlier values.
      super.setAlgorithm(certificateChain.get(0).getPublicKey().getAlgorithm());
      super.setFormat(certificateChain.get(0).getPublicKey().getFormat());
    }
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param resourceComponentType the resource component classification, not null
   * @param resourceAreaType a user-defined resource area name, not null
   * @param resourceReferenceState the reference state for future resources, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceComponentType resourceComponentType,
                                         ResourceAreaType resourceAreaType,
                                         ResourceReferenceState resourceReferenceState,
                                         List<Certificate> certificateChain)
  {
    // Fixes the type to KEY and the implementation to PrivateKeyResourceImpl, and derives the
    // supported algorithms from the chain.
    this(resourceName, ResourceType.KEY, resourceComponentType, resourceAreaType, PrivateKeyResourceImpl.class.getName(),
         resourceReferenceState, certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param resourceComponentType the resource component classification, not null
   * @param resourceReferenceState the reference state for future resources, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceComponentType resourceComponentType,
                                         ResourceReferenceState resourceReferenceState,
                                         List<Certificate> certificateChain)
  {
    this(resourceName, resourceComponentType, ResourceAreaType.LOCAL, resourceReferenceState, certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param resourceType the resource type, not null
   * @param resourceComponentType the resource component classification, not null
   * @param resourceAreaType a user-defined resource area name, not null
   * @param typeResource class name of the implementation type
   * @param resourceReferenceState the reference state for future resources, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @throws NullPointerException if the first list element is null
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceType resourceType,
                                         ResourceComponentType resourceComponentType, ResourceAreaType resourceAreaType,
                                         String typeResource, ResourceReferenceState resourceReferenceState,
                                         List<Certificate> certificateChain)
  {
    // The supported algorithms are derived from the chain. A null first element throws
    // NullPointerException there, before the copy is made.
    super(resourceName, resourceType, resourceComponentType, resourceAreaType, typeResource, resourceReferenceState,
          getDefaultSupportedAlgorithms(certificateChain));
    List<Certificate> tmp = certificateChain != null && !certificateChain.isEmpty()
                                                                                   ? new ArrayList<>(certificateChain)
                                                                                   : new ArrayList<>();
    tmp.remove(null); // drop a null entry
    // turn list into CertificateListType
    this.certificateChain = new CertificateListType(tmp);
    initIdAlgorithmFormat(certificateChain);
  }

  /**
   * Creates a new resource reference.
   * 
   * @param resourceName a user-defined resource name, not null
   * @param resourceType the resource type, not null
   * @param resourceComponentType the resource component classification, not null
   * @param resourceAreaType a user-defined resource area name, not null
   * @param typeResource class name of the implementation type
   * @param resourceReferenceState the reference state for future resources, not null
   * @param certificateChain the key's certificates, must contain elements not null
   * @param keyFunctionSupportedAlgorithmsList a list of supported algorithms this resource is supporting
   */
  public PrivateKeyResourceReferenceImpl(String resourceName, ResourceType resourceType,
                                         ResourceComponentType resourceComponentType, ResourceAreaType resourceAreaType,
                                         String typeResource, ResourceReferenceState resourceReferenceState,
                                         List<Certificate> certificateChain,
                                         List<KeyFunctionSupportedAlgorithms> keyFunctionSupportedAlgorithmsList)
  {
    // Uses the caller's algorithms, so the chain is not inspected for them. A null first element
    // here only skips setting id, algorithm and format.
    super(resourceName, resourceType, resourceComponentType, resourceAreaType, typeResource, resourceReferenceState,
          keyFunctionSupportedAlgorithmsList);
    List<Certificate> tmp = certificateChain != null && !certificateChain.isEmpty()
                                                                                   ? new ArrayList<>(certificateChain)
                                                                                   : new ArrayList<>();
    tmp.remove(null); // drop a null entry
    // turn list into CertificateListType
    this.certificateChain = new CertificateListType(tmp);
    initIdAlgorithmFormat(certificateChain);
  }

  /**
   * A null or empty chain, or a first certificate without a public key, yields
   * DEFAULT_SUPPORTED_ALGORTHMS_ALL. Only the first certificate is considered.
   */
  private static List<KeyFunctionSupportedAlgorithms> getDefaultSupportedAlgorithms(List<Certificate> certificateChain)
  {
    if (certificateChain != null && !certificateChain.isEmpty())
    {
      final Certificate certificate = certificateChain.get(0);
      PublicKey publicKey = certificate.getPublicKey();
      if (publicKey == null)
      {
        return ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_ALL;
      }
      boolean isRSA = "RSA".equals(publicKey.getAlgorithm());
      boolean isEC = "EC".equals(publicKey.getAlgorithm());
      // Key usage is read only from X.509 certificates; other certificate types go straight to the
      // key-algorithm defaults.
      if (certificate instanceof X509Certificate)
      {
        X509Certificate x509 = (X509Certificate)certificate;
        boolean[] keyUsages = x509.getKeyUsage();
        // getKeyUsage() returns null when the extension is absent; that case falls through to the
        // key-algorithm defaults.
        if (keyUsages != null && keyUsages.length > 0)
        {
          List<KeyFunctionSupportedAlgorithms> result = new ArrayList<>();
          // 0: digitalSignature (authentication)
          // 1: non-repudiation (sign message)
          // 2: key encipherment (encrypt key)
          // 3: data encipherment (encrypt message)
          // 4: key agreement
          // 5: key certificates signing
          // 6: CRL sign
          // 7: encipher only (encrypt key)
          // 8: decipher only (decrypt message)
          if (isSet(keyUsages, 0) || isSet(keyUsages, 5) || isSet(keyUsages, 6))
          {
            if (isRSA)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_RSA_AUTHENTICATE);
            }
            if (isEC)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_EC_AUTHENTICATE);
            }
          }
          // The non-repudiation bit alone maps to signing for RSA and EC.
          if (isSet(keyUsages, 1))
          {
            if (isRSA)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_RSA_SIGN);
            }
            if (isEC)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_EC_SIGN);
            }
          }
          // Encipherment and key agreement add encryption only for RSA keys; an EC key gets
          // nothing from these bits.
          if (isSet(keyUsages, 2) || isSet(keyUsages, 3) || isSet(keyUsages, 7) || isSet(keyUsages, 4))
          {
            if (isRSA)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_RSA_ENCRYPT);
            }
          }
          // Key agreement sets both encrypt and decrypt for RSA. For example, an RSA certificate
          // with bits 0 and 4 yields RSA_AUTHENTICATE, RSA_ENCRYPT and RSA_DECRYPT.
          if (isSet(keyUsages, 8) || isSet(keyUsages, 4))
          {
            if (isRSA)
            {
              result.add(ResourceConstants.DEFAULT_SUPPORTED_ALGORITHMS_RSA_DECRYPT);
            }
          }
          // An empty result falls back below, e.g. an EC certificate with only key agreement gets
          // DEFAULT_SUPPORTED_ALGORTHMS_EC.
          if (!result.isEmpty())
          {
            return result;
          }
        }
      }
      // Key algorithms other than "RSA" and "EC" end up with DEFAULT_SUPPORTED_ALGORTHMS_ALL.
      if (isRSA)
      {
        return ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_RSA;
      }
      else if ("EC".equals(publicKey.getAlgorithm()))
      {
        return ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_EC;
      }
      return ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_ALL;
    }
    else
    {
      return ResourceConstants.DEFAULT_SUPPORTED_ALGORTHMS_ALL;
    }
  }

  /**
   * The key-usage array may be shorter than nine entries; an index past its end counts as not set,
   * e.g. index 8 on a length-7 array is false.
   */
  private static boolean isSet(boolean[] keyUsages, int idx)
  {
    return keyUsages.length > idx ? keyUsages[idx] : false;
  }

  /**
   * Returns the CertificateListType, holding the CertificateValue of the certificate to the key and the further
   * certificates of its chain.
   * 
   * @return the CertificateListType
   */
  @Override
  public final CertificateList getCertificateChain()
  {
    // Returns the held instance itself, so callers see the same object that equals and hashCode
    // use.
    return certificateChain;
  }

  /**
   * Sets the certificate chain, only if none is set yet
   */
  public final PrivateKeyResourceReferenceImpl setCertificateChain(CertificateListType certificateChain)
  {
    // Constructors taking a certificate list always assign a non-null chain, so this only takes
    // effect after the others. Id, algorithm and format are not derived from a chain set here.
    if (this.certificateChain == null)
    {
      this.certificateChain = certificateChain;
    }
    return this;
  }

  /**
   * Returns the CertificateValue of the certificate to the key.
   * 
   * @return the CertificateValue of the certificate to the key
   */
  @Override
  public final CertificateValue getCertificate()
  {
    // Null when there is no chain or the chain holds no certificate values.
    return certificateChain != null && certificateChain.getCertificateValue() != null
        && !certificateChain.getCertificateValue().isEmpty()
                                                             ? certificateChain.getCertificateValue().get(0) : null;
  }

  /**
   * Sets the certificate format
   */
  @Override
  public PrivateKeyResourceReferenceImpl setFormat(String format)
  {
    // Overridden only to return this type, so calls can be chained.
    super.setFormat(format);
    return this;
  }

  /**
   * Sets the certificate algorithm
   */
  @Override
  public PrivateKeyResourceReferenceImpl setAlgorithm(String algorithm)
  {
    super.setAlgorithm(algorithm);
    return this;
  }
}
