/*
 * Static helpers that read what is needed to check a PDF signature from its CMS SignerInfo and
 * SignedData. They extract timestamps from the unsigned attributes and resolve digest and
 * signature algorithms through an AlgorithmManager. They also return the signing time, embedded
 * certificates, attribute certificates and the byte streams the signature covers. Signed PDF
 * content always comes from getSignedContent, which wraps the document with its /ByteRange array;
 * content timestamps and signed-content parts both use it. Timestamps are parsed in
 * parseTimestamps, and the two public wrappers then attach the data each kind of timestamp covers.
 * Certificate conversion relies on the X.509 factory created once when the class loads.
 */
package de.drariren.csl.pades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.cms.CertificateSet;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.pades.verification.COSFilterDocument;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validation.tsp.TSPParser;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAdESCMSUtil
{

  private PAdESCMSUtil()
  {
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(PAdESCMSUtil.class);

  /**
   * Set once by the static block below; if the provider lookup fails it stays null and the error
   * is only logged.
   */
  private static java.security.cert.CertificateFactory certificateFactory;

  static
  {
    try
    {
      certificateFactory = CryptoProviderUtil.getCertificateFactoryInstance("X.509");
    } catch (CertificateException | NoSuchProviderException ex)
    {
      LOGGER.error("Cannot create x509 certificate factory", ex);
    }
  }

  /**
   * A signature timestamp covers the signature value, so each parsed token gets the SignerInfo
   * signature octets as its content. Returns null when there are no unsigned attributes or no
   * token of that type.
   */
  public static List<TimestampedObject> parseSignatureTimestamps(SignerInfo signerInfo, AlgorithmManager algorithmManager)
  {
    List<TimestampedObject> timestamps = parseTimestamps(signerInfo, ContentType.id_aa_timeStampToken, algorithmManager);
    if (timestamps != null)
    {
      for (TimestampedObject to : timestamps)
      {
        // A new provider is built for each token, so no two timestamps share one stream source.
        ByteArrayStreamProvider bais = new ByteArrayStreamProvider(signerInfo.getSignature().getOctets());
        to.setTimestampedContent(bais);
      }
    }
    return timestamps;
  }

  /**
   * A content timestamp covers the signed PDF bytes, so each token gets a view over the document
   * limited by the byte range. Returns null under the same conditions as parseSignatureTimestamps.
   */
  public static List<TimestampedObject> parseContentTimestamps(SignerInfo signerInfo, int[] byteRange, Document document,
          AlgorithmManager algorithmManager) throws IOException
  {
    List<TimestampedObject> timestamps = parseTimestamps(signerInfo, ContentType.id_aa_content_timeStampToken, algorithmManager);
    if (timestamps != null)
    {
      for (TimestampedObject to : timestamps)
      {
        StreamProvider signedContent = getSignedContent(document, byteRange);
        to.setTimestampedContent(signedContent);
      }
    }
    return timestamps;
  }

  /**
   * The byte range is the PDF /ByteRange array of offset and length pairs; this method does not
   * check it.
   */
  public static Document getSignedContent(Document document, int[] byteRange)
  {
    return new COSFilterDocument(document, byteRange);
  }

  /**
   * CMS signatures over signed attributes are computed on their DER SET OF encoding. This method
   * therefore returns those bytes, or null when the signer has no signed attributes.
   */
  public static Document getSignedAttributeStream(SignerInfo signerInfo)
  {
    if (signerInfo.getSignedAttributes() == null)
    {
      return null;
    }
    byte[] bytes = signerInfo.getSignedAttributes().asByteArray();
    // When stored under the implicit [0] tag, the first byte (0xA0 for a constructed [0]) is
    // replaced by 0x31, the SET OF tag. The length and content bytes that follow stay unchanged,
    // so hashing the result matches what the signer signed.
    if ((bytes.length > 0) && signerInfo.getSignedAttributes().isImplicit())
    {
      // replace the implicit tag by the SET tag
      bytes[0] = (byte) 0x31;
    }
    return new ByteArrayDocument(bytes);
  }

  /**
   * Always returns a one-element list: the byte-range content paired with the messageDigest
   * attribute value and the signer's digest algorithm. The digest is null when there are no signed
   * attributes or no messageDigest attribute, and the algorithm is null when the signer names
   * none.
   */
  public static List<SignedContentPart> getSignedContentParts(SignerInfo signerInfo, Document document, int[] byteRange,
          AlgorithmManager algorithmManager)
  {
    List<SignedContentPart> parts = new ArrayList<>();
    DigestAlgorithm digestAlgorithm = getDigestAlgorithm(signerInfo, algorithmManager);
    byte[] digest = null;
    SignedAttributes signedAttributes = signerInfo.getSignedAttributes();
    if (signedAttributes != null)
    {
      // The cast throws ClassCastException if the attribute value is not an OCTETSTRING.
      OCTETSTRING os = (OCTETSTRING) signedAttributes.getValue(SignedAttribute.messageDigest);
      if (os != null)
      {
        digest = os.getOctets();
      }
    }
    StreamProvider signedContent = getSignedContent(document, byteRange);
    parts.add(new BaseSignedContentPart(signedContent, digest, digestAlgorithm));
    return parts;
  }

  /**
   * Prefers the signed signingTime attribute, falls back to the PDF signature dictionary's sign
   * date, and returns null if neither is present.
   */
  public static Date getSigningTime(PDSignature signature, SignerInfo signerInfo)
  {
    if (signerInfo.getSignedAttributes() == null)
    {
      return getSigningTime(signature);
    } else
    {
      Time time = (Time) signerInfo.getSignedAttributeValue(SignedAttribute.signingTime);
      if (time != null)
      {
        return time.getDate();
      } else
      {
        return getSigningTime(signature);
      }
    }
  }

  public static Date getSigningTime(PDSignature signature)
  {
    Calendar signDate = signature.getSignDate();
    if (signDate != null)
    {
      return signDate.getTime();
    } else
    {
      return null;
    }
  }

  /**
   * If reading or resolving the algorithm identifier throws NoSuchAlgorithmException or
   * ParseException, a warning is logged and null is returned instead of propagating the error.
   */
  public static SignatureAlgorithm getSignatureAlgorithm(SignerInfo signerInfo, AlgorithmManager algorithmManager)
  {
    try
    {
      return getSignatureAlgorithm(signerInfo.getSignatureAlgorithm(), algorithmManager);

    } catch (NoSuchAlgorithmException | ParseException ex)
    {
      LOGGER.warn("Can't get signature algorithm", ex);
    }
    return null;
  }

  public static DigestAlgorithm getDigestAlgorithm(SignerInfo signerInfo, AlgorithmManager algorithmManager)
  {
    return getDigestAlgorithm(signerInfo.getDigestAlgorithm(), algorithmManager);
  }

  /**
   * Converts every certificate in the SignedData into a validation attachment and returns an empty
   * set when the certificates field is absent. A single unparsable certificate makes the whole
   * call throw IllegalArgumentException.
   */
  public static Set<SignatureValidationDataAttachment<X509Certificate>> getCertificates(SignerInfo signerInfo, SignedData signedData)
  {
    return Optional.ofNullable(signedData.getCertificates()).map(CertificateSet::getCertificateChoices).orElse(Collections.emptyList()).stream()
            .map(PAdESCMSUtil::toX509Certificate).map(PAdESValidationData::new).collect(Collectors.toSet());
  }

  /**
   * Returns the first certificate that matches the signer identifier, or null when the certificate
   * set is missing or nothing matches.
   */
  public static X509CertificateImpl getSigningCertificate(SignerInfo signerInfo, SignedData signedData)
  {
    return Optional.ofNullable(signedData.getCertificates()).map(s -> s.getMatchingCertificates(signerInfo.getSignerIdentifier()))
            .map(Collection::stream).flatMap(Stream::findFirst).map(PAdESCMSUtil::toX509Certificate).map(X509CertificateImpl::new).orElse(null);

  }

  /**
   * Re-parses the encoded certificate with the JCA factory. Failures are logged and rethrown as
   * IllegalArgumentException, which aborts the stream pipelines of the callers above.
   */
  private static X509Certificate toX509Certificate(FlatCertificate fc)
  {
    try (ByteArrayInputStream bais = new ByteArrayInputStream(fc.getEncoded()))
    {
      return (X509Certificate) certificateFactory.generateCertificate(bais);
    } catch (IOException | CertificateException e)
    {
      LOGGER.error("Can't parse certificate", e);
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * A null identifier yields null. Otherwise the lookup uses the JCA name and the OID, the OID
   * being null when the identifier carries none, and never a URL.
   */
  public static SignatureAlgorithm getSignatureAlgorithm(AlgorithmIdentifier algorithm, AlgorithmManager algorithmManager)
  {
    if (algorithm == null)
    {
      return null;
    }
    String jcaName = algorithm.getJCAName();
    String oid = null;
    OBJECTIDENTIFIER aoid = algorithm.getOID();
    if (aoid != null)
    {
      oid = aoid.getOID();
    }
    return algorithmManager.getSignatureAlgorithmByJcaOidOrUrl(jcaName, oid, null);
  }

  /**
   * Same lookup as the signature variant, but returns the manager's digest algorithm.
   */
  public static DigestAlgorithm getDigestAlgorithm(AlgorithmIdentifier algorithm, AlgorithmManager algorithmManager)
  {
    if (algorithm == null)
    {
      return null;
    }
    String jcaName = algorithm.getJCAName();
    String oid = null;
    OBJECTIDENTIFIER aoid = algorithm.getOID();
    if (aoid != null)
    {
      oid = aoid.getOID();
    }
    return algorithmManager.getDigestAlgorithmByJcaOidOrUrl(jcaName, oid, null);
  }

  /**
   * Only a value of type SignatureTimeStampToken is parsed; any other value, or no unsigned
   * attributes at all, gives null. The token's SignedData goes to a TSPParser built on the same
   * algorithm manager.
   */
  public static List<TimestampedObject> parseTimestamps(SignerInfo signerInfo, OBJECTIDENTIFIER timestampType, AlgorithmManager algorithmManager)
  {
    UnsignedAttributes unsignedAttributes = signerInfo.getUnsignedAttributes();
    if (unsignedAttributes != null)
    {
      ANY timestampToken = unsignedAttributes.getValue(timestampType);
      if (timestampToken instanceof SignatureTimeStampToken)
      {
        SignatureTimeStampToken stst = (SignatureTimeStampToken) timestampToken;
        TSPParser parser = new TSPParser(algorithmManager);
        return parser.parse(stst.getSignedData(), null);
      }
    }
    return null;
  }

  /**
   * @param signerInfo
   *          the signer info of the current signer
   * @return The Set of {@link AttributeCertificate}s stored in the signed
   *         attributes of the signer.
   */
  public static Set<AttributeCertificate> getAttributeCertificates(SignerInfo signerInfo)
  {
    SignedAttributes signedAttributes = signerInfo.getSignedAttributes();
    // LinkedHashSet keeps the attribute order; the set is empty, never null, when nothing is
    // found.
    Set<AttributeCertificate> attributeCertSet = new LinkedHashSet<>();
    if (signedAttributes != null)
    {
      List<ANY> values = signedAttributes.getValues(SignedAttribute.attributeCertificate);
      if (values != null)
      {
        for (ANY attributeCert : values)
        {
          // BouncyCastle parses each attribute value from its DER encoding.
          AttributeCertificate bcAttributeCert = AttributeCertificate.getInstance(attributeCert.getEncoded());
          attributeCertSet.add(bcAttributeCert);
        }
      }
    }

    return attributeCertSet;
  }
}
