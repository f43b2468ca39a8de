/*
 * Provides a JCA SignatureSpi that computes no signature itself: it forwards its calls to a
 * delegate java.security.Signature chosen at init time, and many nested subclasses bind fixed
 * ECDSA, RSA and RSA-PSS algorithm names and XML signature URIs to it. Each instance holds a map
 * from JCE provider name to JCEAlgorithmDefinition. initSign picks the entry for the provider of
 * the key's resource, falling back to the null-key default, and builds either a RemoteSignature or
 * a provider signature; initVerify always uses the entry for CryptoProviderUtil.PROVIDER. A spec
 * passed to engineSetParameter is only stored and reaches the delegate at the next init, so it
 * must be set before initSign or initVerify. For the hashed RSA variants,
 * DigestValueToASN1AlgorithmSpec wraps a caller-supplied digest into a DER DigestInfo during
 * update, and BaseCSLWithCVCECDSASignatureSpi converts ECDSA values between DER and the XMLDSIG
 * form.
 */
package de.drariren.csl.uom.jce;

import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.jce.remote.CSLJCERemoteSignatureException;
import de.drariren.csl.uom.jce.remote.RemoteSignature;
import de.drariren.csl.uom.jce.remote.RemoteSignaturePrivateKey;
import de.drariren.csl.uom.jcebase.JceInstanceHelper;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.res.ResourceFailedException;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.Map;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CSLSignatureSpi extends SignatureSpi
{

  /**
   * Shared by all instances and subclasses; writes the start and end markers around sign and
   * verify and the notes on ECDSA format conversion.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CSLSignatureSpi.class.getName());

  /**
   * Provider name set in the default delegate definitions below, and the provider the PSS
   * subclasses query for default PSS parameters while they are constructed.
   */
  private static final String JCE_PROVIDER_BC = "BC";

  /**
   * Provider name placed in the last definition of every multi-entry map below, next to the
   * BC-based entries.
   */
  private static final String JCE_PROVIDER_OCF = "OCF";

  public static final String ACCOUNTING_MSG = "accounting";

  /**
   * Delegate definitions keyed by JCE provider name. The constructor insists on a null key, which
   * getJCEAlgorithmDefinition falls back to for any provider without an entry of its own.
   */
  private final Map<String, JCEAlgorithmDefinition> algorithms;

  /**
   * JCA name this SPI is registered under. It is handed to RemoteSignature, and
   * BaseCSLWithCVCECDSASignatureSpi.engineVerify tests its text to decide whether to convert the
   * signature format, which is why it is protected.
   */
  protected String algorithmName;

  /**
   * XML signature algorithm URI, forwarded to RemoteSignature and to doSignatureValueMathCheck
   * after signing.
   */
  private String signatureAlgorithmURI;

  private String digestAlgorithmURI;

  /**
   * Created anew by every initSign and initVerify and null before the first init, so every engine
   * method except engineSetParameter(AlgorithmParameterSpec) needs an init first.
   */
  private Signature delegateSignature;

  /**
   * Set only by initSign. The verify methods log whatever the last initSign left here, which is
   * null on an instance used only for verifying.
   */
  private PrivateKeyResource keyResource;

  /**
   * Either the caller's spec from engineSetParameter or, at the first init that finds it null, the
   * chosen definition's default. Once filled it stays for later inits on the same instance, even
   * if they pick a different definition.
   */
  private AlgorithmParameterSpec delegateParameterSpec;

  /**
   * Shortcut where the delegate algorithm has the registered name, e.g. EcdsaSha1Spi delegates
   * "SHA1withECDSA" to a provider signature of that same name.
   */
  CSLSignatureSpi(String pAlgorithmName, String pSignatureAlgorithmURI, String pDigestAlgorithmURI)
  {
    this(pAlgorithmName, pAlgorithmName, pSignatureAlgorithmURI, pDigestAlgorithmURI);
  }

  /**
   * Wraps one definition into a map through JCEAlgorithmDefinition.toMap, then validates it
   * through the map constructor like every other constructor.
   */
  CSLSignatureSpi(String pAlgorithmName,
                 JCEAlgorithmDefinition pDelegateSignatureAlgorithm,
                 String pSignatureAlgorithmURI,
                 String pDigestAlgorithmURI)
  {
    this(pAlgorithmName, JCEAlgorithmDefinition.toMap(pDelegateSignatureAlgorithm), pSignatureAlgorithmURI, pDigestAlgorithmURI);
  }

  /**
   * Every other constructor ends here; the checks below reject null or empty names, maps and URIs
   * with IllegalArgumentException before any field is set.
   */
  CSLSignatureSpi(String pAlgorithmName,
                 Map<String, JCEAlgorithmDefinition> pAlgorithms,
                 String pSignatureAlgorithmURI,
                 String pDigestAlgorithmURI)
  {
    super();

    if (pAlgorithmName == null || pAlgorithmName.isEmpty())
    {
      throw new IllegalArgumentException("algorithm name can not be null or empty");
    }
    if (pAlgorithms == null || pAlgorithms.isEmpty())
    {
      throw new IllegalArgumentException("algorithms can not be null or empty");
    }
    // The null key is required because getJCEAlgorithmDefinition falls back to it; a map holding
    // only an entry for "BC" is rejected here.
    if ( ! pAlgorithms.containsKey(null))
    {
      throw new IllegalArgumentException("default algorithm for key null, any provider must be specified");
    }
    if (pSignatureAlgorithmURI == null || pSignatureAlgorithmURI.isEmpty())
    {
      throw new IllegalArgumentException("signature algorithm URI can not be null or empty");
    }
    if (pDigestAlgorithmURI == null || pDigestAlgorithmURI.isEmpty())
    {
      throw new IllegalArgumentException("digest algorithm URI can not be null or empty");
    }

    algorithmName = pAlgorithmName;
    signatureAlgorithmURI = pSignatureAlgorithmURI;
    digestAlgorithmURI = pDigestAlgorithmURI;

    // The map is kept as given, so the definitions built by the subclass constructors decide all
    // later delegate choices.
    algorithms = pAlgorithms;

    // Left null so the first init can fill in the definition's default spec, unless
    // engineSetParameter ran before it.
    delegateParameterSpec = null;
  }

  /**
   * Builds a JCEAlgorithmDefinition from the delegate algorithm name alone and continues through
   * the single-definition constructor.
   */
  CSLSignatureSpi(String pAlgorithmName,
                 String pDelegateSignatureAlgorithm,
                 String pSignatureAlgorithmURI,
                 String pDigestAlgorithmURI)
  {
    this(pAlgorithmName, new JCEAlgorithmDefinition(pDelegateSignatureAlgorithm), pSignatureAlgorithmURI, pDigestAlgorithmURI);
  }

  /**
   * Forwards to the delegate, which exists only after initSign or initVerify.
   */
  @Override
  @Deprecated
  protected Object engineGetParameter(String param)
  {
    return delegateSignature.getParameter(param);
  }

  /**
   * Reports the delegate's parameters, which for the PSS variants reflect the spec applied at
   * init.
   */
  @Override
  protected AlgorithmParameters engineGetParameters()
  {
    return delegateSignature.getParameters();
  }

  /**
   * Passes a null SecureRandom, so the two-argument form below calls the delegate's initSign
   * without a random source.
   */
  @Override
  protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
  {
    engineInitSign(privateKey, null);
  }

  /**
   * prepareDelegateSignature resolves the key resource, picks the definition and creates the
   * delegate; the delegate is then initialised with the PrivateKey taken from the resource, not
   * the key passed in.
   */
  @Override
  protected void engineInitSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException
  {
    PrivateKey signPrivateKey = prepareDelegateSignature(privateKey, PrivateKey.class);
    // A null random selects the delegate's one-argument initSign, leaving the randomness source to
    // the delegate's provider.
    if (random == null)
    {
      delegateSignature.initSign(signPrivateKey);
    }
    else
    {
      delegateSignature.initSign(signPrivateKey, random);
    }
  }

  /**
   * The delegate is always created for CryptoProviderUtil.PROVIDER, and it is initialised with the
   * caller's public key once prepareDelegateVerify has checked its type.
   */
  @Override
  protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
  {
    PublicKey verifyPublicKey = prepareDelegateVerify(publicKey, PublicKey.class);
    delegateSignature.initVerify(verifyPublicKey);
  }

  /**
   * Only stores the spec, replacing any default picked earlier. It is applied when the next init
   * creates a delegate, so calling it after init leaves the current delegate unchanged.
   */
  @Override
  protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException
  {
    delegateParameterSpec = params;
  }

  /**
   * Unlike the spec form this forwards at once, so it needs an initialised delegate and acts on
   * that delegate only.
   */
  @Override
  @Deprecated
  protected void engineSetParameter(String param, Object value)
  {
    delegateSignature.setParameter(param, value);
  }

  /**
   * Signs with the delegate and then runs doSignatureValueMathCheck with throwException true, so
   * an empty result or a missing certificate or public key is reported instead of returned.
   */
  @Override
  protected byte[] engineSign() throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    byte[] signatureValue = null;
    try
    {
      // Start and end markers pair up, because the end marker sits in the finally block and is
      // written even when signing fails.
      JceHelper.logDoFinalStart(LOGGER, "signing", keyResource);
      signatureValue = delegateSignature.sign();

      // No digest value is passed; the remote flag tells the exception helper whether the failing
      // delegate was a RemoteSignature.
      doSignatureValueMathCheck(keyResource,
                                signatureAlgorithmURI,
                                digestAlgorithmURI,
                                null, // no information related to digest value
                                signatureValue,
                                delegateSignature instanceof RemoteSignature,
                                true);

      return signatureValue;
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw JceHelper.throwSignatureException(e, delegateSignature instanceof RemoteSignature);
    }
    finally
    {
      JceHelper.logDoFinalEnd(LOGGER, "signing", keyResource);
    }
  }

  /**
   * Writes the signature into outbuf and returns the delegate's byte count. Unlike engineSign() it
   * skips doSignatureValueMathCheck, and because BaseCSLWithCVCECDSASignatureSpi only overrides
   * engineSign(), this form returns the delegate's own encoding there as well.
   */
  @Override
  protected int engineSign(byte[] outbuf, int offset, int len) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    try
    {
      JceHelper.logDoFinalStart(LOGGER, "signing", keyResource);
      return delegateSignature.sign(outbuf, offset, len);
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      JceHelper.throwSignatureException(e, delegateSignature instanceof RemoteSignature);
    }
    finally
    {
      JceHelper.logDoFinalEnd(LOGGER, "signing", keyResource);
    }
    return 0;
  }

  /**
   * A DigestInfo can only be built from the complete digest, so single-byte updates are refused
   * whenever DigestValueToASN1AlgorithmSpec is active, for remote delegates as well.
   */
  @Override
  protected void engineUpdate(byte b) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    if (delegateParameterSpec instanceof DigestValueToASN1AlgorithmSpec)
    {
      throw JceHelper.throwSignatureException(true, delegateSignature instanceof RemoteSignature, "on digest signing do not update digest value byte by byte, use byte[]-array or ByteBuffer method instead to update with digest value in a single step");
    }

    try
    {
      delegateSignature.update(b);
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw JceHelper.throwSignatureException(e, delegateSignature instanceof RemoteSignature);
    }
  }

  /**
   * Converts only when the delegate is local, the digest spec is active and the whole array is
   * passed. Example: update(d, 0, 32) with a 32-byte SHA-256 value sends the 51-byte DER
   * DigestInfo (15-byte algorithm identifier plus 34-byte octet string, in a 2-byte header) to
   * NONEwithRSA; update(d, 0, 16) passes the 16 raw bytes unchanged.
   */
  @Override
  protected void engineUpdate(byte[] b, int off, int len) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    try
    {
      // A RemoteSignature receives the raw digest, since the spec was already handed to it when it
      // was constructed.
      if (!(delegateSignature instanceof RemoteSignature) &&
          delegateParameterSpec instanceof DigestValueToASN1AlgorithmSpec &&
          (off == 0 && len == b.length))
      {
        byte[] digestInfo = b;
        try
        {
          // modifyDigest fails with IOException when the length does not match the digest size,
          // e.g. 20 bytes under a SHA256 spec, and that becomes a signature exception.
          digestInfo = ((DigestValueToASN1AlgorithmSpec) delegateParameterSpec).modifyDigest(b).getEncoded();
        }
        catch (IOException e)
        {
          throw JceHelper.throwSignatureException(e, delegateSignature instanceof RemoteSignature, "failed to convert digest to a DigestInfo");
        }
        delegateSignature.update(digestInfo, 0, digestInfo.length);
      }
      else
      {
        delegateSignature.update(b, off, len);
      }
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw JceHelper.throwSignatureException(e, delegateSignature instanceof RemoteSignature);
    }
  }

  /**
   * This override declares no checked exceptions, so every failure surfaces as ProviderException.
   * Under the digest spec the whole remaining buffer is converted, with no check that it covers
   * the full backing array.
   */
  @Override
  protected void engineUpdate(ByteBuffer input)
  {
    if (!(delegateSignature instanceof RemoteSignature) &&
        delegateParameterSpec instanceof DigestValueToASN1AlgorithmSpec)
    {
      byte[] digestInfo = null;
      try
      {
        // Reads from the backing array between position and limit, shifted by arrayOffset; with
        // offset 0, position 4 and limit 36 the 32 bytes at indices 4 to 35 are taken. The buffer
        // must therefore be array-backed.
        digestInfo = ((DigestValueToASN1AlgorithmSpec) delegateParameterSpec).modifyDigest(Arrays.copyOfRange(input.array(),
                                                                                                              input.arrayOffset() + input.position(),
                                                                                                              input.arrayOffset() + input.limit())).getEncoded();
        // The delegate got a copy rather than the buffer, so the position is advanced here to mark
        // the input consumed, as update(ByteBuffer) callers expect.
        input.position(input.limit());
      }
      catch (Exception e)
      {
        throw new ProviderException("failed to convert digest to a DigestInfo", e);
      }

      // Kept separate from the conversion so a conversion failure and a delegate failure carry
      // different messages.
      try
      {
        delegateSignature.update(digestInfo, 0, digestInfo.length);
      }
      catch (Exception e)
      {
        throw new ProviderException("failed to update delegate digest instance: " + e.getMessage(), e);
      }
    }
    else
    {
      try
      {
        delegateSignature.update(input);
      }
      catch (Exception e)
      {
        throw new ProviderException("failed to update delegate digest instance: " + e.getMessage(), e);
      }
    }
  }

  /**
   * The delegate checks the value as given; for hashed RSA the expected DigestInfo was already
   * built in engineUpdate. The remote flag is false because prepareDelegateVerify never creates a
   * RemoteSignature.
   */
  @Override
  protected boolean engineVerify(byte[] sigBytes) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    try
    {
      JceHelper.logDoFinalStart(LOGGER, "verifying", keyResource);
      return delegateSignature.verify(sigBytes);
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw JceHelper.throwSignatureException(e, false);
    }
    finally
    {
      JceHelper.logDoFinalEnd(LOGGER, "verifying", keyResource);
    }
  }

  /**
   * Offset form of verify; BaseCSLWithCVCECDSASignatureSpi does not override it, so no ECDSA
   * format conversion happens on this path.
   */
  @Override
  protected boolean engineVerify(byte[] sigBytes, int offset, int length) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    try
    {
      JceHelper.logDoFinalStart(LOGGER, "verifying", keyResource);
      return delegateSignature.verify(sigBytes, offset, length);
    }
    catch (CSLJCESignatureException | CSLJCERemoteSignatureException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw JceHelper.throwSignatureException(e, false);
    }
    finally
    {
      JceHelper.logDoFinalEnd(LOGGER, "verifying", keyResource);
    }
  }

  /**
   * Looks up the definition for the provider name and falls back to the null-key default. Example:
   * with entries for null and "OCF", the name "OCF" gets its own entry, "BC" falls back to the
   * default, and a null name reaches the default in the first lookup.
   */
  protected JCEAlgorithmDefinition getJCEAlgorithmDefinition(String jceProviderName) throws InvalidKeyException
  {
    // first check if a delegate is for delegate JCE provider name is available
    JCEAlgorithmDefinition jceAlgorithmDefinition = algorithms.get(jceProviderName);
    if (jceAlgorithmDefinition == null)
    {
      // For a null name the first lookup already read the null key, so the fallback lookup is only
      // needed for named providers.
      if (jceProviderName != null)
      {
        // second: fall back to the default definition registered for any provider (key null)
        jceAlgorithmDefinition = algorithms.get(null);
      }
    }
    // Reported as InvalidKeyException because initSign and initVerify can only declare that
    // checked type.
    if (jceAlgorithmDefinition == null)
    {
      throw new InvalidKeyException("no algorithm definition for provider: " + jceProviderName);
    }
    return jceAlgorithmDefinition;
  }

  /**
   * Builds the signing delegate and returns the resource's key cast to keyClass. The steps are:
   * record the key resource, choose the definition by the resource's provider, default the spec,
   * create the delegate, apply the spec, then fetch and type-check the key.
   */
  private <K extends Key> K prepareDelegateSignature(Key key, Class<K> keyClass) throws InvalidKeyException
  {
    String jceProviderName = null;

    // Stored before anything below can fail, so keyResource stays set for the log markers even if
    // creating the delegate fails.
    keyResource = JceHelper.checkGetPrivateKeyResource(key);
    jceProviderName = keyResource.getJCEProviderName();

    JCEAlgorithmDefinition jceAlgorithmDefinition = getJCEAlgorithmDefinition(jceProviderName);

    AlgorithmParameterSpec defSpec = jceAlgorithmDefinition.algorithmParameterSpec;
    // The caller's spec from engineSetParameter wins; only a null field takes the definition's
    // default.
    if (delegateParameterSpec == null)
    {
      delegateParameterSpec = defSpec;
    }

    String algorithm = jceAlgorithmDefinition.algorithmName;

    try
    {
      // A RemoteSignature is used only when the resource key is accessible and is a
      // RemoteSignaturePrivateKey. It receives the registered name, both URIs and the spec, not
      // the definition's algorithm name.
      if (keyResource.isKeyAccessible() && keyResource.getKey() instanceof RemoteSignaturePrivateKey)
      {
        delegateSignature = new RemoteSignature(algorithmName, signatureAlgorithmURI, digestAlgorithmURI, delegateParameterSpec);
      }
      else
      {
        // Otherwise a provider signature is created for the definition's algorithm under the
        // resource's provider name, which may be null.
        delegateSignature = JceInstanceHelper.getSignature(algorithm, jceProviderName);
      }

      // DigestValueToASN1AlgorithmSpec is never given to the delegate, since it only steers the
      // local DigestInfo wrapping in engineUpdate; PSS and other specs are applied here.
      if (delegateParameterSpec != null && ! (delegateParameterSpec instanceof DigestValueToASN1AlgorithmSpec))
      {
        delegateSignature.setParameter(delegateParameterSpec);
      }
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new InvalidKeyException(JceHelper.toCoreException("failed to create delegate signature instance using algorithm'" +
                                                             algorithm + "': " + e.getMessage(), e));
    }
    catch (NoSuchProviderException e)
    {
      throw new InvalidKeyException(JceHelper.toCoreException("failed to create delegate signature instance using provider '" +
                                                             jceProviderName + "': " + e.getMessage(), e));
    }
    catch (Exception e)
    {
      throw new InvalidKeyException(JceHelper.toCoreException("failed to create delegate signature instance using provider '" +
                                                             jceProviderName + "' and algorithm '" + algorithm + "': " + e.getMessage(), e));
    }

    Key delegateKey = null;
    try
    {
      // The key is read from the resource again here, and a ResourceFailedException is reported as
      // InvalidKeyException.
      delegateKey = keyResource.getKey();
    }
    catch (ResourceFailedException e)
    {
      throw new InvalidKeyException(JceHelper.toCoreException("failed to get key of resource: " + e.getMessage(), e));
    }
    // The message names the class of the key the caller passed and the key taken from the
    // resource.
    if ( ! keyClass.isInstance(delegateKey))
    {
      throw new InvalidKeyException(JceHelper.toCoreException("key of resource must be a " + keyClass.getName() + ": " +
                                                             key.getClass().getName() + ", key to use for signing: " +
                                                             delegateKey));
    }

    return keyClass.cast(delegateKey);
  }

  /**
   * Verify setup reads no key resource: the provider is always CryptoProviderUtil.PROVIDER, and
   * the caller's key is returned after a type check.
   */
  private <K extends Key> K prepareDelegateVerify(Key key, Class<K> keyClass) throws InvalidKeyException
  {
    // Runs the helper's checks on the public key before any delegate is created.
    JceHelper.checkGetPublicKey(key);

    JCEAlgorithmDefinition jceAlgorithmDefinition = getJCEAlgorithmDefinition(CryptoProviderUtil.PROVIDER);

    try
    {
      // Same spec defaulting as for signing, so a spec chosen at one init carries over to the
      // next.
      AlgorithmParameterSpec defSpec = jceAlgorithmDefinition.algorithmParameterSpec;
      if (delegateParameterSpec == null)
      {
        delegateParameterSpec = defSpec;
      }

      // Signature.getInstance with a provider name fails with NoSuchProviderException when that
      // provider is not registered; the catch below turns this into InvalidKeyException.
      delegateSignature = Signature.getInstance(jceAlgorithmDefinition.algorithmName, CryptoProviderUtil.PROVIDER);
      if (delegateParameterSpec != null && ! (delegateParameterSpec instanceof DigestValueToASN1AlgorithmSpec))
      {
        delegateSignature.setParameter(delegateParameterSpec);
      }
    }
    catch (Exception e)
    {
      throw new InvalidKeyException("failed to create delegate signature instance: " + e.getMessage(), e);
    }

    Key delegateKey = key;
    // The type check runs after the delegate is created, so a wrong key type still replaces
    // delegateSignature.
    if ( ! keyClass.isInstance(key))
    {
      throw new InvalidKeyException("key must be a " + keyClass.getName() + ": " + key.getClass().getName());
    }

    return keyClass.cast(delegateKey);
  }

  /**
   * Marker spec for the hashed RSA variants: it is never passed to a delegate, but tells
   * engineUpdate to wrap the caller's digest in a DigestInfo named by the JCA digest name held
   * here.
   */
  public static class DigestValueToASN1AlgorithmSpec implements AlgorithmParameterSpec
  {
    private final String digestAlgorithm;

    public DigestValueToASN1AlgorithmSpec(String pDigestAlgorithm)
    {
      super();
      digestAlgorithm = pDigestAlgorithm;
    }

    /**
     * Validates the digest length, then pairs the digest with the algorithm identifier. Example:
     * "SHA256" has size 32, so a 32-byte input passes and a 20-byte input raises IOException.
     */
    public DigestInfo modifyDigest(byte[] digest) throws IOException
    {
      // AlgorithmService resolves the JCA name; an unknown name yields null and an IOException,
      // because the expected size cannot be known.
      DigestAlgorithm digestAlg = AlgorithmService.getDigestForJCAName(digestAlgorithm);
      if (digestAlg == null)
      {
        throw new IOException("no digest algorithm can be found to check digest size: " + digestAlgorithm);
      }
      int digestSize = digestAlg.getDigestSize();
      if (digestSize != digest.length)
      {
        throw new IOException("digest length not with expected digest size: " + digest.length + ", expected: " + digestSize);
      }
      // The BouncyCastle finder maps the JCA digest name to its OID-based algorithm identifier.
      AlgorithmIdentifier algorithmIdentifier = new DefaultDigestAlgorithmIdentifierFinder().find(digestAlgorithm);

      // encode absent parameters explicitly as DER NULL
      if (algorithmIdentifier.getParameters() == null)
      {
        // Absent parameters become an explicit DER NULL, the form PKCS#1 v1.5 DigestInfo uses for
        // SHA-family digests; identifiers that already carry parameters are kept.
        algorithmIdentifier = new AlgorithmIdentifier(algorithmIdentifier.getAlgorithm(), DERNull.INSTANCE);
      }

      return new DigestInfo(algorithmIdentifier, digest);
    }

    /**
     * Reverse of modifyDigest: null or empty input raises IOException, input that
     * DigestInfo.getInstance rejects with IllegalArgumentException is returned unchanged as a raw
     * digest, and otherwise the inner digest bytes are returned.
     */
    public byte[] getDigest(byte[] digestInfoBytes) throws IOException
    {
      if (digestInfoBytes == null || digestInfoBytes.length == 0)
      {
        throw new IOException("DigestInfo decoding impossible from null or empty byte[]-array");
      }

      DigestInfo digestInfo = null;
      try
      {
        digestInfo = DigestInfo.getInstance(digestInfoBytes);
      }
      catch (IllegalArgumentException e)
      {
        // Raw bytes cannot be wrapped into DigestInfo object.
        return digestInfoBytes;
      }

      if (digestInfo == null)
      {
        throw new IOException("decoding DigestInfo failed");
      }
      return digestInfo.getDigest();
    }
  }

  /**
   * Null Boolean used as the third result of doSignatureValueMathCheck, next to TRUE, meaning that
   * no check could be made.
   */
  private static final Boolean NO_SIGNATURE_MATCH_CHECK_CAN_BE_DONE = null;

  /**
   * Checks only what is present: non-empty signature bytes, a key resource, a signer certificate
   * and its public key. TRUE means all were there or the chain was empty; null means something was
   * missing and the helper, given throwException, returned instead of raising.
   */
  public static Boolean doSignatureValueMathCheck(PrivateKeyResource privateKeyResource,
                                                  String signatureAlgorithmURI,
                                                  String digestAlgorithmURI,
                                                  byte[] digestValue,
                                                  byte[] signatureValue,
                                                  boolean remote,
                                                  boolean throwException) throws CSLJCESignatureException, CSLJCERemoteSignatureException
  {
    // An empty or null signature value always has the helper told to raise (first argument true),
    // whatever throwException says.
    if (signatureValue == null || signatureValue.length == 0)
    {
      JceHelper.throwSignatureException(true, remote, "illegal signature value detected");
    }

    if (privateKeyResource == null)
    {
      JceHelper.throwSignatureException(throwException, remote, "key resource not available");
      return NO_SIGNATURE_MATCH_CHECK_CAN_BE_DONE;
    }

    // An empty certificate chain ends the check with TRUE before the signer certificate is looked
    // up.
    if (privateKeyResource.getCertificateChain().certificates().isEmpty())
    {
      /*
       * It is currently possible to sign without a valid certificate. In this case
       * we skip the validation, as there is nothing to check
       */
      return Boolean.TRUE;
    }

    // Taken from the resource's own certificate entry rather than from the chain tested above.
    Certificate signerCertificate = privateKeyResource.getCertificate().certificate();
    if (signerCertificate == null)
    {
      JceHelper.throwSignatureException(throwException, remote, "signer certificate not available");
      return NO_SIGNATURE_MATCH_CHECK_CAN_BE_DONE;
    }

    PublicKey signerPublicKey = signerCertificate.getPublicKey();
    if (signerPublicKey == null)
    {
      JceHelper.throwSignatureException(throwException, remote, "signer public key not available");
      return NO_SIGNATURE_MATCH_CHECK_CAN_BE_DONE;
    }

    return Boolean.TRUE;
  }


  /**
   * Base for ECDSA variants whose signature value travels in the plain XMLDSIG form: signing
   * output is converted from DER, and verify input is converted back for the algorithm groups
   * tested in engineVerify. The four constructors only pass their arguments on to the matching
   * parent constructors.
   */
  public static class BaseCSLWithCVCECDSASignatureSpi extends CSLSignatureSpi
  {

    public BaseCSLWithCVCECDSASignatureSpi(String pAlgorithmName, String pSignatureAlgorithmURI, String pDigestAlgorithmURI)
    {
      this(pAlgorithmName, pAlgorithmName, pSignatureAlgorithmURI, pDigestAlgorithmURI);
    }

    public BaseCSLWithCVCECDSASignatureSpi(String pAlgorithmName,
                                          JCEAlgorithmDefinition pDelegateSignatureAlgorithm,
                                          String pSignatureAlgorithmURI,
                                          String pDigestAlgorithmURI)
    {
      super(pAlgorithmName, pDelegateSignatureAlgorithm, pSignatureAlgorithmURI, pDigestAlgorithmURI);
    }

    public BaseCSLWithCVCECDSASignatureSpi(String pAlgorithmName,
                                          Map<String, JCEAlgorithmDefinition> pAlgorithms,
                                          String pSignatureAlgorithmURI,
                                          String pDigestAlgorithmURI)
    {
      super(pAlgorithmName, pAlgorithms, pSignatureAlgorithmURI, pDigestAlgorithmURI);
    }

    public BaseCSLWithCVCECDSASignatureSpi(String pAlgorithmName,
                                          String pDelegateSignatureAlgorithm,
                                          String pSignatureAlgorithmURI,
                                          String pDigestAlgorithmURI)
    {
      super(pAlgorithmName, pDelegateSignatureAlgorithm, pSignatureAlgorithmURI, pDigestAlgorithmURI);
    }

    /**
     * Final, so subclasses cannot skip the conversion. The delegate's DER (X9.62) value goes
     * through ECDSAHelper.convertASN1toXMLDSIG; an IOException there becomes a signature exception
     * carrying the remote flag.
     */
    @Override
    protected final byte[] engineSign() throws CSLJCESignatureException, CSLJCERemoteSignatureException
    {
      byte[] signatureValue = super.engineSign();
      LOGGER.info("signature value format must be converted from X9.62 (ANSI) to plain/XML format, when required");

      try
      {
        return ECDSAHelper.convertASN1toXMLDSIG(signatureValue);
      }
      catch (IOException e)
      {
        throw JceHelper.throwSignatureException(e, super.delegateSignature instanceof RemoteSignature);
      }
    }

    /**
     * Converts XMLDSIG input back to DER before the parent verifies. Example:
     * "SHA3-256withCVC-ECDSA" contains both tested substrings and is always converted;
     * "SHA256hashedWithCVC-ECDSA" is converted only when the definition chosen for
     * CryptoProviderUtil.PROVIDER is NONEwithECDSA; other inputs pass unchanged.
     */
    @Override
    protected boolean engineVerify(byte[] sigBytes) throws CSLJCESignatureException, CSLJCERemoteSignatureException
    {
      byte[] lSigBytes = sigBytes;
      JCEAlgorithmDefinition jceAlgorithmDefinition;
      try
      {
        // Same lookup as prepareDelegateVerify, so the decision matches the delegate that
        // initVerify created.
        jceAlgorithmDefinition = getJCEAlgorithmDefinition(CryptoProviderUtil.PROVIDER);
      }
      catch (InvalidKeyException e)
      {
        throw JceHelper.throwSignatureException(e, false);
      }

      // if SHA3 or CVC or RIPEMD-160-hash signature is requested, we must convert the input format to ASN1 format, e.g., by using the BC signature
      if ((algorithmName.contains("SHA3-") && algorithmName.contains("CVC-ECDSA")) ||
          (jceAlgorithmDefinition != null && "NONEwithECDSA".equals(jceAlgorithmDefinition.algorithmName)) ||
            algorithmName.equals("RIPEMD160withECDSA"))
      {
        // convert signature value to ASN.1
        LOGGER.info("signature value format not supported: converting signature value to X9.62 (ANSI) for verification using BouncyCastle provided signature instance, {}", "SHA3-Digest, CVC, Hash signature or RIPEMD160");

        try
        {
          lSigBytes = ECDSAHelper.convertXMLDSIGtoASN1(sigBytes);
        }
        catch (IOException e)
        {
          throw JceHelper.throwSignatureException(e, false);
        }
      }

      // The parent forwards the possibly converted bytes to the delegate and wraps any failure.
      return super.engineVerify(lSigBytes);
    }
  }


  /**
   * ECDSA over SHA-1 with the "-ansi" signature URI; the single definition has the same JCA name,
   * and the value is returned in the delegate's encoding without conversion.
   */
  public static class EcdsaSha1Spi extends CSLSignatureSpi
  {
    public EcdsaSha1Spi()
    {
      super("SHA1withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * The caller supplies a SHA-1 digest instead of data. The default definition uses BC's
   * NONEwithECDSA, which signs the given bytes without hashing them, and a second definition for
   * the OCF name keeps the hashed name; ECDSA signs the bare hash, so no DigestInfo spec is set.
   */
  public static class EcdsaSha1HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha1HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA1hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA1hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * SHA-1 CVC variant with the URI lacking "-ansi". It extends CSLSignatureSpi directly, so unlike
   * the BaseCSLWithCVCECDSASignatureSpi subclasses no DER/XMLDSIG conversion is applied.
   */
  public static class EcdsaSha1CvcSpi extends CSLSignatureSpi
  {
    public EcdsaSha1CvcSpi()
    {
      super("SHA1withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * Hashed SHA-1 CVC variant with the same two definitions as EcdsaSha1HashSpi. Through the base
   * class, signing output is converted to XMLDSIG form, and verify input is converted back when
   * the verify definition is NONEwithECDSA.
   */
  public static class EcdsaSha1CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha1CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA1hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA1hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * SHA-224 counterpart of EcdsaSha1Spi, using the SHA-224 "-ansi" signature URI and the SHA-224
   * digest URI.
   */
  public static class EcdsaSha2x224Spi extends CSLSignatureSpi
  {
    public EcdsaSha2x224Spi()
    {
      super("SHA224withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * SHA-224 counterpart of EcdsaSha1HashSpi: the caller passes a 28-byte SHA-224 digest that
   * NONEwithECDSA signs as given, with the OCF entry naming the hashed algorithm.
   */
  public static class EcdsaSha2x224HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x224HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA224hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA224hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * SHA-224 CVC variant that extends CSLSignatureSpi directly, so its values keep the delegate's
   * encoding in both directions.
   */
  public static class EcdsaSha2x224CvcSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x224CvcSpi()
    {
      super("SHA224withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * Hashed SHA-224 CVC variant: NONEwithECDSA default plus OCF entry, with the base class doing
   * the DER/XMLDSIG conversion.
   */
  public static class EcdsaSha2x224CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha2x224CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA224hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA224hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * SHA-256 counterpart of EcdsaSha1Spi; the digest URI is the xmlenc SHA-256 one.
   */
  public static class EcdsaSha2x256Spi extends CSLSignatureSpi
  {
    public EcdsaSha2x256Spi()
    {
      super("SHA256withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * SHA-256 counterpart of EcdsaSha1HashSpi: a 32-byte digest is signed through NONEwithECDSA by
   * default.
   */
  public static class EcdsaSha2x256HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x256HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA256hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA256hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * SHA-256 CVC variant that extends CSLSignatureSpi directly, so no format conversion is applied.
   */
  public static class EcdsaSha2x256CvcSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x256CvcSpi()
    {
      super("SHA256withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * Hashed SHA-256 CVC variant through BaseCSLWithCVCECDSASignatureSpi, converting the signing
   * output and, with a NONEwithECDSA verify definition, the verify input.
   */
  public static class EcdsaSha2x256CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha2x256CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA256hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA256hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * SHA-384 counterpart of EcdsaSha1Spi with the SHA-384 "-ansi" URI.
   */
  public static class EcdsaSha2x384Spi extends CSLSignatureSpi
  {
    public EcdsaSha2x384Spi()
    {
      super("SHA384withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * SHA-384 counterpart of EcdsaSha1HashSpi: a 48-byte digest is signed through NONEwithECDSA by
   * default.
   */
  public static class EcdsaSha2x384HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x384HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA384hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA384hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * SHA-384 CVC variant that extends CSLSignatureSpi directly, without format conversion.
   */
  public static class EcdsaSha2x384CvcSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x384CvcSpi()
    {
      super("SHA384withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * Hashed SHA-384 CVC variant, converting formats through the base class.
   */
  public static class EcdsaSha2x384CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha2x384CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA384hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA384hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * SHA-512 counterpart of EcdsaSha1Spi, with the xmlenc SHA-512 digest URI.
   */
  public static class EcdsaSha2x512Spi extends CSLSignatureSpi
  {
    public EcdsaSha2x512Spi()
    {
      super("SHA512withECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * SHA-512 counterpart of EcdsaSha1HashSpi: a 64-byte digest is signed through NONEwithECDSA by
   * default.
   */
  public static class EcdsaSha2x512HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x512HashSpi()
    {
      super("SHA512hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA512hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * SHA-512 CVC variant that extends CSLSignatureSpi directly, without format conversion.
   */
  public static class EcdsaSha2x512CvcSpi extends CSLSignatureSpi
  {
    public EcdsaSha2x512CvcSpi()
    {
      super("SHA512withCVC-ECDSA", "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * Hashed SHA-512 CVC variant, converting formats through the base class.
   */
  public static class EcdsaSha2x512CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha2x512CvcHashSpi()
    {
      super("SHA512hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA512hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }


  /**
   * SHA3-224 ECDSA with the "-ansi" URI; a single definition of the same name and no conversion.
   */
  public static class EcdsaSha3x224Spi extends CSLSignatureSpi
  {
    public EcdsaSha3x224Spi()
    {
      super("SHA3-224withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * Hashed SHA3-224 variant: NONEwithECDSA signs a 28-byte SHA3-224 digest given by the caller.
   */
  public static class EcdsaSha3x224HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha3x224HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-224hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-224hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * Unlike the SHA-1 and SHA-2 CVC variants, this one extends the base class, with BC's
   * SHA3-224withECDSA as default and a CVC name for OCF. Its name contains both "SHA3-" and
   * "CVC-ECDSA", so verify input is always converted to DER.
   */
  public static class EcdsaSha3x224CvcSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x224CvcSpi()
    {
      super("SHA3-224withCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("SHA3-224withECDSA", (AlgorithmParameterSpec) null, (String) null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-224withCVC-ECDSA", JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * Hashed SHA3-224 CVC variant. Its name also contains "SHA3-" and "CVC-ECDSA", so verify input
   * is always converted, whichever definition applies.
   */
  public static class EcdsaSha3x224CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x224CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-224hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-224hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * SHA3-256 ECDSA with the "-ansi" URI; a single definition of the same name and no conversion.
   */
  public static class EcdsaSha3x256Spi extends CSLSignatureSpi
  {
    public EcdsaSha3x256Spi()
    {
      super("SHA3-256withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * Hashed SHA3-256 variant: a 32-byte SHA3-256 digest is signed through NONEwithECDSA by default.
   */
  public static class EcdsaSha3x256HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha3x256HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-256hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-256hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * SHA3-256 CVC variant with BC's SHA3-256withECDSA as default; its name makes the base class
   * convert every verify input and every signing output.
   */
  public static class EcdsaSha3x256CvcSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x256CvcSpi()
    {
      super("SHA3-256withCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("SHA3-256withECDSA", (AlgorithmParameterSpec) null, (String) null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-256withCVC-ECDSA", JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * Hashed SHA3-256 CVC variant; the name test in the base class converts verify input
   * unconditionally.
   */
  public static class EcdsaSha3x256CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x256CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-256hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-256hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }


  /**
   * SHA3-384 ECDSA with the "-ansi" URI; a single definition and no conversion.
   */
  public static class EcdsaSha3x384Spi extends CSLSignatureSpi
  {
    public EcdsaSha3x384Spi()
    {
      super("SHA3-384withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * Hashed SHA3-384 variant: a 48-byte digest is signed through NONEwithECDSA by default.
   */
  public static class EcdsaSha3x384HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha3x384HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-384hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-384hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * SHA3-384 CVC variant with BC's SHA3-384withECDSA as default; the base class converts in both
   * directions.
   */
  public static class EcdsaSha3x384CvcSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x384CvcSpi()
    {
      super("SHA3-384withCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("SHA3-384withECDSA", (AlgorithmParameterSpec) null, (String) null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-384withCVC-ECDSA", JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * Hashed SHA3-384 CVC variant; verify input is always converted because of its name.
   */
  public static class EcdsaSha3x384CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x384CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-384hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-384hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * SHA3-512 ECDSA with the "-ansi" URI; a single definition and no conversion.
   */
  public static class EcdsaSha3x512Spi extends CSLSignatureSpi
  {
    public EcdsaSha3x512Spi()
    {
      super("SHA3-512withECDSA", "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * Hashed SHA3-512 variant: a 64-byte digest is signed through NONEwithECDSA by default.
   */
  public static class EcdsaSha3x512HashSpi extends CSLSignatureSpi
  {
    public EcdsaSha3x512HashSpi()
    {
      super("SHA3-512hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-512hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * SHA3-512 CVC variant with BC's SHA3-512withECDSA as default; the base class converts in both
   * directions.
   */
  public static class EcdsaSha3x512CvcSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x512CvcSpi()
    {
      super("SHA3-512withCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("SHA3-512withECDSA", (AlgorithmParameterSpec) null, (String) null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-512withCVC-ECDSA", JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * Hashed SHA3-512 CVC variant; verify input is always converted because of its name.
   */
  public static class EcdsaSha3x512CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaSha3x512CvcHashSpi()
    {
      super("SHA3-512hashedWithCVC-ECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("SHA3-512hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }


  /**
   * ECDSA over RIPEMD-160 with the "-ansi" URI. It extends CSLSignatureSpi directly, so the
   * RIPEMD160withECDSA name test in the base class does not apply here.
   */
  public static class EcdsaRipemd160Spi extends CSLSignatureSpi
  {
    public EcdsaRipemd160Spi()
    {
      super("RIPEMD160withECDSA", "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }
  }

  /**
   * Hashed RIPEMD-160 variant: NONEwithECDSA signs a 20-byte digest given by the caller.
   */
  public static class EcdsaRipemd160HashSpi extends CSLSignatureSpi
  {
    public EcdsaRipemd160HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("RIPEMD160hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("RIPEMD160hashedWithECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }
  }

  /**
   * Hashed RIPEMD-160 variant that signs through the base class, so output is XMLDSIG form. Its
   * algorithmName, which RemoteSignature receives, is RIPEMD160hashedWithECDSA, while the OCF
   * definition names the CVC algorithm.
   */
  public static class EcdsaRipemd160CvcHashSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaRipemd160CvcHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("RIPEMD160hashedWithECDSA",
            JCEAlgorithmDefinition.toMap(
              // Default
              new JCEAlgorithmDefinition("NONEwithECDSA", (AlgorithmParameterSpec) null, null, JCE_PROVIDER_BC),
              new JCEAlgorithmDefinition("RIPEMD160hashedWithCVC-ECDSA", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
            ),
            "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }

    /**
     * Converts every verify input from XMLDSIG to DER, without the base class's name test, and
     * then hands it to BaseCSLWithCVCECDSASignatureSpi.engineVerify; a conversion IOException
     * becomes a signature exception with the remote flag false.
     */
    @Override
    protected boolean engineVerify(byte[] sigBytes) throws CSLJCESignatureException, CSLJCERemoteSignatureException
    {
      byte[] lSigBytes = null;

      try
      {
        lSigBytes = ECDSAHelper.convertXMLDSIGtoASN1(sigBytes);
      }
      catch (IOException e)
      {
        throw JceHelper.throwSignatureException(e, false);
      }

      return super.engineVerify(lSigBytes);
    }
  }

  /**
   * RIPEMD-160 CVC variant through the base class. Its registered name equals the literal
   * RIPEMD160withECDSA that the base engineVerify tests, so verify input is always converted; the
   * URI lacks "-ansi".
   */
  public static class EcdsaRipemd160CvcSpi extends CSLSignatureSpi.BaseCSLWithCVCECDSASignatureSpi
  {
    public EcdsaRipemd160CvcSpi()
    {
      super("RIPEMD160withECDSA", "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }
  }


  /**
   * RSA PKCS#1 over SHA-1; a single delegate definition of the same name, and no parameters or
   * conversion.
   */
  public static class RsaSha1Spi extends CSLSignatureSpi
  {
    public RsaSha1Spi()
    {
      super("SHA1withRSA", "http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * The caller passes a SHA-1 digest. The BC NONEwithRSA default carries
   * DigestValueToASN1AlgorithmSpec("SHA1"), so engineUpdate wraps the 20 bytes in a DigestInfo
   * that NONEwithRSA pads and signs; the OCF entry keeps the hashed name.
   */
  public static class RsaSha1HashSpi extends CSLSignatureSpi
  {
    public RsaSha1HashSpi()
    {
      super("SHA1hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA1"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA1hashedWithRSA", JCE_PROVIDER_OCF)
      ),"http://www.w3.org/2000/09/xmldsig#rsa-sha1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * RSA over RIPEMD-160 with a single same-name definition.
   */
  public static class RsaRipemd160Spi extends CSLSignatureSpi
  {
    public RsaRipemd160Spi()
    {
      super("RIPEMD160withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }
  }

  /**
   * Hashed RIPEMD-160 RSA: the 20-byte digest is wrapped into a DigestInfo with the RIPEMD160
   * identifier before NONEwithRSA signs it.
   */
  public static class RsaRipemd160HashSpi extends CSLSignatureSpi
  {
    public RsaRipemd160HashSpi()
    {
      super("RIPEMD160hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("RIPEMD160"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("RIPEMD160hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160", "http://www.w3.org/2001/04/xmlenc#ripemd160");
    }
  }

  /**
   * RSA over SHA-224 with a single same-name definition.
   */
  public static class RsaSha2x224Spi extends CSLSignatureSpi
  {
    public RsaSha2x224Spi()
    {
      super("SHA224withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * Hashed SHA-224 RSA: a 28-byte digest is wrapped into a SHA224 DigestInfo before NONEwithRSA
   * signs it.
   */
  public static class RsaSha2x224HashSpi extends CSLSignatureSpi
  {
    public RsaSha2x224HashSpi()
    {
      super("SHA224hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA224"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA224hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * RSA over SHA-256 with a single same-name definition.
   */
  public static class RsaSha2x256Spi extends CSLSignatureSpi
  {
    public RsaSha2x256Spi()
    {
      super("SHA256withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * Hashed SHA-256 RSA: a 32-byte digest becomes a 51-byte DigestInfo in engineUpdate before
   * NONEwithRSA signs it.
   */
  public static class RsaSha2x256HashSpi extends CSLSignatureSpi
  {
    public RsaSha2x256HashSpi()
    {
      super("SHA256hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA256"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA256hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * RSA over SHA-384 with a single same-name definition.
   */
  public static class RsaSha2x384Spi extends CSLSignatureSpi
  {
    public RsaSha2x384Spi()
    {
      super("SHA384withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * Hashed SHA-384 RSA: a 48-byte digest is wrapped into a SHA384 DigestInfo; another length fails
   * in modifyDigest.
   */
  public static class RsaSha2x384HashSpi extends CSLSignatureSpi
  {
    public RsaSha2x384HashSpi()
    {
      super("SHA384hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA384"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA384hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * RSA over SHA-512 with a single same-name definition.
   */
  public static class RsaSha2x512Spi extends CSLSignatureSpi
  {
    public RsaSha2x512Spi()
    {
      super("SHA512withRSA", "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * Hashed SHA-512 RSA: a 64-byte digest is wrapped into a SHA512 DigestInfo before NONEwithRSA
   * signs it.
   */
  public static class RsaSha2x512HashSpi extends CSLSignatureSpi
  {
    public RsaSha2x512HashSpi()
    {
      super("SHA512hashedWithRSA", JCEAlgorithmDefinition.toMap(
          new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA512"), (String) null, JCE_PROVIDER_BC),
          new JCEAlgorithmDefinition("SHA512hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * RSA over SHA3-224 with a single same-name definition.
   */
  public static class RsaSha3x224Spi extends CSLSignatureSpi
  {
    public RsaSha3x224Spi()
    {
      super("SHA3-224withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * Hashed SHA3-224 RSA: the spec looks up "SHA3-224" for both the size check and the identifier
   * of the DigestInfo.
   */
  public static class RsaSha3x224HashSpi extends CSLSignatureSpi
  {
    public RsaSha3x224HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-224hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA3-224"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-224hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * RSA over SHA3-256 with a single same-name definition.
   */
  public static class RsaSha3x256Spi extends CSLSignatureSpi
  {
    public RsaSha3x256Spi()
    {
      super("SHA3-256withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * Hashed SHA3-256 RSA: a 32-byte digest is wrapped into a SHA3-256 DigestInfo before NONEwithRSA
   * signs it.
   */
  public static class RsaSha3x256HashSpi extends CSLSignatureSpi
  {
    public RsaSha3x256HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-256hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA3-256"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-256hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * RSA over SHA3-384 with a single same-name definition.
   */
  public static class RsaSha3x384Spi extends CSLSignatureSpi
  {
    public RsaSha3x384Spi()
    {
      super("SHA3-384withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * Hashed SHA3-384 RSA: a 48-byte digest is wrapped into a SHA3-384 DigestInfo.
   */
  public static class RsaSha3x384HashSpi extends CSLSignatureSpi
  {
    public RsaSha3x384HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-384hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA3-384"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-384hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * RSA over SHA3-512 with a single same-name definition.
   */
  public static class RsaSha3x512Spi extends CSLSignatureSpi
  {
    public RsaSha3x512Spi()
    {
      super("SHA3-512withRSA", "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * Hashed SHA3-512 RSA: a 64-byte digest is wrapped into a SHA3-512 DigestInfo.
   */
  public static class RsaSha3x512HashSpi extends CSLSignatureSpi
  {
    public RsaSha3x512HashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA3-512hashedWithRSA", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("NONEwithRSA", new DigestValueToASN1AlgorithmSpec("SHA3-512"), (String) null, JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-512hashedWithRSA", JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * RSA-PSS over SHA-1. The BC default takes the PSSParameterSpec that BC's own SHA1withRSAandMGF1
   * reports, and prepareDelegateSignature applies it through setParameter; construction therefore
   * needs BC registered and throws NoSuchProviderException otherwise.
   */
  public static class RsaSha1PssSpi extends CSLSignatureSpi
  {
    public RsaSha1PssSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA1withRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("SHA1withRSAandMGF1",
          java.security.Signature.getInstance("SHA1withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA1withRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ),"http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * Hashed SHA-1 PSS with three definitions: BC's RAWRSASSA-PSS as default, which is fed the
   * digest instead of the message, NONEwithRSA for the SunMSCAPI provider name with the same PSS
   * spec, and the OCF entry as last resort.
   */
  public static class RsaSha1PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha1PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA1hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        // Default
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA1withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("NONEwithRSA",
          java.security.Signature.getInstance("SHA1withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          "SunMSCAPI"),
        // Last resort
        new JCEAlgorithmDefinition("SHA1hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1", "http://www.w3.org/2000/09/xmldsig#sha1");
    }
  }

  /**
   * RSA-PSS over SHA-224 with BC's default PSS parameters fetched at construction, plus an OCF
   * entry without a spec.
   */
  public static class RsaSha2x224PssSpi extends CSLSignatureSpi
  {
    public RsaSha2x224PssSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA224withRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("SHA224withRSAandMGF1",
          java.security.Signature.getInstance("SHA224withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        // Last resort
        new JCEAlgorithmDefinition("SHA224withRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ),"http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * Hashed SHA-224 PSS: RAWRSASSA-PSS default, a SunMSCAPI NONEwithRSA entry and OCF as last
   * resort, both PSS entries carrying BC's SHA-224 PSS parameters.
   */
  public static class RsaSha2x224PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha2x224PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA224hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        // Default
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA224withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("NONEwithRSA",
          java.security.Signature.getInstance("SHA224withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          "SunMSCAPI"),
        // Last resort
        new JCEAlgorithmDefinition("SHA224hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha224");
    }
  }

  /**
   * RSA-PSS over SHA-256; BC's SHA256withRSAandMGF1 is instantiated once per construction only to
   * read its default PSS parameters.
   */
  public static class RsaSha2x256PssSpi extends CSLSignatureSpi
  {
    public RsaSha2x256PssSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA256withRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("SHA256withRSAandMGF1",
          java.security.Signature.getInstance("SHA256withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        // Last resort
        new JCEAlgorithmDefinition("SHA256withRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ),"http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * Hashed SHA-256 PSS with the same three-way provider choice as the SHA-1 and SHA-224 hashed PSS
   * variants.
   */
  public static class RsaSha2x256PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha2x256PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA256hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        // Default
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA256withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("NONEwithRSA",
          java.security.Signature.getInstance("SHA256withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          "SunMSCAPI"),
        // Last resort
        new JCEAlgorithmDefinition("SHA256hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha256");
    }
  }

  /**
   * RSA-PSS over SHA-384 with BC default PSS parameters and an OCF fallback.
   */
  public static class RsaSha2x384PssSpi extends CSLSignatureSpi
  {
    public RsaSha2x384PssSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA384withRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("SHA384withRSAandMGF1",
          java.security.Signature.getInstance("SHA384withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        // Last resort
        new JCEAlgorithmDefinition("SHA384withRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ),"http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * Hashed SHA-384 PSS: RAWRSASSA-PSS, SunMSCAPI NONEwithRSA and OCF entries, keyed as in the
   * other hashed PSS variants.
   */
  public static class RsaSha2x384PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha2x384PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      super("SHA384hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        // Default
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA384withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("NONEwithRSA",
          java.security.Signature.getInstance("SHA384withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          "SunMSCAPI"),
        // Last resort
        new JCEAlgorithmDefinition("SHA384hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1", "http://www.w3.org/2001/04/xmldsig-more#sha384");
    }
  }

  /**
   * RSA-PSS over SHA-512 with a single same-name definition and no explicit PSS spec, so unless
   * engineSetParameter supplies one, the delegate keeps its own defaults.
   */
  public static class RsaSha2x512PssSpi extends CSLSignatureSpi
  {
    public RsaSha2x512PssSpi()
    {
      super("SHA512withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * Hashed SHA-512 PSS with only the BC RAWRSASSA-PSS default and the OCF entry; there is no
   * SunMSCAPI entry, so that provider name falls back to the default.
   */
  public static class RsaSha2x512PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha2x512PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      // Default
      super("SHA512hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA512withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        // Last resort
        new JCEAlgorithmDefinition("SHA512hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1", "http://www.w3.org/2001/04/xmlenc#sha512");
    }
  }

  /**
   * RSA-PSS over SHA3-224 with a single same-name definition and no PSS spec.
   */
  public static class RsaSha3x224PssSpi extends CSLSignatureSpi
  {
    public RsaSha3x224PssSpi()
    {
      super("SHA3-224withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * Hashed SHA3-224 PSS: RAWRSASSA-PSS with BC's SHA3-224 PSS parameters as default, plus an OCF
   * entry.
   */
  public static class RsaSha3x224PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha3x224PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      // Default
      super("SHA3-224hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA3-224withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-224hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-224");
    }
  }

  /**
   * RSA-PSS over SHA3-256 with a single same-name definition.
   */
  public static class RsaSha3x256PssSpi extends CSLSignatureSpi
  {
    public RsaSha3x256PssSpi()
    {
      super("SHA3-256withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * Hashed SHA3-256 PSS: RAWRSASSA-PSS default with BC's SHA3-256 PSS parameters, plus OCF.
   */
  public static class RsaSha3x256PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha3x256PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      // Default
      super("SHA3-256hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA3-256withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-256hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-256");
    }
  }

  /**
   * RSA-PSS over SHA3-384 with a single same-name definition.
   */
  public static class RsaSha3x384PssSpi extends CSLSignatureSpi
  {
    public RsaSha3x384PssSpi()
    {
      super("SHA3-384withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * Hashed SHA3-384 PSS: RAWRSASSA-PSS default with BC's SHA3-384 PSS parameters, plus OCF.
   */
  public static class RsaSha3x384PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha3x384PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      // Default
      super("SHA3-384hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA3-384withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-384hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-384");
    }
  }

  /**
   * RSA-PSS over SHA3-512 with a single same-name definition.
   */
  public static class RsaSha3x512PssSpi extends CSLSignatureSpi
  {
    public RsaSha3x512PssSpi()
    {
      super("SHA3-512withRSAandMGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }

  /**
   * Hashed SHA3-512 PSS: RAWRSASSA-PSS default with BC's SHA3-512 PSS parameters, plus OCF;
   * construction fails when BC lacks SHA3-512withRSAandMGF1.
   */
  public static class RsaSha3x512PssHashSpi extends CSLSignatureSpi
  {
    public RsaSha3x512PssHashSpi() throws InvalidParameterSpecException, NoSuchAlgorithmException, NoSuchProviderException
    {
      // Default
      super("SHA3-512hashedWithRSAandMGF1", JCEAlgorithmDefinition.toMap(
        new JCEAlgorithmDefinition("RAWRSASSA-PSS",
          java.security.Signature.getInstance("SHA3-512withRSAandMGF1", JCE_PROVIDER_BC)
            .getParameters().getParameterSpec(PSSParameterSpec.class),
          null,
        JCE_PROVIDER_BC),
        new JCEAlgorithmDefinition("SHA3-512hashedWithRSAandMGF1", (AlgorithmParameterSpec) null, JCE_PROVIDER_OCF)
      ), "http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1", "http://www.w3.org/2007/05/xmldsig-more#sha3-512");
    }
  }
}
