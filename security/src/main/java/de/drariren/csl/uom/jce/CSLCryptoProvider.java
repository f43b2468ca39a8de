/*
 * Builds a JCA provider named "CPP" whose constructor fills the inherited property table with
 * message digest, signature, cipher, algorithm-parameter and X.509 certificate-factory entries.
 * Each put helper writes the main "Type.Name" entry pointing to an SPI class name. It then adds
 * alias entries that lead back to that name: OID aliases from addAliasOID, plain aliases from
 * addAliasAlias, and one alias derived from XMLOIDJCEAlgorithmMapper. The cipher and signature
 * helpers also add SupportedKeyFormats and SupportedKeyClasses attributes. All registration
 * happens once, in the constructor, which first adds a Bouncy Castle provider to the global
 * Security list if none named "BC" is present.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jcebase.AlgorithmConstants;
import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;
import de.drariren.csl.uom.res.KeyResource;

import java.security.MessageDigestSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureSpi;

import javax.crypto.CipherSpi;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.AlgorithmParametersSpi;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Entries are stored through Provider's put, so a later put with the same key replaces the earlier
 * value; an alias key produced for two algorithms of the same type resolves to whichever was
 * registered last.
 */
public class CSLCryptoProvider extends Provider
{

  public static final double VERSION = 1.0;

  public static final String INFO = "CSL Crypto Provider";

  /**
   * Passed with VERSION and INFO to the Provider constructor; this is the name callers give to
   * Security.getProvider or to getInstance(algorithm, providerName).
   */
  public static final String PROVIDER_NAME = "CPP";

  public static final String JCE_PROVIDER_KEY_PREFIX_ALG = "Alg.";

  /**
   * Every alias key starts with this prefix followed by a service type prefix, as in
   * "Alg.Alias.Cipher." plus the alias.
   */
  public static final String JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS = "Alg.Alias.";

  public static final String JCE_PROVIDER_KEY_PREFIX_MESSAGE_DIGEST = "MessageDigest.";

  public static final String JCE_PROVIDER_KEY_PREFIX_SIGNATURE = "Signature.";

  public static final String JCE_PROVIDER_KEY_PREFIX_CIPHER = "Cipher.";

  public static final String JCE_PROVIDER_KEY_PREFIX_MAC = "Mac.";

  public static final String JCE_PROVIDER_KEY_PREFIX_CERTIFICATEFACTORY = "CertificateFactory.";

  public static final String JCE_PROVIDER_KEY_PREFIX_KEYFACTORY = "KeyFactory.";

  public static final String JCE_PROVIDER_KEY_PREFIX_SECRETKEYFACTORY = "SecretKeyFactory.";

  public static final String JCE_PROVIDER_KEY_PREFIX_KEYPAIRGENERATOR = "KeyPairGenerator.";

  public static final String JCE_PROVIDER_KEY_PREFIX_KEYGENERATOR = "KeyGenerator.";

  public static final String JCE_PROVIDER_KEY_PREFIX_KEYAGREEMENT = "KeyAgreement.";

  public static final String JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS = "AlgorithmParameters.";

  /**
   * Inserted between the type prefix and the OID so that lookups written as "OID.<oid>" resolve as
   * well as the bare OID.
   */
  public static final String JCE_PROVIDER_KEY_PREFIX_ALGORITHM_OID = "OID.";

  public static final String JCE_PROVIDER_KEY_PREFIX_ALIAS = "Alias.";

  public static final String JCE_PROVIDER_DIVIDER_KEY = ".";

  public static final String JCE_PROVIDER_SUPPORTED = "Supported";

  /**
   * The leading space is part of the key: the JCA reads "Type.Name Attribute" keys as an attribute
   * of the service Type.Name, so without the space the put would create an unrelated entry instead
   * of an attribute.
   */
  public static final String JCE_PROVIDER_SUPPORTED_KEY_FORMATS = " SupportedKeyFormats";

  public static final String JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMAT_X509 = "X.509";

  public static final String JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMAT_PCKS8 = "PKCS#8";

  private static final String ALGORITHM_RAW = "RAW";

  public static final String JCE_PROVIDER_DIVIDER_SUPPORTED = " ";

  /**
   * Separates multiple values inside one attribute value.
   */
  public static final String JCE_PROVIDER_DIVIDER_SUPPORTED_VALUES = "|";

