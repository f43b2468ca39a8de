/*
 * Collects string fragments and composed names for building JCE algorithm strings, plus BSI
 * plain-ECDSA object identifiers for the SHA3 digests; the class is final with a private
 * constructor, so only its static members are used.
 */
package de.drariren.csl.uom.jcebase;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.bsi.BSIObjectIdentifiers;

@SuppressWarnings(value =
{
    "java:S2386"
})
public final class BaseAlgorithmConstants
{
  public static final String JCE_DIVIDER_WITH = "with";

  // Uppercase 'W'
  public static final String JCE_DIVIDER_WITH2 = "With";

  public static final String JCE_DIVIDER_HASHED = "hashed";

  public static final String JCE_NONE = "NONE";

  public static final String JCE_ALG_CVC_SUFFIX = "CVC-";

  public static final String ALGO_ID_ECDSA_ANSI_SUFFIX = "-ansi";

  public static final String JCE_ALG_RSA_SUFFIX_PSS = "andMGF1";

  public static final String JCE_SHA3_PREFIX = "SHA3-";

  public static final String JCE_ALG_ECDSA = "ECDSA";

  // Evaluates to "NONEwithECDSA".
  public static final String JCE_NONE_WITH_ECDSA = JCE_NONE + JCE_DIVIDER_WITH + JCE_ALG_ECDSA;

  public static final String KEY_ALG_RSA = "RSA";

  public static final String KEY_ALG_EC = "EC";

  public static final String JCE_ALG_RSA = "RSA";

  // Evaluates to "hashedWith", joining the lowercase divider with the uppercase one.
  public static final String JCE_DIVIDER_HASHED_WITH = JCE_DIVIDER_HASHED + JCE_DIVIDER_WITH2;

  // Evaluates to "CVC-ECDSA".
  public static final String JCE_ALG_CVC_ECDSA = JCE_ALG_CVC_SUFFIX + JCE_ALG_ECDSA;

  // Evaluates to "RSAandMGF1".
  public static final String JCE_ALG_RSA_MGF1 = JCE_ALG_RSA + JCE_ALG_RSA_SUFFIX_PSS;

  public static final String JCE_RSA_NONE_PREFIX = BaseAlgorithmConstants.JCE_ALG_RSA + "/" + BaseAlgorithmConstants.JCE_NONE + "/";

  // Builds on the prefix above, giving "RSA/NONE/OAEP".
  public static final String JCE_RSA_NONE_OAEP_PREFIX = BaseAlgorithmConstants.JCE_RSA_NONE_PREFIX + "OAEP";

  private BaseAlgorithmConstants()
  {
    super();
  }

  // Each of these four identifiers appends one arc, 8 to 11, to the BSI ecdsa_plain_signatures
  // identifier, one per SHA3 digest size.
  public static final ASN1ObjectIdentifier ecdsa_plain_SHA3_224 = BSIObjectIdentifiers.ecdsa_plain_signatures.branch("8");

  public static final ASN1ObjectIdentifier ecdsa_plain_SHA3_256 = BSIObjectIdentifiers.ecdsa_plain_signatures.branch("9");

  public static final ASN1ObjectIdentifier ecdsa_plain_SHA3_384 = BSIObjectIdentifiers.ecdsa_plain_signatures.branch("10");

  public static final ASN1ObjectIdentifier ecdsa_plain_SHA3_512 = BSIObjectIdentifiers.ecdsa_plain_signatures.branch("11");

  public static final String URI_INDICATOR_RSA_OEAP = "mgf1";
}
