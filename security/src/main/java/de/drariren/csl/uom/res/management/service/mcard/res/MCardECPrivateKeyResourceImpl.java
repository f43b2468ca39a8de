package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.sign.keydelegate.ECPrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;

import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.util.List;

/**
 * The EC variant of the card key resource. It exposes only the curve parameters of the
 * certificate's public key and never any private key material.
 */
public class MCardECPrivateKeyResourceImpl extends MCardPrivateKeyResourceImpl
                                           implements
                                             ECPrivateKeyResource
{

  /**
   * For {@link Serializable}.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The {@link ECPublicKey} of the certificate chain's first {@link Certificate}.
   */
  private final transient ECPublicKey ecPublicKey;


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new instance with given parameters.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the System global unique name.
   * @param pCertificate is the not <code>null</code> {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, if the certificate is <code>null</code> or its public key is no
   *           {@link ECPublicKey}.
   */
  public MCardECPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                                        final Certificate pCertificate, final ResourceAreaType pResourceArea )
  {
    // The super constructor runs first. For a null certificate it falls back to the key's own
    // certificate, but the check below still rejects null. This constructor therefore needs a
    // non-null certificate.
    super(pAlias, pKey, pJceProviderName, pCertificate, pResourceArea);

    // This check runs after the card has been queried in the super constructor, so a null
    // certificate fails only after that card access.
    final Certificate certificate = MCardPrivateKeyResourceFactory.checkCertificate(pCertificate);

    // The key is taken from the passed certificate, not from any fallback certificate. A non-EC
    // key throws IllegalArgumentException.
    ecPublicKey = checkPublicKey(certificate, ECPublicKey.class);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new instance with given parameters.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the System global unique name.
   * @param pCertificateChain is the {@link List} of {@link Certificate}s which must contain at least one
   *          {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, if the certificate chain is unusable or its first public key is no
   *           {@link ECPublicKey}.
   */
  public MCardECPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                                        final List<Certificate> pCertificateChain,
                                        final ResourceAreaType pResourceArea )
  {
    // The super constructor accepts a null or empty chain, but the check below does not. The chain
    // must have a non-null first entry.
    super(pAlias, pKey, pJceProviderName, pCertificateChain, pResourceArea);

    final Certificate certificate = MCardPrivateKeyResourceFactory.checkCertificateChain(pCertificateChain);

    // Only the first certificate of the chain decides the key type.
    ecPublicKey = checkPublicKey(certificate, ECPublicKey.class);
  }


  /* ------------------------------------------------------------------------------- METHODS */

  /**
   * @return Always <code>null</code>.
   * @see de.drariren.csl.sign.keydelegate.ECPrivateKeyResource#getS()
   */
  @Override
  public BigInteger getS()
  {
    // The private value is never read from the card.
    return null;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return the parameters of the certificate's {@link ECPublicKey}.
   * @see de.drariren.csl.sign.keydelegate.ECPrivateKeyResource#getParams()
   */
  @Override
  public ECParameterSpec getParams()
  {
    // The parameters come from the certificate's public key, which must describe the same curve as
    // the card key.
    return ecPublicKey.getParams();
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Compares on identity.
   *
   * @see de.drariren.csl.uom.res.management.service.mcard.res.MCardPrivateKeyResourceImpl#equals(java.lang.Object)
   */
  @Override
  public boolean equals( final Object pObject )
  {
    // Equality is identity: two resources for the same alias and key are distinct unless they are
    // the same object.
    return this == pObject;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * {@inheritDoc}
   *
   * @see de.drariren.csl.uom.res.management.service.mcard.res.MCardPrivateKeyResourceImpl#hashCode()
   */
  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

}