  /**
   * Evaluates to "X.509|PKCS#8" and is written as the SupportedKeyFormats value of every cipher
   * and signature entry.
   */
  public static final String JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMATS_VALUE_DEFAULT = JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMAT_X509 + JCE_PROVIDER_DIVIDER_SUPPORTED_VALUES
                                                                                      + JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMAT_PCKS8;

  public static final String JCE_PROVIDER_SUPPORTED_MODES = " SupportedModes";

  public static final String JCE_PROVIDER_SUPPORTED_PADDINGS = " SupportedPaddings";

  public static final String JCE_PROVIDER_SUPPORTED_KEY_CLASSES = " SupportedKeyClasses";

  /**
   * When false, SupportedKeyClasses lists only KeyResource; the RAW cipher and RAW signature pass
   * true to also list PublicKey.
   */
  public static final boolean DEFAULT_PUBLIC_KEY_SUPPORTED = false;

  public static final long serialVersionUID = 1L;

  public CSLCryptoProvider()
  {
    super(PROVIDER_NAME, VERSION, INFO);
    // Checked by name so a Bouncy Castle provider that is already installed is not added a second
    // time; addProvider appends it at the lowest preference.
    if ( Security.getProvider("BC") == null )
    {
      Security.addProvider(new BouncyCastleProvider());
    }
    // Each of these calls writes keys under its own service types (AlgorithmParameters and
    // CertificateFactory, then MessageDigest, Signature, Cipher), so their order does not change
    // the resulting table.
    registerSpecial();
    registerDigestAlgorithms();
    registerSignatureAlgorithms();
    registerCipherAlgorithms();
    initXMLSecuritySantuario();
  }

  /**
   * Registers the RAW cipher with PublicKey accepted, then the RSA PKCS#1 v1.5 and OAEP
   * transformations; only the PKCS#1 v1.5 entry gets OID aliases, while the OAEP ones pass null
   * and receive just the XML-derived alias.
   */
  private void registerCipherAlgorithms()
  {
    // Cipher packages
    putCipher(ALGORITHM_RAW, null, CSLRAWCipherSpi.class, true);
    putCipher("RSA/ECB/PKCS1Padding", AlgorithmConstants.ID_KEYTRANSPORT_RSA_V1_5, CSLCipherSpi.RsaPkcs1v15Spi.class);
    putCipher("RSA/NONE/OAEPWithSHA1AndMGF1Padding", null, CSLCipherSpi.RsaSha1OaepSpi.class);
    putCipher("RSA/NONE/OAEPWithSHA224AndMGF1Padding", null, CSLCipherSpi.RsaSha2x224OeapSpi.class);
    putCipher("RSA/NONE/OAEPWithSHA256AndMGF1Padding", null, CSLCipherSpi.RsaSha2x256OeapSpi.class);
    putCipher("RSA/NONE/OAEPWithSHA384AndMGF1Padding", null, CSLCipherSpi.RsaSha2x384OeapSpi.class);
    putCipher("RSA/NONE/OAEPWithSHA512AndMGF1Padding", null, CSLCipherSpi.RsaSha2x512OaepSpi.class);
  }

