package de.drariren.csl.cms.sign.props;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;
import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.utils.CryptoProviderUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Helper class for CMS processing
 * 
 */
public final class ASN1Helper
{

  /** separator between algorithm name and length in SHA JCA names */
  public static final String SHA2_JCA_NAME_LENGTH_SEPARATOR = "-";

  /** Default BouncyCastle provider */
  public static final String DEFAULT_ROVIDER_NAME = "BC";

  /**
   * Only static helpers are offered, so no instances are created.
   */
  private ASN1Helper()
  {}

  /**
   * This method calculates the digest based on the AlgorithmIdentifier. The
   * AlgorithmIdentifier is converted to an ASN1ObjectIdentifier.
   * 
   * @param pDigestAlgorithmIdentifier
   *          The AlgorithmIdentifier to be converted.
   * @param pMessage
   *          The message whose digest is to be computed.
   * @return The digest of the message.
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   */
  public static byte[] calculateDigest(AlgorithmIdentifier pDigestAlgorithmIdentifier,
                                       byte[] pMessage) throws NoSuchAlgorithmException,
                                                        NoSuchProviderException
  {
    // Only the OID is used and any parameters in the identifier are ignored. A null identifier
    // throws NullPointerException.
    return calculateDigest(pDigestAlgorithmIdentifier.getAlgorithm(), pMessage);
  }

  /**
   * This method calculates the digest based on the ASN1ObjectIdentifier. The
   * ASN1ObjectIdentifier is converted to a String.
   * 
   * @param pDigestAlgorithmIdentifier
   *          The ASN1ObjectIdentifier to be converted.
   * @param pMessage
   *          The message whose message digest is to be computed.
   * @return The digest of the message.
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   */
  public static byte[] calculateDigest(ASN1ObjectIdentifier pDigestAlgorithmIdentifier,
                                       byte[] pMessage) throws NoSuchAlgorithmException,
                                                        NoSuchProviderException
  {
    // getId gives the dotted-decimal string, e.g. "1.2.3", so the digest lookup below receives an
    // OID string, not a JCA name.
    return calculateDigest(pDigestAlgorithmIdentifier.getId(), pMessage);
  }

  /**
   * This methods calculates the digest for the given message based on the given
   * digest algorithm.
   * 
   * @param pDigestAlgorithmIdentifier
   *          The digest algorithm.
   * @param pMessage
   *          The message whose digest is to be computed.
   * @return The digest of the message.
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   */
  public static byte[] calculateDigest(String pDigestAlgorithmIdentifier,
                                       byte[] pMessage) throws NoSuchAlgorithmException,
                                                        NoSuchProviderException
  {
    // The string may be a JCA name or an OID. If the algorithm or provider is unknown, the checked
    // exceptions of the lookup propagate unchanged.
    final MessageDigest lMessageDigest = CryptoProviderUtil.getMessageDigestInstance(pDigestAlgorithmIdentifier);
    // An empty message still yields a full-length digest, and a null message throws.
    return lMessageDigest.digest(pMessage);
  }

  /**
   * This methods creates an AlgorithmIdentifier with the given digest
   * algorithm, looked up by JCA name first and then by name.
   * 
   * @param pDigestAlgorithmIdentifier
   *          The digest algorithm.
   * @return The AlgorithmIdentifier for the digest algorithm.
   */
  public static AlgorithmIdentifier getDigestAlgorithmIdentifier(String pDigestAlgorithmIdentifier)
  {
    // The JCA name is tried first. The plain name lookup runs only when that returns null.
    DigestAlgorithm digestAlgo = AlgorithmService.getDigestForJCAName(pDigestAlgorithmIdentifier);
    if (digestAlgo == null)
    {
      digestAlgo = AlgorithmService.getDigestForName(pDigestAlgorithmIdentifier);
    }
    // If neither lookup finds the algorithm, null is passed on and fails with NullPointerException
    // when its OID is read.
    return getAlgorithmIdentifier(digestAlgo);
  }

