/*
 * Builds private key resources from a key, its certificate chain and a JCE provider name, either
 * directly or by reading a key entry from a KeyStore. Every fromKeyStore and fromKey factory fills
 * in defaults (no changeable state, the default local area) and ends in the six-argument
 * constructor, which always marks the resource accessible. For a state-changeable resource, that
 * constructor creates empty delegating states for the resource and its reference, then points both
 * at one SimpleLockableResourceState, so the reference state reflects changes made through the
 * resource state. The certificate accessors read from the reference.
 */
package de.drariren.csl.uom.res.impl;

import de.drariren.csl.uom.res.AbstractKeyResource;
import de.drariren.csl.uom.res.LockableResourceState;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.PrivateKeyResourceReference;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceComponentType;
import de.drariren.csl.uom.res.ResourceReferenceState;
import de.drariren.csl.uom.res.ResourceState;
import de.drariren.csl.uom.types.CertificateList;
import de.drariren.csl.uom.types.CertificateValue;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;

public class PrivateKeyResourceImpl extends AbstractKeyResource<PrivateKey> implements PrivateKeyResource {

  /**
   * Use the {@link ObjectConfigurationType#RESOURCE_AREA_CONFIGURATION_DEFAULT default} resource area type.
   */
  private static final ResourceAreaType DEFAULT_RESOURCE_AREA_TYPE =
    ObjectConfigurationType.RESOURCE_AREA_CONFIGURATION_DEFAULT.toObject();
  /**
   * Factories without a stateChangeable argument use this value, so their resources get an
   * immutable reference and a null resource state.
   */
  private static final boolean DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE = false;

  private static final long serialVersionUID = 1;

  public PrivateKeyResourceImpl(PrivateKeyResourceReference resourceReference, PrivateKey privateKey,
          boolean accessible, String jceProviderName) {
    // Same as the five-argument constructor with a null resource state.
    this(resourceReference, null, privateKey, accessible, jceProviderName);
  }

  public PrivateKeyResourceImpl(PrivateKeyResourceReference resourceReference, ResourceState resourceState,
          PrivateKey privateKey, boolean accessible, String jceProviderName) {
    super(resourceReference, resourceState, privateKey, accessible, jceProviderName);

  }

  public PrivateKeyResourceImpl(String name, PrivateKey privateKey, String jceProviderName,
          List<Certificate> chainCertificates) {
    // The reference is built from the name and chain, the resource state is null and the resource
    // is always accessible.
    this(new PrivateKeyResourceReferenceImpl(name, chainCertificates), null, privateKey, true, jceProviderName);
  }

  public PrivateKeyResourceImpl(String name, ResourceState resourceState, PrivateKey privateKey,
          String jceProviderName, List<Certificate> chainCertificates) {
    this(new PrivateKeyResourceReferenceImpl(name, chainCertificates), resourceState, privateKey, true,
            jceProviderName);
  }

  /**
   * Creates a private key resource in the default resource area with the given <code>name</code>,
   * <code>privateKey</code>, the <code>jceProviderName</code> and the <code>chainCertificates</code>.
   * 
   * @param name resource name
   * @param privateKey private key
   * @param jceProviderName JCE security provider name
   * @param chainCertificates chain certificates
   * @param stateChangeable
   *          <code>true</code> if the private key resource gets a changeable {@link #getState() state} and
   *          resource reference state; <code>false</code> if not
   */
  public PrivateKeyResourceImpl(String name, PrivateKey privateKey, String jceProviderName,
          List<Certificate> chainCertificates, boolean stateChangeable) {
    // The area comes from ObjectConfigurationType's default, which resolves to
    // ResourceAreaType.LOCAL.
    this(name, privateKey, jceProviderName, chainCertificates, stateChangeable, DEFAULT_RESOURCE_AREA_TYPE);
  }

  /**
   * Java allows no local variable before the super call, so one shared state cannot be handed to
   * both arguments there. The delegates therefore start empty, the reference state with no
   * delegate and the resource state around null, and the body below connects them.
   */
  public PrivateKeyResourceImpl(String name, PrivateKey privateKey, String jceProviderName,
          List<Certificate> chainCertificates, boolean stateChangeable, ResourceAreaType resourceArea) {
    // @formatter:off
    super(stateChangeable
            // create a resource reference by given name with a resource reference state
            ? new PrivateKeyResourceReferenceImpl(name, 
                              ResourceComponentType.SOFTWARE, 
                              resourceArea, 
                              new DelegateResourceReferenceStateImpl<ResourceReferenceState>(), 
                              chainCertificates)
            // immutable private key resource reference by given name
            : new PrivateKeyResourceReferenceImpl(name, resourceArea, chainCertificates),
          
        // initialize (lockable) resource state only for changeable private key resources
          stateChangeable ? new DelegateLockableResourceStateImpl<>(null) : null,
          
          privateKey, 
          
          // resource will be always defined as accessible within this constructor
          true, 
          
          jceProviderName);
    // @formatter:on

    // set private lockable resource state to delegated state of private key resource state
    // and the private key resource reference resource state for a changeable private key resource
    if (stateChangeable) {
      // One instance serves both delegates, so the resource and its reference read the same lock,
      // presence and enabled values.
      LockableResourceState lrs = new SimpleLockableResourceState();
      // The cast relies on getState returning the DelegateLockableResourceStateImpl passed to the
      // superclass above; if it does not, a ClassCastException is thrown.
      DelegateLockableResourceStateImpl<LockableResourceState> dState = (DelegateLockableResourceStateImpl<LockableResourceState>)super.getState();
      // Until this call, every forwarding method of this delegate would throw
      // NullPointerException, because it was created around null.
      dState.setDelegate(lrs);
      ((DelegateResourceReferenceStateImpl<LockableResourceState>)super.getReference().getState()).setResourceState(lrs);
    }
  }

