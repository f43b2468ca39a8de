package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.drariren.csl.sign.keydelegate.RSAPrivateKeyResource;
import de.drariren.csl.uom.res.ResourceAreaType;

import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.List;

/**
 * The RSA variant of the card key resource. It exposes only public key data from the first
 * certificate and never the private exponent.
 */
public class MCardRSAPrivateKeyResourceImpl extends MCardPrivateKeyResourceImpl
                                            implements
                                              RSAPrivateKeyResource
{

  /**
   * For {@link Serializable}.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The {@link RSAPublicKey} of the certificate chain's first {@link Certificate}.
   */
  private RSAPublicKey rsaPublicKey;


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new instance with given parameters.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the system global unique name.
   * @param pCertificate is the not <code>null</code> {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, if the certificate is <code>null</code> or its public key is no
   *           {@link RSAPublicKey}.
   */
  public MCardRSAPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                                         final Certificate pCertificate, final ResourceAreaType pResourceArea )
  {
    // The super constructor falls back to the key's certificate when the certificate is null, but
    // the check below rejects null. This constructor therefore needs a non-null certificate.
    super(pAlias, pKey, pJceProviderName, pCertificate, pResourceArea);

    final Certificate certificate = MCardPrivateKeyResourceFactory.checkCertificate(pCertificate);

    // The key is taken from the passed certificate, not from any fallback certificate. A non-RSA
    // key throws IllegalArgumentException after the card has already been queried by the super
    // constructor.
    rsaPublicKey = checkPublicKey(certificate, RSAPublicKey.class);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Creates a new instance with given parameters.
   *
   * @param pAlias is the not <code>null</code> alias.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the system global unique name.
   * @param pCertificateChain is the {@link List} of {@link Certificate}s which must contain at least one
   *          {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, if the certificate chain is unusable or its first public key is no
   *           {@link RSAPublicKey}.
   */
  public MCardRSAPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                                         final List<Certificate> pCertificateChain,
                                         final ResourceAreaType pResourceArea )
  {
    super(pAlias, pKey, pJceProviderName, pCertificateChain, pResourceArea);

    // The super constructor accepts a null or empty chain, but this check does not. The chain must
    // have a non-null first entry.
    final Certificate certificate = MCardPrivateKeyResourceFactory.checkCertificateChain(pCertificateChain);

    // Only the first certificate of the chain decides the key type.
    rsaPublicKey = checkPublicKey(certificate, RSAPublicKey.class);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return <code>null</code>, because no private key is accessed.
   * @see de.drariren.csl.sign.keydelegate.RSAPrivateKeyResource#getPrivateExponent()
   */
  @Override
  public BigInteger getPrivateExponent()
  {
    // The private exponent is never read from the card.
    return null;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @see de.drariren.csl.sign.keydelegate.RSAPrivateKeyResource#getModulus()
   */
  @Override
  public BigInteger getModulus()
  {
    // The modulus comes from the certificate's public key. Card key and certificate must share it.
    return rsaPublicKey.getModulus();
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return the parameters of the certificate's {@link RSAPublicKey}.
   * @see de.drariren.csl.sign.keydelegate.RSAPrivateKeyResource#getParams()
   */
  @Override
  public AlgorithmParameterSpec getParams()
  {
    // This can be null for a plain RSA key, which has no parameters.
    return rsaPublicKey.getParams();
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