  /**
   * This method creates an AlgorithmIdentifier without parameters with the
   * given algorithm.
   * 
   * @param pAlgorithm
   *          The algorithm for which the AlgorithmIdentifier should be
   *          created
   * @return The new AlgorithmIdentifier created with the given algorithm
   *         without parameters.
   */
  public static AlgorithmIdentifier getAlgorithmIdentifier(Algorithm pAlgorithm)
  {
    // Parameters are left absent rather than set to NULL. The two forms encode to different bytes,
    // so anything hashed or signed over this structure depends on the choice.
    return getAlgorithmIdentifier(pAlgorithm, false);
  }

  /**
   * This method creates an AlgorithmIdentifier with the given algorithm and if
   * selected with ASN.1 NULL parameters.
   * 
   * @param pAlgorithm
   *          The algorithm for which the AlgorithmIdentifier should be
   *          created
   * @param pWithParameters
   *          Flag if NULL parameters should be added.
   * @return The new AlgorithmIdentifier created with the given algorithm and,
   *         if requested, NULL parameters.
   */
  public static AlgorithmIdentifier getAlgorithmIdentifier(Algorithm pAlgorithm,
                                                           boolean pWithParameters)
  {
    if (pWithParameters)
    {
      // The bytes 0x05 0x00 are the DER encoding of ASN.1 NULL: tag 5, length 0.
      return new AlgorithmIdentifier(new ASN1ObjectIdentifier(pAlgorithm.getOID()),
                                     ASN1Null.getInstance(new byte[]
                                     { 0x05, 0 }));
    }
    else
    {
      return new AlgorithmIdentifier(new ASN1ObjectIdentifier(pAlgorithm.getOID()));
    }
  }

  /**
   * This method returns the DigestAlgorithm that corresponds to the
   * AlgorithmIdentifier.
   * 
   * @param pDigestAlgorithmIdentifier
   *          The AlgorithmIdentifier from which the corresponding
   *          DigestAlgorithm should be returned
   * @return The corresponding DigestAlgorithm.
   */
  public static DigestAlgorithm getDigestAlgorithm(AlgorithmIdentifier pDigestAlgorithmIdentifier)
  {
    // Only the OID is consulted, so identifiers that differ only in parameters map to the same
    // algorithm.
    return getDigestAlgorithm(pDigestAlgorithmIdentifier.getAlgorithm());
  }

  /**
   * This method returns the DigestAlgorithm that corresponds to the
   * ASN1ObjectIdentifier.
   * 
   * @param pDigestAlgorithmObjectIdentifier
   *          The ASN1ObjectIdentifier from which the corresponding
   *          DigestAlgorithm should be returned
   * @return The corresponding DigestAlgorithm.
   */
  public static DigestAlgorithm getDigestAlgorithm(ASN1ObjectIdentifier pDigestAlgorithmObjectIdentifier)
  {
    return AlgorithmService.getDigestForOID(pDigestAlgorithmObjectIdentifier.getId());
  }

  /**
   * This method returns the JCA name for the given digest algorithm. A known
   * JCA name is returned unchanged; otherwise the value is treated as OID and
   * the JCA name is returned without separators.
   * 
   * @param pDigestAlgorithm
   *          The JCA name or OID of the digest algorithm
   * @return The JCA name that corresponds to the given digest algorithm.
   */
  public static String getDigestAlgorithmJcaName(String pDigestAlgorithm)
  {
    // A known JCA name is returned exactly as given, with any separator kept.
    DigestAlgorithm tmpDigestAlgorithm = AlgorithmService.getDigestForJCAName(pDigestAlgorithm);
    if (tmpDigestAlgorithm != null)
    {
      return pDigestAlgorithm;
    }
    // Otherwise the value is treated as a dotted OID string.
    tmpDigestAlgorithm = AlgorithmService.getDigestForOID(pDigestAlgorithm);

    String digestJCAName = tmpDigestAlgorithm.getJCAName();
    // For example "SHA-256" becomes "SHA256". A JCA name passed in at the top keeps its separator,
    // so the two paths can return different spellings.
    if (digestJCAName.contains(SHA2_JCA_NAME_LENGTH_SEPARATOR))
    {
      // replaceAll takes a regular expression, and "-" is literal outside a character class. Every
      // occurrence is removed.
      digestJCAName = digestJCAName.replaceAll(SHA2_JCA_NAME_LENGTH_SEPARATOR, "");
    }
    return digestJCAName;
  }

