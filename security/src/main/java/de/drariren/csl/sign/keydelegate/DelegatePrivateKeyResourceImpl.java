/*
 * Forwards resource calls to a wrapped private key resource while adding a documents transport
 * environment and typed views of the keys. The constructor sets all state once: it casts the
 * delegate's key and the certificate public key to the types given by the subclass, and it picks
 * the environment. Subclasses read typedPrivateKey and typedPublicKey to answer algorithm-specific
 * getters. Every forwarding method is final, so getEnvironment is the only method a subclass can
 * override.
 */
package de.drariren.csl.sign.keydelegate;

import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironmentImpl;
import de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.Resource;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.uom.res.ResourceReference;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;
import java.util.Map;

import javax.security.auth.DestroyFailedException;

/**
 * Wraps a private key delegate to add the functionality of a {@link DtbsPrivateKeyResource} with an
 * {@link DtbsDocumentsTransportEnvironment}. Can be used with subclasses to get a better typed object like
 * {@link ECPrivateKey}, {@link RSAPrivateKey} or {@link RSAPrivateCrtKey}.
 */
public class DelegatePrivateKeyResourceImpl<P extends PrivateKey, Q extends PublicKey>
    implements DtbsPrivateKeyResource
{

  private static final long serialVersionUID = 1l;

  /**
   * This is the only instance field not marked transient, so Java serialization leaves out the
   * delegate and both typed keys.
   */
  private final DtbsDocumentsTransportEnvironment dtbsEnvironment;

  private final transient PrivateKeyResource delegate;

  /**
   * The cast result of the delegate to construct the private key. If null it is a remote signature private key.
   */
  protected final transient P typedPrivateKey;

  /**
   * The cast result of the delegate to construct the private key or the result of getting the public key from the
   * certificate.
   */
  protected final transient Q typedPublicKey;

  /**
   * Subclasses pass their key interface classes here, which binds P and Q at run time for the
   * casts below.
   */
  @SuppressWarnings("unchecked")
  protected DelegatePrivateKeyResourceImpl(final PrivateKeyResource delegate,
          final Class<P> typePrivateKeyClass,
          final Class<Q> typePublicKeyClass) throws ResourceFailedException
  {
    // The delegate's getKey is called twice below and may throw ResourceFailedException, which
    // then propagates out of the constructor.
    this.delegate = delegate;

    // a remote signature private key is not cast, its typed private key stays null
    typedPrivateKey = this.delegate.getKey() instanceof RemoteSignaturePrivateKey ? null
                                                                                  : typePrivateKeyClass.cast(this.delegate.getKey());
    // The public key comes from the delegate's certificate, so it is typed even for a remote key.
    // Class.cast throws ClassCastException when the key is not Q, for example an RSA certificate
    // given to the EC subclass.
    typedPublicKey = typePublicKeyClass.cast(this.delegate.getCertificate().certificate().getPublicKey());

    // A delegate that already carries an environment shares it, so wrapping a wrapper keeps the
    // same environment object. Any other delegate gets the environment built by
    // DtbsDocumentsTransportEnvironmentImpl.wrap with both arguments null.
    if ( delegate instanceof DtbsPrivateKeyResource )
    {
      dtbsEnvironment = ((DtbsPrivateKeyResource)delegate).getEnvironment();
    }
    else
    {
      dtbsEnvironment = DtbsDocumentsTransportEnvironmentImpl.wrap(null, null);
    }
  }

  /**
   * Each method from here to supportedAlgorithms passes straight through to the delegate, so
   * resource state, destroy and certificate queries all reflect the wrapped resource.
   */
  @Override
  public final String check(Class<? extends Resource> expectedType, String typeResource)
  {
    return delegate.check(expectedType, typeResource);
  }

  @Override
  public final String check(String typeResource)
  {
    return delegate.check(typeResource);
  }

  @Override
  public final void destroy() throws DestroyFailedException
  {
    delegate.destroy();
  }

  @Override
  public final String getAlgorithm()
  {
    return delegate.getAlgorithm();
  }

  @Override
  public final CertificateValue getCertificate()
  {
    return delegate.getCertificate();
  }

  @Override
  public final CertificateList getCertificateChain()
  {
    return delegate.getCertificateChain();
  }

  @Override
  public final byte[] getEncoded()
  {
    return delegate.getEncoded();
  }

  @Override
  public final String getFormat()
  {
    return delegate.getFormat();
  }

  @Override
  public final String getId()
  {
    return delegate.getId();
  }

  @Override
  public final String getJCEProviderName()
  {
    return delegate.getJCEProviderName();
  }

  /**
   * Returns the delegate's untyped key, which for a remote signature key is the
   * RemoteSignaturePrivateKey and not typedPrivateKey.
   */
  @Override
  public final PrivateKey getKey() throws ResourceFailedException
  {
    return delegate.getKey();
  }

  @Override
  public final List<KeyFunctionSupportedAlgorithms> getKeyFunctionSupportedAlgorithms()
  {
    return delegate.getKeyFunctionSupportedAlgorithms();
  }

  @Override
  public final String getName()
  {
    return delegate.getName();
  }

  @Override
  public final ResourceReference getReference()
  {
    return delegate.getReference();
  }

  @Override
  public final Class<? extends Resource> getResourceClass(Class<? extends Resource> expectedType, String type)
  {
    return delegate.getResourceClass(expectedType, type);
  }

  @Override
  public final Class<? extends Resource> getResourceClass(String type)
  {
    return delegate.getResourceClass(type);
  }

  @Override
  public final ResourceState getState()
  {
    return delegate.getState();
  }

  @Override
  public final boolean isDestroyed()
  {
    return delegate.isDestroyed();
  }

  @Override
  public final boolean isKeyAccessible()
  {
    return delegate.isKeyAccessible();
  }

  @Override
  public final Map<KeyFunction, List<String>> supportedAlgorithms()
  {
    return delegate.supportedAlgorithms();
  }

  @Override
  public final Map<KeyFunction, List<String>> supportedAlgorithms(List<KeyFunctionSupportedAlgorithms> keyFunctionSupportedAlgorithms)
  {
    return delegate.supportedAlgorithms(keyFunctionSupportedAlgorithms);
  }

  /**
   * Unlike the forwarding methods, this is not final; it returns the environment chosen in the
   * constructor.
   */
  @Override
  public DtbsDocumentsTransportEnvironment getEnvironment()
  {
    return dtbsEnvironment;
  }

}
