package de.drariren.csl.uom.res.management.service.mcard.res;

import de.dalrefen.basecard.common.crypto.Algorithm;
import de.dalrefen.basecard.common.crypto.UsageRelated.Usage;
import de.dalrefen.gov2.jca_provider.OCFPrivateKey;
import de.dalrefen.gov2.jca_provider.ocf.NotYetInitializedException;
import de.dalrefen.gov2.jca_provider.ocf.OCFCertificateInfo;
import de.dalrefen.gov2.jca_provider.ocf.OperationCancelledException;
import de.dalrefen.gov2.jca_provider.ocf.PinDeactivatedException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputCancelledException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTimeoutException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTooLongException;
import de.dalrefen.gov2.jca_provider.ocf.PinInputTooShortException;
import de.dalrefen.gov2.jca_provider.ocf.ResponseCodeException;
import de.dalrefen.gov2.jca_provider.ocf.RetryCounterExpiredException;
import de.dalrefen.gov2.jca_provider.ocf.WrongPinException;
import de.dalrefen.gov2.jca_provider.ocf.cards.GovCS;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironment;
import de.drariren.csl.sign.dtbs.DtbsDocumentsTransportEnvironmentImpl;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.lock.LockState;
import de.drariren.csl.uom.res.KeyFunction;
import de.drariren.csl.uom.res.KeyFunctionSupportedAlgorithms;
import de.drariren.csl.uom.res.ResourceAreaType;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.uom.res.impl.DelegateLockableResourceStateImpl;
import de.drariren.csl.uom.res.impl.DelegateResourceReferenceStateImpl;
import de.drariren.csl.uom.res.impl.PrivateKeyResourceImpl;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import opencard.core.service.InvalidCardChannelException;
import opencard.core.terminal.CardTerminalException;

/**
 * A card-based private key resource that acts as its own lockable state and its own reference
 * state; the constructor wires both delegates to this. The multi sign and staple sign capabilities
 * are read from the card once and cached.
 */
