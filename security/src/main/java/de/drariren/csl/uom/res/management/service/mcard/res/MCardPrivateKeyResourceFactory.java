package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.uom.res.ResourceAreaType;

import java.security.cert.Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

/**
 * Chooses the resource class from the public key of the first certificate. It holds no state.
 */
public final class MCardPrivateKeyResourceFactory
{

  /* ------------------------------------------------------------------------------- */

  private static MCardPrivateKeyResourceFactory instance = null;

  /* ------------------------------------------------------------------------------- */

  /**
   * Is a singleton instance.
   */
  private MCardPrivateKeyResourceFactory()
  {
    // do nothing
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return The singleton {@link MCardPrivateKeyResourceFactory}.
   */
  public static synchronized MCardPrivateKeyResourceFactory getInstance()
  {
    // getInstance is synchronized, so concurrent first calls still create only one instance.
    if (instance == null)
    {
      instance = new MCardPrivateKeyResourceFactory();
    }

    return instance;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new {@link MCardPrivateKeyResource}. If there is an instance of {@link ECPublicKey}, then there will be an
   * instance of {@link MCardECPrivateKeyResourceImpl} created. If there is an {@link RSAPublicKey}, then there will be
   * an instance of {@link MCardRSAPrivateKeyResourceImpl} created.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the System global unique name.
   * @param pCertificate is the not <code>null</code> {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @return the created {@link MCardPrivateKeyResource}.
   * @throws IllegalArgumentException, if the {@link Certificate} or the {@link OCFPrivateKey} is unusable.
   */
  public MCardPrivateKeyResource createPrivateKeyResource( final String pAlias, final OCFPrivateKey pKey,
                                                           final String pJceProviderName,
                                                           final Certificate pCertificate,
                                                           final ResourceAreaType pResourceArea )
  {
    // The null check runs first. Without it, List.of would throw NullPointerException instead of
    // IllegalArgumentException.
    final List<Certificate> extCertificateChain = List.of(checkCertificate(pCertificate));

    return createPrivateKeyResource(pAlias, pKey, pJceProviderName, extCertificateChain, pResourceArea);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new {@link MCardPrivateKeyResource}. If there is an instance of {@link ECPublicKey}, then there will be an
   * instance of {@link MCardECPrivateKeyResourceImpl} created. If there is an {@link RSAPublicKey}, then there will be
   * an instance of {@link MCardRSAPrivateKeyResourceImpl} created.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the System global unique name.
   * @param pCertificateChain is the not <code>null</code> {@link List} of {@link Certificate}s with at least one
   *          {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @return the created {@link MCardPrivateKeyResource}.
   * @throws IllegalArgumentException, if the certificate chain or the {@link OCFPrivateKey} is unusable.
   */
  public MCardPrivateKeyResource createPrivateKeyResource( final String pAlias, final OCFPrivateKey pKey,
                                                           final String pJceProviderName,
                                                           final List<Certificate> pCertificateChain,
                                                           final ResourceAreaType pResourceArea )
  {
    // Only the first certificate is checked. Later entries are neither type-checked nor
    // null-checked here.
    final Certificate certificate = checkCertificateChain(pCertificateChain);

    final MCardPrivateKeyResource result;
    // EC is tested before RSA. Any other key type, and a null public key, reaches the exception
    // below.
    if (certificate.getPublicKey() instanceof ECPublicKey)
    {
      // The full chain is passed on, and the subclass constructor checks the key type of the first
      // certificate again.
      result = new MCardECPrivateKeyResourceImpl(pAlias, pKey, pJceProviderName, pCertificateChain, pResourceArea);
    }
    else if (certificate.getPublicKey() instanceof RSAPublicKey)
    {
      result = new MCardRSAPrivateKeyResourceImpl(pAlias, pKey, pJceProviderName, pCertificateChain, pResourceArea);
    }
    else
    {
      throw new IllegalArgumentException("only RSA and EC bases card keys are supported");
    }

    return result;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Tries to fetches a {@link Certificate} from the given {@link List} of {@link Certificate}s, if the given
   * {@link List} contains at least one {@link Certificate}. The {@link List} must be non <code>null</code>.
   *
   * @param pCertificates the non <code>null</code>, is the list of {@link Certificate}s.
   * @return The first {@link Certificate} of the given {@link List}, which must be none null.
   * @throws IllegalArgumentException iff the given {@link List} is <code>null</code> or contains no certificate.
   */
  public static Certificate checkCertificateChain( final List<Certificate> pCertificates )
  {
    // A null list and an empty list are both rejected with the same message.
    if (!(pCertificates != null && !pCertificates.isEmpty()))
    {
      throw new IllegalArgumentException("certificate chain must contain at least one certificate");
    }
    // A null first element is rejected here; null entries further down the chain pass.
    return checkCertificate(pCertificates.get(0));
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Checks whether the given certificate is none <code>null</code>.
   *
   * @param pCertificate is the given {@link Certificate}.
   * @return The given {@link Certificate}, if not <code>null</code>.
   * @throws IllegalArgumentException iff the given param is <code>null</code>.
   */
  public static Certificate checkCertificate( final Certificate pCertificate )
  {
    // IllegalArgumentException is used rather than NullPointerException, so callers see one
    // exception type for every unusable input.
    if (pCertificate == null)
    {
      throw new IllegalArgumentException("certificate can not be null");
    }
    return pCertificate;
  }

}