  public static PrivateKeyResourceImpl fromKeyStore(String name, KeyStore keyStore, String alias) {
    // Uses no changeable state and the default local resource area.
    return fromKeyStore(name, keyStore, alias, DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE);
  }

  public static PrivateKeyResourceImpl fromKeyStore(String name, KeyStore keyStore, String alias,
          ResourceAreaType resourceArea) {
    return fromKeyStore(name, keyStore, alias, DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE, resourceArea);
  }

  public static PrivateKeyResourceImpl fromKeyStore(String name, KeyStore keyStore, String alias,
          boolean stateChangeable) {
    return fromKeyStore(name, keyStore, alias, stateChangeable, DEFAULT_RESOURCE_AREA_TYPE);
  }

  public static PrivateKeyResourceImpl fromKeyStore(String name, KeyStore keyStore, String alias,
          boolean stateChangeable, ResourceAreaType resourceArea) {
    // The KeyStore and then the alias are checked first; each failure throws
    // IllegalArgumentException before the KeyStore is read.
    if (keyStore == null) {
      throw new IllegalArgumentException("KeyStore can not be null");
    }
    if (alias == null || alias.isEmpty()) {
      throw new IllegalArgumentException("alias can not be null or empty");
    }
    try {
      if (keyStore.isKeyEntry(alias)) {
        // The key is read with a null password. A NoSuchAlgorithmException or
        // UnrecoverableKeyException from this read is rethrown below as IllegalArgumentException.
        Key key = keyStore.getKey(alias, null);
        if (key instanceof PrivateKey) {
          Certificate[] chainCertificates = keyStore.getCertificateChain(alias);
          // A null or empty chain is rejected, so every resource built from a KeyStore has at
          // least one certificate. The provider name becomes null when the KeyStore reports no
          // provider.
          if (chainCertificates != null && chainCertificates.length != 0) {
            return fromKey(name,
                           (PrivateKey)key,
                           chainCertificates,
                           (keyStore.getProvider() == null
                             ? null
                             : keyStore.getProvider().getName()),
                           stateChangeable,
                           resourceArea);
          } else {
            throw new IllegalArgumentException("alias must specify a Key entry with certificate");
          }
        } else {
          // A secret key entry, for example, passes isKeyEntry but is not a PrivateKey, so it ends
          // here with its class name in the message.
          if (key == null) {
            throw new IllegalArgumentException("alias must specify a PrivateKey entry: null");
          } else {
            throw new IllegalArgumentException("alias must specify a PrivateKey entry: " + key.getClass().getName());
          }
        }
      } else {
        throw new IllegalArgumentException("alias must specify a key entry");
      }
    } catch (NoSuchAlgorithmException | UnrecoverableKeyException e) {
      // Each checked KeyStore failure becomes an IllegalArgumentException that keeps the cause, so
      // callers handle no checked exceptions.
      throw new IllegalArgumentException("failed to access key: " + e.getMessage(), e);
    } catch (KeyStoreException e) {
      throw new IllegalArgumentException("failed to access keystore: " + e.getMessage(), e);
    }
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, Certificate[] chainCertificates,
          String providerName) {
    return fromKey(name, privateKey, chainCertificates, providerName, DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, Certificate[] chainCertificates,
          String providerName, boolean stateChangeable) {
    return fromKey(name, privateKey, chainCertificates, providerName, stateChangeable, DEFAULT_RESOURCE_AREA_TYPE);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, Certificate[] chainCertificates,
          String providerName, boolean stateChangeable, ResourceAreaType resourceArea) {
    // A null array and an empty array both become a null list, so an empty array counts as no
    // chain at all.
    return fromKey(name, privateKey,
                   (chainCertificates == null || chainCertificates.length == 0
                     ? null
                     : Arrays.asList(chainCertificates)),
                   providerName,
                   stateChangeable, resourceArea);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, List<Certificate> chainCertificates,
          String providerName) {
    return fromKey(name,
                   privateKey,
                   chainCertificates,
                   providerName,
                   DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, List<Certificate> chainCertificates,
          String providerName, ResourceAreaType resourceArea) {
    return fromKey(name,
                   privateKey,
                   chainCertificates,
                   providerName,
                   DEFAULT_PRIVATE_KEY_RESOURCE_STATE_CHANGEABLE,
                   resourceArea);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, List<Certificate> chainCertificates,
          String providerName, boolean stateChangeable) {
    return fromKey(name, privateKey, chainCertificates, providerName, stateChangeable, DEFAULT_RESOURCE_AREA_TYPE);
  }

  public static PrivateKeyResourceImpl fromKey(String name, PrivateKey privateKey, List<Certificate> chainCertificates,
          String providerName, boolean stateChangeable, ResourceAreaType resourceArea) {
    // Every factory path ends here; the chain list is passed on as given, including null.
    return new PrivateKeyResourceImpl(name, privateKey, providerName, chainCertificates, stateChangeable, resourceArea);
  }

  @Override
  public final CertificateValue getCertificate() {
    // Each constructor here hands the superclass a PrivateKeyResourceReference, which is what this
    // cast depends on.
    return ((PrivateKeyResourceReference)resourceReference).getCertificate();
  }

  @Override
  public final CertificateList getCertificateChain() {
    return ((PrivateKeyResourceReference)resourceReference).getCertificateChain();
  }

}