  /**
   * Writes "Alg.Alias.<type><alias>" pointing to jceName, and skips a null or empty alias so
   * callers can pass null for algorithms without a second name. For example ("MessageDigest.",
   * "SHA-1", "SHA1") writes Alg.Alias.MessageDigest.SHA-1 = SHA1.
   */
  private void addAliasAlias(String jceProviderKeyPrefix, String alias, String jceName)
  {
    if ( alias == null || alias.isEmpty() )
    {
      return;
    }
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + jceProviderKeyPrefix + alias, jceName);
  }

  /**
   * Writes two aliases per OID, one bare and one with the "OID." prefix: with prefix "Cipher.",
   * OID x and name N this yields Alg.Alias.Cipher.x = N and Alg.Alias.Cipher.OID.x = N. A null or
   * empty OID adds nothing.
   */
  private void addAliasOID(String jceProviderKeyPrefix, String oid, String jceName)
  {
    if ( oid == null || oid.isEmpty() )
    {
      return;
    }
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + jceProviderKeyPrefix + oid, jceName);
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + jceProviderKeyPrefix + JCE_PROVIDER_KEY_PREFIX_ALGORITHM_OID + oid,
              jceName);
  }

  private void initXMLSecuritySantuario()
  {
  }

  /**
   * Delegates with DEFAULT_PUBLIC_KEY_SUPPORTED, so ciphers registered this way list only
   * KeyResource as a supported key class.
   */
  private void putCipher(String jceName, String oid, Class<? extends CipherSpi> cipherSpiClass)
  {
    putCipher(jceName, oid, cipherSpiClass, CSLCryptoProvider.DEFAULT_PUBLIC_KEY_SUPPORTED);
  }

  /**
   * Writes the main entry and its two key attributes, then the aliases; cipherSpiClass must be
   * non-null because its name is read at once.
   */
  private void putCipher(String jceName,
                         String oid,
                         Class<? extends CipherSpi> cipherSpiClass,
                         boolean publicKeySupported)
  {
    final String jceCipherName = JCE_PROVIDER_KEY_PREFIX_CIPHER + jceName;
    // The value is the SPI's binary class name, which the JCA loads and instantiates when
    // Cipher.getInstance selects this entry.
    super.put(jceCipherName, cipherSpiClass.getName());
    // During provider selection the JCA checks a supplied key against this format list and against
    // SupportedKeyClasses below.
    super.put(jceCipherName + JCE_PROVIDER_SUPPORTED_KEY_FORMATS, JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMATS_VALUE_DEFAULT);
    // This produces "de.drariren.csl.uom.res.KeyResource", with "|java.security.PublicKey"
    // appended only when publicKeySupported is true.
    super.put(jceCipherName + JCE_PROVIDER_SUPPORTED_KEY_CLASSES, KeyResource.class.getName() + (publicKeySupported
                                                                                                                   ? JCE_PROVIDER_DIVIDER_SUPPORTED_VALUES + PublicKey.class.getName()
                                                                                                                   : ""));

    // After the optional OID aliases, the mapper's XML name for jceName becomes one more alias;
    // this one has no null or empty check and is written for every registered cipher.
    addAliasOID(JCE_PROVIDER_KEY_PREFIX_CIPHER, oid, jceName);
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_CIPHER
              + XMLOIDJCEAlgorithmMapper.getMapper().mapJCEAlgorithmXML(jceName), jceName);

  }

  /**
   * Same default as putCipher: only KeyResource is listed unless the four-argument form is called
   * with true.
   */
  private void putSignature(String jceName,
                            String oid,
                            Class<? extends SignatureSpi> signatureSpiClass)
  {
    putSignature(jceName, oid, signatureSpiClass, CSLCryptoProvider.DEFAULT_PUBLIC_KEY_SUPPORTED);
  }

  /**
   * Follows putCipher under the "Signature." prefix: main entry, SupportedKeyFormats,
   * SupportedKeyClasses, OID aliases when oid is non-empty, then the XML-derived alias.
   */
  private void putSignature(String jceName,
                            String oid,
                            Class<? extends SignatureSpi> signatureSpiClass,
                            boolean publicKeySupported)
  {
    final String jceSignatureName = JCE_PROVIDER_KEY_PREFIX_SIGNATURE + jceName;
    super.put(jceSignatureName, signatureSpiClass.getName());
    super.put(jceSignatureName + JCE_PROVIDER_SUPPORTED_KEY_FORMATS, JCE_PROVIDER_VALUE_SUPPPORTED_KEY_FORMATS_VALUE_DEFAULT);
    super.put(jceSignatureName + JCE_PROVIDER_SUPPORTED_KEY_CLASSES, KeyResource.class.getName() + (publicKeySupported
                                                                                                                      ? JCE_PROVIDER_DIVIDER_SUPPORTED_VALUES + PublicKey.class.getName()
                                                                                                                      : ""));
    addAliasOID(JCE_PROVIDER_KEY_PREFIX_SIGNATURE, oid, jceName);
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_SIGNATURE
              + XMLOIDJCEAlgorithmMapper.getMapper().mapJCEAlgorithmXML(jceName), jceName);
  }

  /**
   * Digests take no key, so no key attributes are written; besides the OID and XML aliases, a
   * digest accepts an optional plain alias. For example ("SHA256", "SHA-256", oid, cls) makes
   * MessageDigest.SHA-256 resolve to MessageDigest.SHA256.
   */
  private void putDigest(String jceName,
                         String alias,
                         String oid,
                         Class<? extends MessageDigestSpi> messageDigestSpiClass)
  {
    final String jceDigestName = JCE_PROVIDER_KEY_PREFIX_MESSAGE_DIGEST + jceName;
    super.put(jceDigestName, messageDigestSpiClass.getName());

    addAliasAlias(JCE_PROVIDER_KEY_PREFIX_MESSAGE_DIGEST, alias, jceName);
    addAliasOID(JCE_PROVIDER_KEY_PREFIX_MESSAGE_DIGEST, oid, jceName);
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_MESSAGE_DIGEST
              + XMLOIDJCEAlgorithmMapper.getMapper().mapJCEAlgorithmXML(jceName), jceName);
  }

  /**
   * Maps X.509 certificate factories to CSLCertificateFactory, without aliases or attributes.
   */
  private void registerCertificateFactories()
  {
    super.put(JCE_PROVIDER_KEY_PREFIX_CERTIFICATEFACTORY + "X.509",
              CSLCertificateFactory.class.getName());
  }

  /**
   * Hyphenated aliases are given only for the SHA-1 and SHA-2 names; the SHA3 names are already
   * hyphenated and RIPEMD160 has no alias, so these calls pass null.
   */
  private void registerDigestAlgorithms()
  {
    // Digest
    putDigest("RIPEMD160", null, AlgorithmConstants.ID_DIGEST_RIPEMD160, CSLMessageDigestSpi.RIPEMD160.class);
    putDigest("SHA1", "SHA-1", AlgorithmConstants.ID_DIGEST_SHA1, CSLMessageDigestSpi.SHA1.class);
    putDigest("SHA224", "SHA-224", AlgorithmConstants.ID_DIGEST_SHA2_224, CSLMessageDigestSpi.SHA2x224.class);
    putDigest("SHA256", "SHA-256", AlgorithmConstants.ID_DIGEST_SHA2_256, CSLMessageDigestSpi.SHA2x256.class);
    putDigest("SHA384", "SHA-384", AlgorithmConstants.ID_DIGEST_SHA2_384, CSLMessageDigestSpi.SHA2x384.class);
    putDigest("SHA512", "SHA-512", AlgorithmConstants.ID_DIGEST_SHA2_512, CSLMessageDigestSpi.SHA2x512.class);
    putDigest("SHA3-224", null, AlgorithmConstants.ID_DIGEST_SHA3_224, CSLMessageDigestSpi.SHA3x224.class);
    putDigest("SHA3-256", null, AlgorithmConstants.ID_DIGEST_SHA3_256, CSLMessageDigestSpi.SHA3x256.class);
    putDigest("SHA3-384", null, AlgorithmConstants.ID_DIGEST_SHA3_384, CSLMessageDigestSpi.SHA3x384.class);
    putDigest("SHA3-512", null, AlgorithmConstants.ID_DIGEST_SHA3_512, CSLMessageDigestSpi.SHA3x512.class);
  }

  /**
   * The PSS parameters class comes from Bouncy Castle; RSAPSS, RSASSA-PSS and the per-hash names
   * below are all aliases of this single "PSS" entry.
   */
  private void registerParameters()
  {
    super.put(JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS + "PSS",
              AlgorithmParametersSpi.PSS.class.getName());
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS
              + "RSAPSS", "PSS");
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS
              + "RSASSA-PSS", "PSS");

    putParameters("RIPEMD160");
    putParameters("SHA1");
    putParameters("SHA224");
    putParameters("SHA256");
    putParameters("SHA384");
    putParameters("SHA512");
    putParameters("SHA3-224");
    putParameters("SHA3-256");
    putParameters("SHA3-384");
    putParameters("SHA3-512");

  }

  /**
   * Adds two aliases for one hash name. For "SHA256" these are
   * AlgorithmParameters.SHA256withRSA/PSS and AlgorithmParameters.SHA256WITHRSAANDMGF1, both
   * pointing to PSS. The hash names passed in match those used in registerDigestAlgorithms.
   */
  private void putParameters(String parameters)
  {
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS + parameters
              + "withRSA/PSS", "PSS");
    super.put(JCE_PROVIDER_KEY_PREFIX_ALG_ALIAS + JCE_PROVIDER_KEY_PREFIX_ALGORITHM_PARAMETERS + parameters
              + "WITHRSAANDMGF1", "PSS");
  }

  /**
   * RAW is registered with PublicKey among its key classes. Each hash then gets a "with" and a
   * "hashedWith" name for RSA, for RSA with MGF1, for ECDSA and for CVC-ECDSA. Only "with" names
   * receive OID aliases, and even then the MGF1 names and the SHA3 CVC-ECDSA names pass null.
   */
  private void registerSignatureAlgorithms()
  {
    putSignature(ALGORITHM_RAW, null, CSLRAWSignatureSpi.class, true);

    // Signature
    putSignature("RIPEMD160withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_RIPEMD160, CSLSignatureSpi.RsaRipemd160Spi.class);
    putSignature("RIPEMD160hashedWithRSA", null, CSLSignatureSpi.RsaRipemd160HashSpi.class);

    putSignature("SHA1withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA1, CSLSignatureSpi.RsaSha1Spi.class);
    putSignature("SHA1hashedWithRSA", null, CSLSignatureSpi.RsaSha1HashSpi.class);

    putSignature("SHA1withRSAandMGF1", null, CSLSignatureSpi.RsaSha1PssSpi.class);
    putSignature("SHA1hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha1PssHashSpi.class);

    putSignature("SHA224withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_224, CSLSignatureSpi.RsaSha2x224Spi.class);
    putSignature("SHA224hashedWithRSA", null, CSLSignatureSpi.RsaSha2x224HashSpi.class);

    putSignature("SHA224withRSAandMGF1", null, CSLSignatureSpi.RsaSha2x224PssSpi.class);
    putSignature("SHA224hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha2x224PssHashSpi.class);

    putSignature("SHA256withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_256, CSLSignatureSpi.RsaSha2x256Spi.class);
    putSignature("SHA256hashedWithRSA", null, CSLSignatureSpi.RsaSha2x256HashSpi.class);

    putSignature("SHA256withRSAandMGF1", null, CSLSignatureSpi.RsaSha2x256PssSpi.class);
    putSignature("SHA256hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha2x256PssHashSpi.class);

    putSignature("SHA384withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_384, CSLSignatureSpi.RsaSha2x384Spi.class);
    putSignature("SHA384hashedWithRSA", null, CSLSignatureSpi.RsaSha2x384HashSpi.class);

    putSignature("SHA384withRSAandMGF1", null, CSLSignatureSpi.RsaSha2x384PssSpi.class);
    putSignature("SHA384hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha2x384PssHashSpi.class);

    putSignature("SHA512withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA2_512, CSLSignatureSpi.RsaSha2x512Spi.class);
    putSignature("SHA512hashedWithRSA", null, CSLSignatureSpi.RsaSha2x512HashSpi.class);

    putSignature("SHA512withRSAandMGF1", null, CSLSignatureSpi.RsaSha2x512PssSpi.class);
    putSignature("SHA512hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha2x512PssHashSpi.class);

    putSignature("SHA3-224withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_224, CSLSignatureSpi.RsaSha3x224Spi.class);
    putSignature("SHA3-224hashedWithRSA", null, CSLSignatureSpi.RsaSha3x224HashSpi.class);

    putSignature("SHA3-224withRSAandMGF1", null, CSLSignatureSpi.RsaSha3x224PssSpi.class);
    putSignature("SHA3-224hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha3x224PssHashSpi.class);

    putSignature("SHA3-256withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_256, CSLSignatureSpi.RsaSha3x256Spi.class);
    putSignature("SHA3-256hashedWithRSA", null, CSLSignatureSpi.RsaSha3x256HashSpi.class);

    putSignature("SHA3-256withRSAandMGF1", null, CSLSignatureSpi.RsaSha3x256PssSpi.class);
    putSignature("SHA3-256hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha3x256PssHashSpi.class);

    putSignature("SHA3-384withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_384, CSLSignatureSpi.RsaSha3x384Spi.class);
    putSignature("SHA3-384hashedWithRSA", null, CSLSignatureSpi.RsaSha3x384HashSpi.class);

    putSignature("SHA3-384withRSAandMGF1", null, CSLSignatureSpi.RsaSha3x384PssSpi.class);
    putSignature("SHA3-384hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha3x384PssHashSpi.class);

    putSignature("SHA3-512withRSA", AlgorithmConstants.ID_SIGNATURE_RSA_SHA3_512, CSLSignatureSpi.RsaSha3x512Spi.class);
    putSignature("SHA3-512hashedWithRSA", null, CSLSignatureSpi.RsaSha3x512HashSpi.class);

    putSignature("SHA3-512withRSAandMGF1", null, CSLSignatureSpi.RsaSha3x512PssSpi.class);
    putSignature("SHA3-512hashedWithRSAandMGF1", null, CSLSignatureSpi.RsaSha3x512PssHashSpi.class);

    // ECDSA and CVC-ECDSA
    putSignature("RIPEMD160withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_RIPEMD160_CVC, CSLSignatureSpi.EcdsaRipemd160CvcSpi.class);
    putSignature("RIPEMD160hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaRipemd160CvcHashSpi.class);

    putSignature("RIPEMD160withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_RIPEMD160, CSLSignatureSpi.EcdsaRipemd160Spi.class);
    putSignature("RIPEMD160hashedWithECDSA", null, CSLSignatureSpi.EcdsaRipemd160HashSpi.class);

    putSignature("SHA1withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA1_CVC, CSLSignatureSpi.EcdsaSha1CvcSpi.class);
    putSignature("SHA1hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha1CvcHashSpi.class);

    putSignature("SHA1withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA1, CSLSignatureSpi.EcdsaSha1Spi.class);
    putSignature("SHA1hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha1HashSpi.class);

    putSignature("SHA224withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_224_CVC, CSLSignatureSpi.EcdsaSha2x224CvcSpi.class);
    putSignature("SHA224hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha2x224CvcHashSpi.class);

    putSignature("SHA224withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_224, CSLSignatureSpi.EcdsaSha2x224Spi.class);
    putSignature("SHA224hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha2x224HashSpi.class);

    putSignature("SHA256withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_256_CVC, CSLSignatureSpi.EcdsaSha2x256CvcSpi.class);
    putSignature("SHA256hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha2x256CvcHashSpi.class);

    putSignature("SHA256withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_256, CSLSignatureSpi.EcdsaSha2x256Spi.class);
    putSignature("SHA256hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha2x256HashSpi.class);

    putSignature("SHA384withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_384_CVC, CSLSignatureSpi.EcdsaSha2x384CvcSpi.class);
    putSignature("SHA384hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha2x384CvcHashSpi.class);

    putSignature("SHA384withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_384, CSLSignatureSpi.EcdsaSha2x384Spi.class);
    putSignature("SHA384hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha2x384HashSpi.class);

    putSignature("SHA512withCVC-ECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_512_CVC, CSLSignatureSpi.EcdsaSha2x512CvcSpi.class);
    putSignature("SHA512hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha2x512CvcHashSpi.class);

    putSignature("SHA512withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA2_512, CSLSignatureSpi.EcdsaSha2x512Spi.class);
    putSignature("SHA512hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha2x512HashSpi.class);

    putSignature("SHA3-224withCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x224CvcSpi.class);
    putSignature("SHA3-224hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x224CvcHashSpi.class);

    putSignature("SHA3-224withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_224, CSLSignatureSpi.EcdsaSha3x224Spi.class);
    putSignature("SHA3-224hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha3x224HashSpi.class);

    putSignature("SHA3-256withCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x256CvcSpi.class);
    putSignature("SHA3-256hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x256CvcHashSpi.class);

    putSignature("SHA3-256withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_256, CSLSignatureSpi.EcdsaSha3x256Spi.class);
    putSignature("SHA3-256hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha3x256HashSpi.class);

    putSignature("SHA3-384withCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x384CvcSpi.class);
    putSignature("SHA3-384hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x384CvcHashSpi.class);

    putSignature("SHA3-384withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_384, CSLSignatureSpi.EcdsaSha3x384Spi.class);
    putSignature("SHA3-384hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha3x384HashSpi.class);

    putSignature("SHA3-512withCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x512CvcSpi.class);
    putSignature("SHA3-512hashedWithCVC-ECDSA", null, CSLSignatureSpi.EcdsaSha3x512CvcHashSpi.class);

    putSignature("SHA3-512withECDSA", AlgorithmConstants.ID_SIGNATURE_ECDSA_SHA3_512, CSLSignatureSpi.EcdsaSha3x512Spi.class);
    putSignature("SHA3-512hashedWithECDSA", null, CSLSignatureSpi.EcdsaSha3x512HashSpi.class);
  }

  /**
   * Runs first in the constructor and writes the entries that are not built through the put
   * helpers.
   */
  private void registerSpecial()
  {
    registerParameters();
    registerCertificateFactories();
  }

}
