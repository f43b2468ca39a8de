/*
 * Builds a JCA provider that mirrors every service and alias of its own BouncyCastleProvider
 * instance. For type Signature, each mirrored service returns a DelegateSignatureSpi, which picks
 * the real implementation only at initialisation. An OCFPrivateKey given to initSign gets a
 * Signature from the installed provider named "OCF". Any other key, and every verification, gets
 * the BouncyCastle one. Parameters set before initialisation are stored and applied to each
 * delegate it creates. Services of other types are created directly by the mirrored BouncyCastle
 * service.
 */
package de.drariren.mcard.jce.sig.delegate;

import de.dalrefen.gov2.jca_provider.OCFPrivateKey;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * JCE provider offering all BouncyCastle services, whose signatures hand card keys ({@link OCFPrivateKey}) to the
 * card provider "OCF" and all other keys to BouncyCastle. It serves as crypto provider of the BouncyCastle JSSE
 * provider, so a TLS client authentication can sign with the card key.
 */
public class JCEDelegateMCardBCProvider extends Provider
{

  private static final long serialVersionUID = 1L;

  public static final String PROVIDER_NAME = "JCEDelegateMCardBC";

  private static final String CARD_PROVIDER_NAME = "OCF";

  private static final String ALIAS_PREFIX = "Alg.Alias.";

  private static final String SIGNATURE = "Signature";

  /**
   * Constructs the provider with the services of a new BouncyCastle provider.
   */
  public JCEDelegateMCardBCProvider()
  {
    super(PROVIDER_NAME, "1.0", "BouncyCastle services, signatures with card keys by provider OCF");
    // A private instance: all delegated engines and the non-card signatures come from this object,
    // whichever BouncyCastle is installed. Signature.getInstance with a Provider object does not
    // need the provider to be installed.
    final Provider bc = new BouncyCastleProvider();
    // Each service keeps its type and algorithm name, so this provider answers for the same names
    // as BouncyCastle.
    for (Service service : bc.getServices())
    {
      putService(new DelegateService(this, service.getType(), service.getAlgorithm(), service, bc));
    }
    // the aliases of BouncyCastle as services of their own
    for (String key : bc.stringPropertyNames())
    {
      // Alias keys look like "Alg.Alias.<type>.<alias>", with the target algorithm as value. This
      // step is needed because DelegateService registers no aliases of its own.
      if (!key.startsWith(ALIAS_PREFIX))
      {
        continue;
      }
      // Example: "Alg.Alias.Signature.X" gives "Signature.X", dot 9, type "Signature", alias "X".
      String typeAndAlias = key.substring(ALIAS_PREFIX.length());
      int dot = typeAndAlias.indexOf('.');
      // -1 means there is no dot and 0 means an empty type; both keys are skipped.
      if (dot <= 0)
      {
        continue;
      }
      String type = typeAndAlias.substring(0, dot);
      String alias = typeAndAlias.substring(dot + 1);
      // Resolves the alias value as an algorithm of the same type; if BouncyCastle has no such
      // service, the alias is dropped.
      Service target = bc.getService(type, bc.getProperty(key));
      // Does not overwrite a name this provider already answers for, so the first registration
      // under a name wins.
      if (target != null && getService(type, alias) == null)
      {
        putService(new DelegateService(this, type, alias, target, bc));
      }
    }
  }

  /**
   * A service that creates its engine by the BouncyCastle service, for signatures a {@link DelegateSignatureSpi}.
   */
  private static final class DelegateService extends Service
  {

    /**
     * BouncyCastle service that supplies the class name and the engines for all non-signature
     * types.
     */
    private final Service target;

    private final Provider bc;

    DelegateService(Provider provider, String type, String algorithm, Service target, Provider bc)
    {
      // The class name is copied so the service reports the BouncyCastle class. Aliases and
      // attributes are passed as null; the constructor adds aliases separately.
      super(provider, type, algorithm, target.getClassName(), null, null);
      this.target = target;
      this.bc = bc;
    }

    @Override
    public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException
    {
      if (SIGNATURE.equals(getType()))
      {
        // Uses the target's algorithm, so a service registered under an alias still asks providers
        // for the canonical name. A new instance is created on every call.
        return new DelegateSignatureSpi(target.getAlgorithm(), bc);
      }
      // Non-signature engines are BouncyCastle's own objects, with no delegation.
      return target.newInstance(constructorParameter);
    }

    @Override
    public boolean supportsParameter(Object parameter)
    {
      // Signatures accept every key because the provider is only chosen at init. A key
      // BouncyCastle cannot take fails later, in initSign or initVerify.
      return SIGNATURE.equals(getType()) || target.supportsParameter(parameter);
    }
  }

  /**
   * Signature that picks the provider by the key given at initialisation.
   */
  static final class DelegateSignatureSpi extends SignatureSpi
  {

    private final String algorithm;

    private final Provider bc;

    /**
     * Null until the first init. It is replaced on every init, so reusing this object with another
     * key can switch providers.
     */
    private Signature delegate;

    /**
     * Last parameters given through engineSetParameter; they are reapplied to each delegate
     * created later.
     */
    private AlgorithmParameterSpec parameterSpec;

    DelegateSignatureSpi(String algorithm, Provider bc)
    {
      this.algorithm = algorithm;
      this.bc = bc;
    }

    /**
     * true looks up "OCF" by name among the installed providers; false uses the private
     * BouncyCastle instance. All lookup and parameter failures are rethrown as
     * InvalidKeyException, the only checked exception engineInit may throw.
     */
    private Signature create(boolean cardKey) throws InvalidKeyException
    {
      try
      {
        Signature signature = cardKey ? Signature.getInstance(algorithm, CARD_PROVIDER_NAME)
          : Signature.getInstance(algorithm, bc);
        if (parameterSpec != null)
        {
          // Reapplies parameters set before init, which would otherwise be lost when a new
          // delegate replaces the old one.
          signature.setParameter(parameterSpec);
        }
        return signature;
      }
      catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e)
      {
        throw new InvalidKeyException("no signature " + algorithm + " for the key: " + e.getMessage(), e);
      }
    }

    private Signature delegate() throws SignatureException
    {
      if (delegate == null)
      {
        // Makes update, sign and verify fail with SignatureException when no init has happened.
        throw new SignatureException("signature not initialized");
      }
      return delegate;
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
    {
      // Verification never goes to the card; public keys always use BouncyCastle.
      delegate = create(false);
      delegate.initVerify(publicKey);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
    {
      // Only OCFPrivateKey instances go to the card provider; every other private key signs with
      // BouncyCastle.
      delegate = create(privateKey instanceof OCFPrivateKey);
      delegate.initSign(privateKey);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException
    {
      delegate = create(privateKey instanceof OCFPrivateKey);
      delegate.initSign(privateKey, random);
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException
    {
      delegate().update(b);
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
    {
      delegate().update(b, off, len);
    }

    @Override
    protected byte[] engineSign() throws SignatureException
    {
      return delegate().sign();
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException
    {
      return delegate().verify(sigBytes);
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException
    {
      // Stored first, so a later init applies it too; an existing delegate gets it at once.
      parameterSpec = params;
      if (delegate != null)
      {
        delegate.setParameter(params);
      }
    }

    @Override
    protected AlgorithmParameters engineGetParameters()
    {
      // Null before init; afterwards whatever the current delegate reports.
      return delegate == null ? null : delegate.getParameters();
    }

    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value)
    {
      // The string-keyed parameter methods are refused outright rather than forwarded.
      throw new InvalidParameterException("not supported");
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(String param)
    {
      throw new InvalidParameterException("not supported");
    }
  }
}
