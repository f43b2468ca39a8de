package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.AbstractKeyResource;
import de.drariren.csl.uom.res.PublicKeyResource;
import de.drariren.csl.uom.res.PublicKeyResourceReference;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.PublicKey;
import java.util.Objects;

/**
 * <p>
 * Implementation of {@link PublicKeyResource}.
 * </p>
 * <p>
 * <b>Thread-safety is not guaranteed!</b>
 * </p>
 */
@SuppressWarnings("unused")
public class PublicKeyResourceImpl extends AbstractKeyResource<PublicKey> implements PublicKeyResource
{

  /**
   * default key accessibility {@link #isAccessible()}
   */
  public static final boolean DEFAULT_KEY_ACCESSIBLE = true;

  /**
   * default JCE provider {@link #getJceProvider()}
   */
  public static final String DEFAULT_JCE_PROVIDER = null;

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new resource.
   */
  public PublicKeyResourceImpl()
  {
    // Without a reference, getCertificate and getCertificateChain return null.
    super();
  }

  /**
   * Creates a new resource
   * 
   * @param resourceReference the resource's reference, not null
   * @param jceProviderName the optional JCE provider, using the default provider in case of null
   * @throws NullPointerException in case the reference is null
   * @see #PublicKeyResourceImpl(PublicKeyResourceReference, ResourceState, String)
   */
  public PublicKeyResourceImpl(PublicKeyResourceReference resourceReference,
                               String jceProviderName)
  {
    // requireNonNull is the first argument, so a null reference throws before getPublicKey() is
    // called on it. The key is taken from the reference once, here.
    super(Objects.requireNonNull(resourceReference, "resource reference is required"), resourceReference.getPublicKey(),
          DEFAULT_KEY_ACCESSIBLE,
          jceProviderName == null ? DEFAULT_JCE_PROVIDER : jceProviderName);
  }

  /**
   * Creates a new resource with a user-defined resource state.
   * 
   * @param resourceReference the resource's reference, not null
   * @param resourceState the resource state
   * @param jceProviderName the optional JCE provider, using the default provider in case of null
   * @throws NullPointerException in case the reference is null
   */
  public PublicKeyResourceImpl(PublicKeyResourceReference resourceReference, ResourceState resourceState,
                               String jceProviderName)
  {
    // Same null check and key capture as the other constructor, with an explicit state.
    super(Objects.requireNonNull(resourceReference, "resource reference is required"), resourceState,
          resourceReference.getPublicKey(), DEFAULT_KEY_ACCESSIBLE,
          jceProviderName == null ? DEFAULT_JCE_PROVIDER : jceProviderName);
  }

  /**
   * Returns the public key
   * 
   * @return the public key, null if it cannot be obtained
   */
  @Override
  public PublicKey getPublicKey()
  {
    // A ResourceFailedException is reported as null, so callers cannot tell a failed access from a
    // missing key.
    try
    {
      return super.getKey();
    }
    catch (ResourceFailedException e)
    {
      return null;
    }
  }

  /**
   * Returns the certificate known to the reference, null without reference.
   */
  @Override
  public CertificateValue getCertificate()
  {
    // The stored reference must be a PublicKeyResourceReference, otherwise the cast throws
    // ClassCastException.
    PublicKeyResourceReference publicKeyResourceReference = (PublicKeyResourceReference)super.getReference();
    if (publicKeyResourceReference == null)
    {
      return null;
    }
    return publicKeyResourceReference.getCertificate();
  }

  /**
   * Returns the certificate chain known to the reference, null without reference.
   */
  @Override
  public CertificateList getCertificateChain()
  {
    PublicKeyResourceReference publicKeyResourceReference = (PublicKeyResourceReference)super.getReference();
    if (publicKeyResourceReference == null)
    {
      return null;
    }
    return publicKeyResourceReference.getCertificateChain();
  }
}