  /**
   * This method creates an ASN1Sequence for the given ASN1Encodables.
   * 
   * @param pEncodables
   *          The given ASN1Encodables for which an ASN1Sequence shall be
   *          created.
   * @return The ASN1Sequence for the given ASN1Encodables.
   */
  public static DERSequence toSequence(ASN1Encodable... pEncodables)
  {
    final ASN1EncodableVector lEncodableVector = new ASN1EncodableVector();
    // A null or empty array gives an empty SEQUENCE. Null elements are dropped, so the positions
    // of later elements shift.
    if (pEncodables != null && pEncodables.length > 0)
    {
      for (ASN1Encodable lASN1Encodable : pEncodables)
      {
        if (lASN1Encodable != null)
        {
          lEncodableVector.add(lASN1Encodable);
        }
      }
    }
    // Element order is kept, since a SEQUENCE is ordered.
    return toSequence(lEncodableVector);
  }

  /**
   * This method creates an ASN1Sequence for the given ASN1EncodableVector.
   * 
   * @param pEncodableVector
   *          The given ASN1EncodableVector for which an ASN1Sequence shall be
   *          created.
   * @return The ASN1Sequence for the given ASN1EncodableVector.
   */
  public static DERSequence toSequence(final ASN1EncodableVector pEncodableVector)
  {
    return new DERSequence(pEncodableVector);
  }

  /**
   * This method creates an ASN1Set in which each non-null given ASN1Encodable
   * is wrapped in its own ASN1Sequence.
   * 
   * @param pEncodables
   *          The given ASN1Encodable Objects.
   * @return The ASN1Set of sequences.
   */
  public static DERSet toSequenceSet(ASN1Encodable... pEncodables)
  {
    // Each element gets its own wrapper, e.g. (a, b) gives SET { SEQUENCE { a }, SEQUENCE { b } }.
    // A null array gives an empty SET.
    ASN1EncodableVector lEncodableVector = new ASN1EncodableVector();
    if (pEncodables != null)
    {
      for (ASN1Encodable lASN1Encodable : pEncodables)
      {
        if (lASN1Encodable != null)
        {
          // The single-element call drops nothing because the element is already known to be
          // non-null.
          lEncodableVector.add(toSequence(lASN1Encodable));
        }
      }
    }
    // DER orders SET elements by their encodings, so the input order is not kept.
    return new DERSet(lEncodableVector);
  }

  /**
   * This method creates an ASN1Set for the given ASN1Encodable Objects.
   * 
   * @param pEncodables
   *          The given ASN1Encodable Objects.
   * @return The ASN1Set for the given ASN1Encodable Objects.
   */
  public static DERSet toSet(ASN1Encodable... pEncodables)
  {
    final ASN1EncodableVector lEncodableVector = new ASN1EncodableVector();
    // A null array gives an empty SET, and null elements are skipped.
    if (pEncodables != null)
    {
      for (ASN1Encodable lASN1Encodable : pEncodables)
      {
        if (lASN1Encodable != null)
        {
          lEncodableVector.add(lASN1Encodable);
        }
      }
    }
    return toSet(lEncodableVector);
  }

  /**
   * This method creates an ASN1Set for the given ASN1EncodableVector.
   * 
   * @param pEncodableVector
   *          The ASN1EncodableVector for which the ASN1Set should be created.
   * @return The ASN1Set for the given ASN1EncodableVector.
   */
  public static DERSet toSet(final ASN1EncodableVector pEncodableVector)
  {
    // As with every DER SET, the output order follows the encodings, not the vector order.
    return new DERSet(pEncodableVector);
  }

}
