package de.drariren.csl.uom.jcebase;

import org.bouncycastle.asn1.bsi.BSIObjectIdentifiers;
import org.bouncycastle.asn1.eac.EACObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.teletrust.TeleTrusTObjectIdentifiers;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * This class contains constants to distinguish different algorithms to be used.
 * 
 * The constants are in three categories pointing to plainly different object types.
 * <ul>
 * <li><i>JCE_*</i> constants are string values to the point of retrieving algorithm engine implementations from the JCE
 * infrastructure.</li>
 * <li><i>ID_*</i> constants are the object identifiers of the algorithms.</li>
 * <li><i>ALGO_ID_*</i> constants are the XML algorithm identifiers.</li>
 * </ul>
 * 
 * As an easy example values are given for {@link AlgorithmConstants#JCE_DIGEST_SHA1} an
 * {@link AlgorithmConstants#ALGO_ID_DIGEST_SHA1}.
 */
public final class AlgorithmConstants {

  /*
   *  CONSTANTS FOR JCE ENGINE IDENTIFICATION ---------------------------------------------------------------------
   */

  /**
   * Jce name for ECDSA signatures without hashing.
   */
  public static final String JCE_SIGNATURE_NONE_WITH_ECDSA = "NONEwithECDSA";

  /**
   * Jce name for RSA signatures without hashing.
   */
  public static final String JCE_SIGNATURE_NONE_WITH_RSA = "NONEwithRSA";

  /**
   * Jce name for RSASSA-PSS signatures without hashing.
   */
  public static final String JCE_SIGNATURE_NONE_WITH_RAWRSASSA_PSS = "RAWRSASSA-PSS";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_RIPEMD160}.
   */
  public static final String JCE_DIGEST_RIPEMD160 = "RIPEMD160";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA2_224}.
   */
  public static final String JCE_DIGEST_SHA2_224 = "SHA224";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA2_256}.
   */
  public static final String JCE_DIGEST_SHA2_256 = "SHA256";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA2_384}.
   */
  public static final String JCE_DIGEST_SHA2_384 = "SHA384";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA2_512}.
   */
  public static final String JCE_DIGEST_SHA2_512 = "SHA512";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA3_224}.
   */
  public static final String JCE_DIGEST_SHA3_224 = "SHA3-224";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA3_256}.
   */
  public static final String JCE_DIGEST_SHA3_256 = "SHA3-256";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA3_384}.
   */
  public static final String JCE_DIGEST_SHA3_384 = "SHA3-384";

  /**
   * Jce name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA3_512}.
   */
  public static final String JCE_DIGEST_SHA3_512 = "SHA3-512";

  /**
   * JCE name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA1}.
   */
  public static final String JCE_DIGEST_SHA1_B = "SHA-1";

  /**
   * JCE name for digest algorithm {@linkplain AlgorithmConstants#ALGO_ID_DIGEST_SHA1}.
   */
  public static final String JCE_DIGEST_SHA1 = "SHA1";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_V1_5}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_V1_5 = "RSA/ECB/PKCS1Padding";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_SHA1_MGF1}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_SHA1_MGF1 = "RSA/NONE/OAEPWithSHA1AndMGF1Padding";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_SHA2_224_MGF1}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_SHA2_224_MGF1 = "RSA/NONE/OAEPWithSHA224AndMGF1Padding";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_SHA2_256_MGF1}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_SHA2_256_MGF1 = "RSA/NONE/OAEPWithSHA256AndMGF1Padding";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_SHA2_384_MGF1}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_SHA2_384_MGF1 = "RSA/NONE/OAEPWithSHA384AndMGF1Padding";

  /**
   * Jce name for key transport algorithm {@linkplain AlgorithmConstants#ALGO_ID_KEYTRANSPORT_RSA_SHA2_512_MGF1}.
   */
  public static final String JCE_KEYTRANSPORT_RSA_SHA2_512_MGF1 = "RSA/NONE/OAEPWithSHA512AndMGF1Padding";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA1}.
   */
  public static final String JCE_SIGNATURE_DSA_SHA1 = "SHA1withDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA1_CVC}.
   */
  public static final String JCE_SIGNATURE_DSA_SHA1_CVC = "SHA1withCVC-DSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA1_CVC}, for already hashed data.
   */
  public static final String JCE_SIGNATURE_DSA_SHA1_CVC_HASH = "SHA1hashedWithCVC-DSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA1}, for already hashed data.
   */
  public static final String JCE_SIGNATURE_DSA_SHA1_HASH = "SHA1hashedWithDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA2_256}.
   */
  public static final String JCE_SIGNATURE_DSA_SHA2_256 = "SHA256withDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA2_256_CVC}.
   */
  public static final String JCE_SIGNATURE_DSA_SHA2_256_CVC = "SHA256withCVC-DSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA2_256_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_DSA_SHA2_256_CVC_HASH = "SHA256hashedWithCVC-DSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_DSA_SHA2_256}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_DSA_SHA2_256_HASH = "SHA256hashedWithDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA1}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA1 = "SHA1withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA1_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA1_CVC = "SHA1withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA1_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA1_CVC_HASH = "SHA1hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA1}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA1_HASH = "SHA1hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_224}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_224 = "SHA224withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_224_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_224_CVC = "SHA224withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_224_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_224_CVC_HASH = "SHA224hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_224}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_224_HASH = "SHA224hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_256}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_256 = "SHA256withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_256_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_256_CVC = "SHA256withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_256_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_256_CVC_HASH = "SHA256hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_256}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_256_HASH = "SHA256hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_384}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_384 = "SHA384withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_384_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_384_CVC = "SHA384withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_384_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_384_CVC_HASH = "SHA384hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_384}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_384_HASH = "SHA384hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_512}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_512 = "SHA512withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_512_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_512_CVC = "SHA512withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_512_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_512_CVC_HASH = "SHA512hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA2_512}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA2_512_HASH = "SHA512hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_224}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_224 = "SHA3-224withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_224_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_224_CVC = "SHA3-224withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_224_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_224_CVC_HASH = "SHA3-224hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_224}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_224_HASH = "SHA3-224hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_256}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_256 = "SHA3-256withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_256_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_256_CVC = "SHA3-256withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_256_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_256_CVC_HASH = "SHA3-256hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_256}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_256_HASH = "SHA3-256hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_384}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_384 = "SHA3-384withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_384_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_384_CVC = "SHA3-384withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_384_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_384_CVC_HASH = "SHA3-384hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_384}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_384_HASH = "SHA3-384hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_512}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_512 = "SHA3-512withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_512_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_512_CVC = "SHA3-512withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_512_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_512_CVC_HASH = "SHA3-512hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_SHA3_512}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_SHA3_512_HASH = "SHA3-512hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_RIPEMD160}.
   */
  public static final String JCE_SIGNATURE_ECDSA_RIPEMD160 = "RIPEMD160withECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_RIPEMD160_CVC}.
   */
  public static final String JCE_SIGNATURE_ECDSA_RIPEMD160_CVC = "RIPEMD160withCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_RIPEMD160_CVC}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_RIPEMD160_CVC_HASH = "RIPEMD160hashedWithCVC-ECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_ECDSA_RIPEMD160}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_ECDSA_RIPEMD160_HASH = "RIPEMD160hashedWithECDSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA1 = "SHA1withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA1}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA1_HASH = "SHA1hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA1_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA1_MGF1 = "SHA1withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA1_MGF1}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA1_MGF1_HASH = "SHA1hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_224}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_224 = "SHA224withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_224}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_224_HASH = "SHA224hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_224_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_224_MGF1 = "SHA224withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_224_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_224_MGF1_HASH = "SHA224hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_256}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_256 = "SHA256withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_256}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_256_HASH = "SHA256hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_256_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_256_MGF1 = "SHA256withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_256_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_256_MGF1_HASH = "SHA256hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_384}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_384 = "SHA384withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_384}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_384_HASH = "SHA384hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_384_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_384_MGF1 = "SHA384withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_384_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_384_MGF1_HASH = "SHA384hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_512}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_512 = "SHA512withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_512}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_512_HASH = "SHA512hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_512_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_512_MGF1 = "SHA512withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA2_512_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA2_512_MGF1_HASH = "SHA512hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_224}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_224 = "SHA3-224withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_224}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_224_HASH = "SHA3-224hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_224_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_224_MGF1 = "SHA3-224withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_224_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_224_MGF1_HASH = "SHA3-224hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_256}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_256 = "SHA3-256withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_256}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_256_HASH = "SHA3-256hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_256_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_256_MGF1 = "SHA3-256withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_256_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_256_MGF1_HASH = "SHA3-256hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_384}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_384 = "SHA3-384withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_384}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_384_HASH = "SHA3-384hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_384_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_384_MGF1 = "SHA3-384withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_384_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_384_MGF1_HASH = "SHA3-384hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_512}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_512 = "SHA3-512withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_512}, for already
   * hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_512_HASH = "SHA3-512hashedWithRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_512_MGF1}.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_512_MGF1 = "SHA3-512withRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_SHA3_512_MGF1}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_SHA3_512_MGF1_HASH = "SHA3-512hashedWithRSAandMGF1";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_RIPEMD160}.
   */
  public static final String JCE_SIGNATURE_RSA_RIPEMD160 = "RIPEMD160withRSA";

  /**
   * Jce name for signature algorithm {@linkplain AlgorithmConstants#ALGO_ID_SIGNATURE_RSA_RIPEMD160}, for
   * already hashed data.
   */
  public static final String JCE_SIGNATURE_RSA_RIPEMD160_HASH = "RIPEMD160hashedWithRSA";

  /*
   * ALGORITHM IDENTITY STRINGS -----------------------------------------------------------------------------------
   */

  /**
   * Identifier for RIPEMD160 digest algorithm.
   */
  public static final String ID_DIGEST_RIPEMD160 = TeleTrusTObjectIdentifiers.ripemd160.getId();

  /**
   * Identifier for SHA1 digest algorithm.
   */
  public static final String ID_DIGEST_SHA1 = OIWObjectIdentifiers.idSHA1.getId();

  /**
   * Identifier for SHA2_224 digest algorithm.
   */
  public static final String ID_DIGEST_SHA2_224 = NISTObjectIdentifiers.id_sha224.getId();

  /**
   * Identifier for SHA2_256 digest algorithm.
   */
  public static final String ID_DIGEST_SHA2_256 = NISTObjectIdentifiers.id_sha256.getId();

  /**
   * Identifier for SHA2_384 digest algorithm.
   */
  public static final String ID_DIGEST_SHA2_384 = NISTObjectIdentifiers.id_sha384.getId();

  /**
   * Identifier for SHA2_512 digest algorithm.
   */
  public static final String ID_DIGEST_SHA2_512 = NISTObjectIdentifiers.id_sha512.getId();

  /**
   * Identifier for SHA3_224 digest algorithm.
   */
  public static final String ID_DIGEST_SHA3_224 = NISTObjectIdentifiers.id_sha3_224.getId();

  /**
   * Identifier for SHA3_256 digest algorithm.
   */
  public static final String ID_DIGEST_SHA3_256 = NISTObjectIdentifiers.id_sha3_256.getId();

  /**
   * Identifier for SHA3_384 digest algorithm.
   */
  public static final String ID_DIGEST_SHA3_384 = NISTObjectIdentifiers.id_sha3_384.getId();

  /**
   * Identifier for SHA3_512 digest algorithm.
   */
  public static final String ID_DIGEST_SHA3_512 = NISTObjectIdentifiers.id_sha3_512.getId();

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by PKCS.
   */
  public static final String ID_KEYTRANSPORT_RSA_MGF1 = PKCSObjectIdentifiers.id_RSAES_OAEP.getId();

  /**
   * Identifier for RSAES_v15 key transport algorithm, specification by PKCS.
   */
  public static final String ID_KEYTRANSPORT_RSA_V1_5 = PKCSObjectIdentifiers.rsaEncryption.getId();

  /**
   * Identifier for DSA signatures with SHA1.
   */
  public static final String ID_SIGNATURE_DSA_SHA1 = OIWObjectIdentifiers.dsaWithSHA1.getId();

  /**
   * Identifier for DSA signatures with SHA2_256.
   */
  public static final String ID_SIGNATURE_DSA_SHA2_256 = NISTObjectIdentifiers.dsa_with_sha256.getId();

  /**
   * Identifier for ECDSA signatures with RIPEMD160 as defined by Teletrust.
   */
  public static final String ID_SIGNATURE_ECDSA_RIPEMD160 = TeleTrusTObjectIdentifiers.ecSignWithRipemd160.getId();

  /**
   * Identifier for ECDSA signatures with RIPEMD160 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_RIPEMD160_CVC = BSIObjectIdentifiers.ecdsa_plain_RIPEMD160.getId();

  /**
   * Identifier for ECDSA signatures with SHA1.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA1 = X9ObjectIdentifiers.ecdsa_with_SHA1.getId();

  /**
   * Identifier for ECDSA signatures with SHA1 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA1_CVC = BSIObjectIdentifiers.ecdsa_plain_SHA1.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_224.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_224 = X9ObjectIdentifiers.ecdsa_with_SHA224.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_224 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_224_CVC = BSIObjectIdentifiers.ecdsa_plain_SHA224.getId();

  /**
   * Identifier for ECDSA_SHA2_224 signatures as defined for terminal authentication.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_224_CVC_TA = EACObjectIdentifiers.id_TA_ECDSA_SHA_224.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_256.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_256 = X9ObjectIdentifiers.ecdsa_with_SHA256.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_256 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_256_CVC = BSIObjectIdentifiers.ecdsa_plain_SHA256.getId();

  /**
   * Identifier for ECDSA_SHA2_256 signatures as defined for terminal authentication.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_256_CVC_TA = EACObjectIdentifiers.id_TA_ECDSA_SHA_256.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_384.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_384 = X9ObjectIdentifiers.ecdsa_with_SHA384.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_384 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_384_CVC = BSIObjectIdentifiers.ecdsa_plain_SHA384.getId();

  /**
   * Identifier for ECDSA_SHA2_384 signatures as defined for terminal authentication.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_384_CVC_TA = EACObjectIdentifiers.id_TA_ECDSA_SHA_384.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_512.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_512 = X9ObjectIdentifiers.ecdsa_with_SHA512.getId();

  /**
   * Identifier for ECDSA signatures with SHA2_512 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_512_CVC = BSIObjectIdentifiers.ecdsa_plain_SHA512.getId();

  /**
   * Identifier for ECDSA_SHA2_512 signatures as defined for terminal authentication.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA2_512_CVC_TA = EACObjectIdentifiers.id_TA_ECDSA_SHA_512.getId();

  /**
   * Identifier for ECDSA signatures with SHA3_224.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_224 = NISTObjectIdentifiers.id_ecdsa_with_sha3_224.getId();

  /**
   * Identifier for ECDSA signatures with SHA3_224 as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_224_CVC = BaseAlgorithmConstants.ecdsa_plain_SHA3_224.getId();

  /**
   * Identifier for ECDSA signatures with SHA3_256.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_256 = NISTObjectIdentifiers.id_ecdsa_with_sha3_256.getId();

  /**
   * Identifier for ECDSA_SHA3_256 signatures as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_256_CVC = BaseAlgorithmConstants.ecdsa_plain_SHA3_256.getId();

  /**
   * Identifier for ECDSA signatures with SHA3_384.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_384 = NISTObjectIdentifiers.id_ecdsa_with_sha3_384.getId();

  /**
   * Identifier for ECDSA_SHA3_384 signatures as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_384_CVC = BaseAlgorithmConstants.ecdsa_plain_SHA3_384.getId();

  /**
   * Identifier for ECDSA signatures with SHA3_512.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_512 = NISTObjectIdentifiers.id_ecdsa_with_sha3_512.getId();

  /**
   * Identifier for ECDSA_SHA3_512 signatures as defined for card verifiable certificates.
   */
  public static final String ID_SIGNATURE_ECDSA_SHA3_512_CVC = BaseAlgorithmConstants.ecdsa_plain_SHA3_512.getId();

  /**
   * Identifier for RSASSA_mgf1 signature algorithm, specification by PKCS.
   */
  public static final String ID_SIGNATURE_RSA_MGF1 = PKCSObjectIdentifiers.id_RSASSA_PSS.getId();

  /**
   * Identifier for RSA signatures with RIPEMD160 as defined by Teletrust.
   */
  public static final String ID_SIGNATURE_RSA_RIPEMD160 = TeleTrusTObjectIdentifiers.rsaSignatureWithripemd160.getId();

  /**
   * Identifier for RSA signatures with SHA1.
   */
  public static final String ID_SIGNATURE_RSA_SHA1 = OIWObjectIdentifiers.sha1WithRSA.getId();

  /**
   * Identifier for RSA signatures with SHA2_224 as defined by PKCS.
   */
  public static final String ID_SIGNATURE_RSA_SHA2_224 = PKCSObjectIdentifiers.sha224WithRSAEncryption.getId();

  /**
   * Identifier for RSA signatures with SHA2_256 as defined by PKCS.
   */
  public static final String ID_SIGNATURE_RSA_SHA2_256 = PKCSObjectIdentifiers.sha256WithRSAEncryption.getId();

  /**
   * Identifier for RSA signatures with SHA2_384 as defined by PKCS.
   */
  public static final String ID_SIGNATURE_RSA_SHA2_384 = PKCSObjectIdentifiers.sha384WithRSAEncryption.getId();

  /**
   * Identifier for RSA signatures with SHA2_512 as defined by PKCS.
   */
  public static final String ID_SIGNATURE_RSA_SHA2_512 = PKCSObjectIdentifiers.sha512WithRSAEncryption.getId();

  /**
   * Identifier for RSA signatures with SHA3_224 as defined by NIST.
   */
  public static final String ID_SIGNATURE_RSA_SHA3_224 =
      NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_224.getId();

  /**
   * Identifier for RSA signatures with SHA3_256 as defined by NIST.
   */
  public static final String ID_SIGNATURE_RSA_SHA3_256 =
      NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_256.getId();

  /**
   * Identifier for RSA signatures with SHA3_384 as defined by NIST.
   */
  public static final String ID_SIGNATURE_RSA_SHA3_384 =
      NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_384.getId();

  /**
   * Identifier for RSA signatures with SHA3_512 as defined by NIST.
   */
  public static final String ID_SIGNATURE_RSA_SHA3_512 =
      NISTObjectIdentifiers.id_rsassa_pkcs1_v1_5_with_sha3_512.getId();

  /*
   * XML ALGORITHM IDENTITY STRINGS -----------------------------------------------------------------------------------
   */

  /**
   * Identifier for RIPEMD160 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_RIPEMD160 = "http://www.w3.org/2001/04/xmlenc#ripemd160";

  /**
   * Identifier for SHA1 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";

  /**
   * Identifier for SHA2_224 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA2_224 = "http://www.w3.org/2001/04/xmldsig-more#sha224";

  /**
   * Identifier for SHA2_256 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA2_256 = "http://www.w3.org/2001/04/xmlenc#sha256";

  /**
   * Identifier for SHA2_384 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA2_384 = "http://www.w3.org/2001/04/xmldsig-more#sha384";

  /**
   * Identifier for SHA2_512 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA2_512 = "http://www.w3.org/2001/04/xmlenc#sha512";

  /**
   * Identifier for SHA3_224 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA3_224 = "http://www.w3.org/2007/05/xmldsig-more#sha3-224";

  /**
   * Identifier for SHA3_256 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA3_256 = "http://www.w3.org/2007/05/xmldsig-more#sha3-256";

  /**
   * Identifier for SHA3_384 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA3_384 = "http://www.w3.org/2007/05/xmldsig-more#sha3-384";

  /**
   * Identifier for SHA3_512 digest algorithm.
   */
  public static final String ALGO_ID_DIGEST_SHA3_512 = "http://www.w3.org/2007/05/xmldsig-more#sha3-512";

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by XMLSEC.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_SHA1_MGF1 = "http://www.w3.org/2009/xmlenc11#mgf1sha1";

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by XMLSEC.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_SHA2_224_MGF1 = "http://www.w3.org/2009/xmlenc11#mgf1sha224";

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by XMLSEC.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_SHA2_256_MGF1 = "http://www.w3.org/2009/xmlenc11#mgf1sha256";

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by XMLSEC.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_SHA2_384_MGF1 = "http://www.w3.org/2009/xmlenc11#mgf1sha384";

  /**
   * Identifier for RSAES_mgf1 key transport algorithm, specification by XMLSEC.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_SHA2_512_MGF1 = "http://www.w3.org/2009/xmlenc11#mgf1sha512";

  /**
   * Identifier for RSAES_v15 key transport algorithm, specification by PKCS.
   */
  public static final String ALGO_ID_KEYTRANSPORT_RSA_V1_5 = "http://www.w3.org/2001/04/xmlenc#rsa-1_5";

  /**
   * Identifier for DSA signatures with SHA1 as used for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_DSA_SHA1_CVC = "http://www.w3.org/2000/09/xmldsig#dsa-sha1";

  /**
   * Identifier for DSA signatures with SHA1.
   */
  public static final String ALGO_ID_SIGNATURE_DSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#dsa-sha1-ansi";

  /**
   * Identifier for DSA signatures with SHA2_256 as used for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_DSA_SHA2_256_CVC = "http://www.w3.org/2009/xmldsig11#dsa-sha256";

  /**
   * Identifier for DSA signatures with SHA2_256.
   */
  public static final String ALGO_ID_SIGNATURE_DSA_SHA2_256 = "http://www.w3.org/2009/xmldsig11#dsa-sha256-ansi";

  /**
   * Identifier for ECDSA signatures with RIPEMD160 used for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_RIPEMD160_CVC = "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160";

  /**
   * Identifier for ECDSA signatures with RIPEMD160.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_RIPEMD160 = "http://www.w3.org/2007/05/xmldsig-more#ecdsa-ripemd160-ansi";

  /**
   * Identifier for ECDSA signatures with SHA1 used for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA1_CVC = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1";

  /**
   * Identifier for ECDSA signatures with SHA1.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA1 = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1-ansi";

  /**
   * Identifier for ECDSA signatures with SHA2_224 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_224_CVC = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224";

  /**
   * Identifier for ECDSA signatures with SHA2_224.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_224 = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha224-ansi";

  /**
   * Identifier for ECDSA signatures with SHA2_256 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_256_CVC = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256";

  /**
   * Identifier for ECDSA signatures with SHA2_256.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_256 = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256-ansi";

  /**
   * Identifier for ECDSA signatures with SHA2_384 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_384_CVC = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384";

  /**
   * Identifier for ECDSA signatures with SHA2_384.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_384 = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384-ansi";

  /**
   * Identifier for ECDSA signatures with SHA2_512 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_512_CVC = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512";

  /**
   * Identifier for ECDSA signatures with SHA2_512.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA2_512 = "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512-ansi";

  /**
   * Identifier for ECDSA signatures with SHA3_224 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_224_CVC = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224";

  /**
   * Identifier for ECDSA signatures with SHA3_224.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_224 = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-224-ansi";

  /**
   * Identifier for ECDSA signatures with SHA3_256 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_256_CVC = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256";

  /**
   * Identifier for ECDSA signatures with SHA3_256.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_256 = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-256-ansi";

  /**
   * Identifier for ECDSA signatures with SHA3_384 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_384_CVC = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384";

  /**
   * Identifier for ECDSA signatures with SHA3_384.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_384 = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-384-ansi";

  /**
   * Identifier for ECDSA signatures with SHA3_512 as defined for card verifiable certificates.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_512_CVC = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512";

  /**
   * Identifier for ECDSA signatures with SHA3_512.
   */
  public static final String ALGO_ID_SIGNATURE_ECDSA_SHA3_512 = "http://www.w3.org/2017/08/xmldsig-more#ecdsa-sha3-512-ansi";

  /**
   * Identifier for RSA signatures with RIPEMD160.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_RIPEMD160 = "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160";

  /**
   * Identifier for MGF1 RSA signatures with SHA1.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA1_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha1-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA1.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";

  /**
   * Identifier for MGF1 RSA signatures with SHA2_224.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_224_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha224-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA2_224.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_224 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha224";

  /**
   * Identifier for MGF1 RSA signatures with SHA2_256.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_256_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA2_256.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";

  /**
   * Identifier for MGF1 RSA signatures with SHA2_384.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_384_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha384-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA2_384.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_384 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384";

  /**
   * Identifier for MGF1 RSA signatures with SHA2_512.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_512_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha512-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA2_512.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA2_512 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512";

  /**
   * Identifier for MGF1 RSA signatures with SHA3_224.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_224_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha3-224-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA3_224.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_224 = "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-224";

  /**
   * Identifier for MGF1 RSA signatures with SHA3_256.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_256_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha3-256-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA3_256.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_256 = "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-256";

  /**
   * Identifier for MGF1 RSA signatures with SHA3_384.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_384_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha3-384-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA3_384.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_384 = "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-384";

  /**
   * Identifier for MGF1 RSA signatures with SHA3_512.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_512_MGF1 = "http://www.w3.org/2007/05/xmldsig-more#sha3-512-rsa-MGF1";

  /**
   * Identifier for RSA signatures with SHA3_512.
   */
  public static final String ALGO_ID_SIGNATURE_RSA_SHA3_512 = "http://www.w3.org/2007/05/xmldsig-more#rsa-sha3-512";

  /*
   * prevent instantiation --------------------------------------------------------------------------------------------
   */
  private AlgorithmConstants() {}
}