public class MCardPrivateKeyResourceImpl extends PrivateKeyResourceImpl
                                         implements
                                           MCardPrivateKeyResource
{



  /**
   * For {@link Serializable}.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Is the {@link GovCS} card part of {@link OCFPrivateKey}.
   */
  protected final transient GovCS cardService;

  /**
   * Is the original {@link OCFPrivateKey} as card based {@link PrivateKey} resource.
   */
  protected final OCFPrivateKey ocfKey;

  // ------------------------------------------------------------- AUXILIARY FIELDS : CACHED CARD INFORMATION

  /**
   * Indicates if the card is capable of multi sign.
   */
  private final boolean multiSign;

  /**
   * Indicates if the card is capable of staple sign.
   */
  private final boolean stapleSign;

  /**
   * Indicates the number of possible staple signing operations. Relevant if the card is not multisign capable.
   */
  private final Integer stapleSignCounter;

  // ------------------------------------------------------------- AUXILIARY FIELDS : DIGEST

  /**
   * Is the internal {@link DtbsDocumentsTransportEnvironment} environment.
   */
  private final transient DtbsDocumentsTransportEnvironment dtbsEnvironment;


  /* ------------------------------------------------------------------------------- CONSTRUCTORS */

  /**
   * Constructs a new {@link MCardPrivateKeyResourceImpl}.
   *
   * @param pAlias is the {@link String} which names this {@link ResourceReference}.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the optional system global unique name.
   * @param pCertificate is an optional {@link Certificate}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, iff the {@link OCFPrivateKey} is unusable.
   */
  MCardPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                               final Certificate pCertificate, final ResourceAreaType pResourceArea )
  {
    // A null certificate becomes a null list, so the chain constructor falls back to the
    // certificate held by the key.
    this(pAlias, pKey, pJceProviderName, pCertificate == null ? null : Collections.singletonList(pCertificate),
         pResourceArea);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Constructs a new {@link MCardPrivateKeyResourceImpl}.
   *
   * @param pAlias is the {@link String} which names this {@link ResourceReference}.
   * @param pKey is the not <code>null</code> {@link OCFPrivateKey} which describes the card based {@link PrivateKey}.
   * @param pJceProviderName is the system global unique name.
   * @param pCertificateChain is an optional {@link List} of {@link Certificate}s. If <code>null</code> or <i>empty</i>
   *          {@link #createCertificateChain(List, OCFPrivateKey)} tries to extract the certificate from
   *          {@link OCFPrivateKey}.
   * @param pResourceArea is the {@link ResourceAreaType}.
   * @throws IllegalArgumentException, iff the {@link OCFPrivateKey} is unusable.
   */
  MCardPrivateKeyResourceImpl( final String pAlias, final OCFPrivateKey pKey, final String pJceProviderName,
                               final List<Certificate> pCertificateChain, final ResourceAreaType pResourceArea )
  {
    // The helpers are static because no instance field can be used before super returns. pKey must
    // not be null, because getSupportedAlgorithm dereferences it. The lock state delegate starts
    // as null because this cannot be passed here; it is set below.
    super(new MCardPrivateKeyResourceReferenceImpl(pAlias,
                                                   new DelegateResourceReferenceStateImpl<MCardResourceReferenceState>(),
                                                   createCertificateChain(pCertificateChain, pKey),
                                                   getSupportedAlgorithm(pKey), pResourceArea),
          new DelegateLockableResourceStateImpl<>(null), pKey, true, pJceProviderName);

    ocfKey = pKey;
    cardService = pKey.getCardService();

    // The cast relies on getState returning the DelegateLockableResourceStateImpl created in the
    // super call.
    final DelegateLockableResourceStateImpl<MCardResourceState> dState = (DelegateLockableResourceStateImpl<MCardResourceState>)super.getState();
    // Until this line runs, the lock state delegate is null.
    dState.setDelegate(this);

    ( (DelegateResourceReferenceStateImpl)super.getReference().getState() ).setResourceState(this);

    // caches the multi sign and staple sign capabilities of the card
    multiSign = cardService.isMultiSign();
    stapleSign = cardService.isStapleSign();
    // Multi sign takes precedence. A multi sign card gets Integer.MAX_VALUE, a staple-only card
    // gets the counter read from the card, and any other card gets 1. Later changes on the card
    // are not reflected.
    if (multiSign)
    {
      stapleSignCounter = MCardConstants.UNLIMITED_STAPLE_SIGN_COUNTER;
    }
    else if (stapleSign)
    {
      stapleSignCounter = cardService.getStapleSignCounter();
    }
    else
    {
      stapleSignCounter = MCardConstants.DEFAULT_STAPLE_SIGN_COUNTER;
    }

    // set the digest intermediate results
    dtbsEnvironment = DtbsDocumentsTransportEnvironmentImpl.wrap(null, null);
  }



  /**
   * Builds at most one entry per function and usage. DECRYPT and ENCRYPT both check CIPHER and
   * KEYAGREEMENT. A key with cipher algorithms only therefore yields one DECRYPT entry and one
   * ENCRYPT entry.
   */
  private static List<KeyFunctionSupportedAlgorithms> getSupportedAlgorithm( final OCFPrivateKey pKey )
  {
    final List<KeyFunctionSupportedAlgorithms> result = new ArrayList<>();

    // The entries appear in the order of these calls.
    add(result, pKey, KeyFunction.SIGN, Usage.SIGNATURE);
    add(result, pKey, KeyFunction.AUTHENTICATE, Usage.AUTHENTICATION);
    add(result, pKey, KeyFunction.DECRYPT, Usage.CIPHER, Usage.KEYAGREEMENT);
    add(result, pKey, KeyFunction.ENCRYPT, Usage.CIPHER, Usage.KEYAGREEMENT);

    return result;
  }

  private static void add( final List<KeyFunctionSupportedAlgorithms> pToList, final OCFPrivateKey pKey,
                           final KeyFunction pFunction, final Usage... pUsages )
  {
    // Null or empty usages add nothing.
    add(pToList, pKey, pFunction,
        pUsages == null || pUsages.length == 0 ? Collections.emptyList() : Arrays.asList(pUsages));
  }

  private static void add( final List<KeyFunctionSupportedAlgorithms> pToList, final OCFPrivateKey pKey,
                           final KeyFunction pFunction, final List<Usage> pUsages )
  {
    for (final Usage usage : pUsages)
    {
      // The card key must return a non-null list for every usage, or the loop throws.
      final List<Algorithm<OCFPrivateKey, ?>> algorithms = pKey.getAlgorithms(usage);
      final List<String> supportedAlgorithms = new ArrayList<>();
      for (final Algorithm<OCFPrivateKey, ?> algorithm : algorithms)
      {
        String algorithmName = algorithm.getAlgorithmName();
        // Algorithm names containing "hashedWith" are left out. Every name must be non-null.
        if (algorithmName.contains("hashedWith"))
          continue;
        // The mapped URI is added as returned; duplicates are not removed.
        algorithmName = XMLOIDJCEAlgorithmMapper.getCSLAlgorithmURI(algorithmName);

        supportedAlgorithms.add(algorithmName);
      }
      // A usage that has no remaining algorithms adds no entry.
      if (!supportedAlgorithms.isEmpty())
        pToList.add(new KeyFunctionSupportedAlgorithms(pFunction, supportedAlgorithms));
    }
  }

  /**
   * Ensures that the returned list contains the minimum 1. certificate.
   *
   * @param pCertificateChain the {@link List} of {@link Certificate}s. If <code>null</code> or <i>empty</i> the
   *          certificate is extracted from the {@link OCFPrivateKey}.
   * @param pOCFKey auxiliary certificate source the {@link OCFPrivateKey}.
   * @return the given certificate chain or a list with the certificate of the {@link OCFPrivateKey}.
   * @throws IllegalArgumentException, iff no certificate exists.
   */
  public static List<Certificate> createCertificateChain( final List<Certificate> pCertificateChain,
                                                          final OCFPrivateKey pOCFKey )
  {
    final List<Certificate> result;

    // The fallback is used only for a null or empty chain. A non-empty chain is returned as given,
    // without copying and without checking its entries.
    if (pCertificateChain == null || pCertificateChain.isEmpty())
    {
      if (pOCFKey != null)
      {
        // Both the certificate info and its X509 certificate must be present; otherwise
        // IllegalArgumentException is thrown.
        final OCFCertificateInfo ocfCertificatInfo = pOCFKey.getOCFCertificatInfo();
        if (ocfCertificatInfo == null)
        {
          throw new IllegalArgumentException("OCFPrivateKey unusable, because no OCFCertificateInfo is provided");
        }
        final X509Certificate x509Certificate = ocfCertificatInfo.getX509Certificate();
        if (x509Certificate == null)
        {
          throw new IllegalArgumentException("OCFPrivateKey unusable, because no certificate is provided");
        }

        // The fallback chain is an immutable list holding one element.
        result = Collections.singletonList(x509Certificate);
      }
      else
      {
        throw new IllegalArgumentException("at least one of the following is required: an external certificate chain or an OCFPrivateKey with certificate");
      }
    }
    else
    {
      result = pCertificateChain;
    }

    return result;
  }


  /* ------------------------------------------------------------------------------- DELEGATES FOR RESOURCE STATE */

  /**
   * Indicates if this {@link KeyResourceState} is locked.
   */
  private boolean locked = false;

  /**
   * The lock object, as token who locks this resource.
   */
  @SuppressWarnings( "unused")
  private Object lock;

  /**
   * The currently holded {@link LockState} as representation of the card specific commands.
   */
  private LockState lockState = LockState.NONE;


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #locked}.
   * @see de.drariren.csl.uom.lock.LockableResource#isLocked()
   */
  @Override
  public boolean isLocked()
  {
    return locked;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * {@inheritDoc}
   * <p>
   * In case of an exclusive lock a card transaction is started. For multi and staple sign capable cards an
   * {@link LockState#EXCLUSIVE} lock also verifies the password on the card.
   *
   * @see de.drariren.csl.uom.lock.LockableResource#lock(java.lang.Object, de.drariren.csl.uom.lock.LockState)
   */
  @Override
  public synchronized boolean lock( final Object pLock, final LockState pLockState )
                                                                                    throws
                                                                                    ResourceFailedException
  {
    // Locking is not reentrant: a second lock call throws even for the same lock object. This
    // method and unlock are synchronized on this resource.
    if (isLocked())
    {
      throw new IllegalStateException("can not lock resource");
    }

    // A null lock state throws NullPointerException from the switch.
    switch (pLockState)
    {
      // A lazy lock starts the card transaction without any PIN verification.
      case EXCLUSIVE_LAZY :
      {
        // only starts the card transaction
        cardService.beginTransaction();
        break;
      }

      case EXCLUSIVE :
      {
        // The transaction is begun before verification. If verification throws, locked stays false
        // and the transaction is ended in this method if it was begun here.
        final boolean transactionStarted = cardService.beginTransaction();

        // perform the verify password on card for prepared operations (multi- and staple-sign)
        if (multiSign || stapleSign)
        {
          boolean verified = false;
          try
          {
            // The PIN check is tied to the certificate info of this key.
            cardService.verifyPassword(ocfKey.getOCFCertificatInfo(), null);
            verified = true;
          }
          catch (final PinInputCancelledException e)
          {
            // Each card or PIN failure is mapped to its own resource exception, so callers can
            // tell the causes apart.
            throw new MCardResourcePinInputCancelledException(super.resourceReference, e);
          }
          catch (final PinInputTooShortException e)
          {
            throw new MCardResourcePinTooShortException(super.resourceReference, e);
          }
          catch (final PinInputTooLongException e)
          {
            throw new MCardResourcePinTooLongException(super.resourceReference, e);
          }
          catch (final PinInputTimeoutException e)
          {
            throw new MCardResourcePinInputTimeoutException(super.resourceReference, e);
          }
          catch (final OperationCancelledException e)
          {
            throw new MCardResourcePinOperationCancelledException(super.resourceReference, e);
          }
          catch (final WrongPinException e)
          {
            throw new MCardResourcePinWrongException(super.resourceReference, e);
          }
          catch (final RetryCounterExpiredException e)
          {
            throw new MCardResourcePinBlockedException(super.resourceReference, e);
          }
          catch (final NotYetInitializedException e)
          {
            throw new MCardResourcePinNotInitializedException(super.resourceReference, e);
          }
          catch (final ResponseCodeException e)
          {
            throw new MCardResourceCardRelatedException(super.resourceReference, e);
          }
          catch (final CardTerminalException e)
          {
            // Both terminal-related failure types map to the same resource exception.
            throw new MCardResourceTerminalRelatedException(super.resourceReference, e);
          }
          catch (final InvalidCardChannelException e)
          {
            throw new MCardResourceTerminalRelatedException(super.resourceReference, e);
          }
          finally
          {
            if (!verified)
            {
              cardService.endTransaction(transactionStarted);
            }
          }
        }
        break;
      }

      // A NONE request leaves the resource unlocked and unchanged.
      case NONE :
      {
        // nothing to lock
        return false;
      }

      // Any other lock state is recorded as locked without any card access.
      default :
      {
        // do nothing
        break;
      }
    }

    // The state is recorded only after the card steps have succeeded.
    lock = pLock;
    lockState = pLockState;
    locked = true;

    return locked;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * {@inheritDoc}
   * <p>
   * In case of an exclusive lock the started card transaction is ended.
   *
   * @see de.drariren.csl.uom.lock.LockableResource#unlock(java.lang.Object, de.drariren.csl.uom.lock.LockState)
   */
  @Override
  public synchronized boolean unlock( final Object pLock, final LockState pLockState )
  {
    // Unlocking an unlocked resource throws. The pLockState argument is not used: the stored
    // lockState decides whether a transaction is ended.
    if (!isLocked())
    {
      throw new IllegalStateException("can not unlock resource");
    }

    lock = pLock;

    locked = false;

    switch (lockState)
    {
      case EXCLUSIVE_LAZY :
      case EXCLUSIVE :
      {
        cardService.endTransaction(true);
        break;
      }

      default :
      {
        // do nothing
        break;
      }
    }

    lockState = LockState.NONE;

    // This is always true when reached.
    return !locked;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return Always <i>true</i>.
   * @see de.drariren.csl.uom.res.ResourceState#isPresent()
   */
  @Override
  public boolean isPresent()
  {
    return true;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return Always <i>false</i>.
   * @see de.drariren.csl.uom.res.ResourceState#isAbsent()
   */
  @Override
  public boolean isAbsent()
  {
    return false;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Indicates if the {@link KeyResourceState} is enabled.
   */
  private boolean enabled = true;


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #enabled}.
   * @see de.drariren.csl.uom.res.ResourceState#isEnabled()
   */
  @Override
  public boolean isEnabled()
  {
    return enabled;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * {@inheritDoc}
   *
   * @return Always <i>true</i>.
   * @see de.drariren.csl.uom.res.ResourceState#setEnabled(boolean)
   */
  @Override
  public boolean setEnabled( final boolean pEnabled )
  {
    enabled = pEnabled;

    // No card access takes place, so the call always reports success.
    return true;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #lockState}.
   * @see de.drariren.csl.uom.lock.LockableResourceState#getLockState()
   */
  @Override
  public LockState getLockState()
  {
    return lockState;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #multiSign}.
   * @see de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource#isMultiSign()
   */
  @Override
  public boolean isMultiSign()
  {
    return multiSign;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #stapleSign}.
   * @see de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource#isStapleSign()
   */
  @Override
  public boolean isStapleSign()
  {
    return stapleSign;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #stapleSignCounter}.
   * @see de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource#getStapleSignCounter()
   */
  @Override
  public Integer getStapleSignCounter()
  {
    return stapleSignCounter;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * {@inheritDoc}
   *
   * @see de.drariren.csl.uom.lock.LockableResourceState#setLockState(de.drariren.csl.uom.lock.LockState)
   */
  @Override
  public void setLockState( final LockState pLockState )
  {
    // Only lockState changes; locked and the card transaction are untouched. A later unlock ends a
    // transaction only if the value set here is EXCLUSIVE or EXCLUSIVE_LAZY.
    lockState = pLockState;
  }


  /* ------------------------------------------------------------------------------- */


  /**
   * Indicates how often a valid password can be committed.
   * <p>
   * The card access will be done. Card or connection problems are not thrown but reflected in the result.
   * <p>
   * The method does not take care on clients {@link #lockState}.
   *
   * @return The count on success, <code>0</code> if the password is not initialized, blocked or deactivated, or
   *         <code>null</code> if reading the count failed otherwise.
   */
  @Override
  public Integer getRetries()
  {
    Integer result;

    try
    {
      // The three specific PIN states are caught before the general Exception, so they yield 0
      // rather than null.
      result = cardService.getRetryCount(ocfKey.getOCFCertificatInfo(), true);
    }
    catch (NotYetInitializedException | RetryCounterExpiredException | PinDeactivatedException e)
    {
      // returns 0 if the pin is not initialized, blocked or deactivated
      result = Integer.valueOf(0);
    }
    catch (final Exception e)
    {
      // reading the retry count failed, therefore returns null
      result = null;
    }

    return result;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * The card access will be done.
   * <p>
   * The method does not take care of clients {@link #lockState}.
   *
   * @return The key initialization state read from the card or <code>null</code> if reading it failed.
   */
  @Override
  public Boolean isKeyInitialized()
  {
    Boolean result;

    try
    {
      // Any failure yields null, so callers must treat null as unknown, not as false.
      result = cardService.isKeyInitialized(ocfKey.getOCFCertificatInfo(), true);
    }
    catch (final Exception e)
    {
      // reading the key state failed, therefore returns null
      result = null;
    }

    return result;
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Checks whether the public key of the given {@link Certificate} is an instance of given class.
   *
   * @param pCertificate are the possible unchecked {@link Certificate}.
   * @param pExpectedClass is the expected type of {@link PublicKey}, to which the {@link Certificate}s
   *          {@link PublicKey} must be comparable.
   * @return The {@link Certificate}s {@link PublicKey} with parameter type.
   * @throws IllegalArgumentException iff the {@link Certificate}s {@link PublicKey} is not an instance of given class.
   */
  protected static <T> T checkPublicKey( final Certificate pCertificate, final Class<T> pExpectedClass )
  {
    // pCertificate must not be null.
    return checkPublicKey(pCertificate.getPublicKey(), pExpectedClass);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * Checks whether the given {@link PublicKey} is an instance of given class.
   *
   * @param pPublicKey is the possible unchecked {@link PublicKey}.
   * @param pExpectedClass is the expected type of {@link PublicKey}, to which the {@link Certificate}s
   *          {@link PublicKey} must be comparable.
   * @return The {@link PublicKey} with parameter type.
   * @throws IllegalArgumentException iff the {@link PublicKey} is not an instance of given class.
   */
  protected static <T> T checkPublicKey( final PublicKey pPublicKey, final Class<T> pExpectedClass )
  {
    // A null key fails isInstance.
    if (!pExpectedClass.isInstance(pPublicKey))
    {
      throw new IllegalArgumentException("not permitted certificate with illegal public key, "
                                         + pExpectedClass.getSimpleName() + " expected: " + pPublicKey.getClass());
    }

    // The cast cannot fail after the check above.
    return pExpectedClass.cast(pPublicKey);
  }


  /* ------------------------------------------------------------------------------- */

  /**
   * @return {@link #dtbsEnvironment}.
   * @see de.drariren.csl.sign.dtbs.DtbsPrivateKeyResource#getEnvironment()
   */
  @Override
  public final DtbsDocumentsTransportEnvironment getEnvironment()
  {
    // The same instance is returned on every call. It was created empty at construction.
    return dtbsEnvironment;
  }


  /**
   * Fixed hash code implementation.
   */
  @Override
  public int hashCode()
  {
    return super.hashCode();
  }


  /**
   * Fixed equals implementation.
   *
   * @param pObject is the object to compare on identity.
   */
  @Override
  public boolean equals( final Object pObject )
  {
    // Equality is identity: two resources for the same alias and key are distinct unless they are
    // the same object.
    return this == pObject;
  }

}
