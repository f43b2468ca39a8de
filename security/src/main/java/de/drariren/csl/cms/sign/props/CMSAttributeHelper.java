package de.drariren.csl.cms.sign.props;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.SigPolicyQualifiers;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.esf.SignerAttribute;
import org.bouncycastle.asn1.esf.SignerLocation;
import org.bouncycastle.asn1.ess.ContentHints;
import org.bouncycastle.asn1.ess.ContentIdentifier;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificate;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509CRLHolder;

/**
 * Helper class for the creation of standard PKCS#7 signed attributes.
 */
public final class CMSAttributeHelper {

  /**
   * Just a common date format.
   */
  public static final String SIMPLE_DATE_FORMAT_ASN1TIME_YYYY_MM_DD_HH_MM_SS_SSS = "yyyyMMddHHmmss.SSS";

  // sometimes we use the simple format below, not with millis the other..
  /**
   * Just a common date format.
   */
  public static final String SIMPLE_DATE_FORMAT_YYYY_MM_DD = "yyyyMMdd";

  /**
   * Lower bound of the UTCTime range; signing dates up to this one are encoded as GeneralizedTime.
   */
  public static final String CMS_DATE_GENERALIZED_TIME_TO_STRING = "19491231";

  static final Date CMS_DATE_GENERALIZED_TIME_TO;

  /**
   * Upper bound of the UTCTime range; signing dates from this one on are encoded as GeneralizedTime.
   */
  public static final String CMS_DATE_GENERALIZED_TIME_FROM_STRING = "20500101";

  static final Date CMS_DATE_GENERALIZED_TIME_FROM;

  /**
   * Last day of the UTCTime range.
   */
  public static final String CMS_DATE_UTC_TIME_TO_STRING = "20491231";

  static final Date CMS_DATE_UTC_TIME_TO;

  /**
   * First day of the UTCTime range.
   */
  public static final String CMS_DATE_UTC_TIME_FROM_STRING = "19500101";

  static final Date CMS_DATE_UTC_TIME_FROM;

  static {
    // Parsed in UTC, so every bound is UTC midnight of its day. A
    // ParseException makes class initialisation fail rather than leave a final bound unassigned.
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT_YYYY_MM_DD);
    simpleDateFormat.setTimeZone(new SimpleTimeZone(0, "UTC"));
    try {
      Date d = simpleDateFormat.parse(CMS_DATE_GENERALIZED_TIME_TO_STRING);
      CMS_DATE_GENERALIZED_TIME_TO = d;

      d = simpleDateFormat.parse(CMS_DATE_UTC_TIME_FROM_STRING);
      CMS_DATE_UTC_TIME_FROM = d;

      d = simpleDateFormat.parse(CMS_DATE_UTC_TIME_TO_STRING);
      CMS_DATE_UTC_TIME_TO = d;

      d = simpleDateFormat.parse(CMS_DATE_GENERALIZED_TIME_FROM_STRING);
      CMS_DATE_GENERALIZED_TIME_FROM = d;

    } catch (ParseException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * By default we use the BouncyCastle provider.
   */
  public static final String DEFAULT_ROVIDER_NAME = "BC";

  /**
   * Creates an attribute using the given attribute value and identifier.
   * 
   * @param attributeIdentifier
   * @param attributeValue
   * @return
   */
  public static Attribute createAttribute(final ASN1ObjectIdentifier attributeIdentifier, final ASN1Encodable attributeValue) {
    // The value set always holds exactly one value.
    return new Attribute(attributeIdentifier, new DERSet(attributeValue));
  }

  /**
   * Creates an attribute using the attribute value. The attribute value is any byte encoded (ASN1 structure). But
   * usually representing an ASN1 structure. Any ASN1Sequence is even taken into account.
   * 
   * @param attributeOID The PKCS#7 attribute identifier.
   * @param attributeValueBytes The value byte encoded (ASN1Encodable or ASN1Sequence)).
   * @return
   * @throws IOException Occurs if the attribute value is not ASN1 byte encoded.
   */
  public static Attribute createAttribute(final String attributeOID, final byte[] attributeValueBytes)
          throws IOException {
    // The bytes must encode an ASN.1 value. The parsed value becomes the single value and ends up
    // nested inside the attribute's own value set.
    final ASN1Encodable asn1 = ASN1Primitive.fromByteArray(attributeValueBytes);
    return createAttribute(attributeOID, asn1);
  }

  /**
   * Creates an attribute using the given attribute value and identifier.
   * 
   * @param attributeOID
   * @param attributeValue
   * @return
   */
  public static Attribute createAttribute(final String attributeOID, final ASN1Encodable attributeValue) {
    // A malformed dotted OID string fails here, before any attribute is built.
    final ASN1ObjectIdentifier attributeIdentifier = new ASN1ObjectIdentifier(attributeOID);
    return createAttribute(attributeIdentifier, attributeValue);
  }

  /**
   * Creates a commitment type signature attribute.
   * <p>
   * 
   * <pre>
   * CommitmentTypeIndication ::= SEQUENCE {
   *    commitmentTypeId   CommitmentTypeIdentifier,
   *    commitmentTypeQualifier   SEQUENCE SIZE (1..MAX) OF CommitmentTypeQualifier OPTIONAL }
   * 
   * CommitmentTypeIdentifier  ::=  OBJECT IDENTIFIER
   *
   * CommitmentTypeQualifier ::= SEQUENCE {
   *     CommitmentTypeIdentifier  CommitmentTypeQualifierIdentifier,
   *         qualifier ANY DEFINED BY commitmentTypeQualifierID OPTIONAL }
   *
   * CommitmentTypeQualifierIdentifier ::= OBJECT IDENTIFIER
   * </pre>
   * 
   * @param commitTypeQualifierIdentifiers
   * @return CommitmentTypeIndication attribute
   * @throws IOException
   */
  public static Attribute createAttributeCommitmentTypeIndication(
          ASN1ObjectIdentifier... commitTypeQualifierIdentifiers) throws IOException {
    // The identifiers are handed over as given; an empty varargs call passes an empty array.
    return new CommitmentTypeIndicationAttribute(commitTypeQualifierIdentifiers);
  }

  /**
   * Creates a Content Hints signature attribute.
   * 
   * @param contentHints to add
   * @return Content Hints attribute
   */
  public static Attribute createAttributeContentHints(ContentHints contentHints) {
    return createAttribute(PKCSObjectIdentifiers.id_aa_contentHint, contentHints);
  }

  /**
   * Creates a Content Hints signature attribute.
   * 
   * @param contentType OID
   * @param contentDescription text
   * @return Content Hints attribute
   */
  public static Attribute createAttributeContentHints(ASN1ObjectIdentifier contentType,
                                                      String contentDescription) {
    // A null or empty description is passed as null, so the hints carry only the content type and
    // never an empty UTF8String.
    return createAttributeContentHints(new ContentHints(contentType,
                                                        contentDescription != null
                                                                                && !contentDescription.isEmpty() ? new DERUTF8String(contentDescription)
                                                                                                                 : null));
  }

  /**
   * Creates a Content Identifier signature attribute.
   * 
   * @param contentIdentifier bytes
   * @return Content Identifier attribute
   */
  public static Attribute createAttributeContentIdentifier(byte[] contentIdentifier) {
    return createAttributeContentIdentifier(new ContentIdentifier(contentIdentifier));
  }

  /**
   * Creates a Content Identifier signature attribute.
   * 
   * @param contentIdentifier bytes
   * @return Content Identifier attribute
   */
  public static Attribute createAttributeContentIdentifier(ContentIdentifier contentIdentifier) {
    return createAttribute(PKCSObjectIdentifiers.id_aa_contentIdentifier, contentIdentifier);
  }

  /**
   * Creates a Content Identifier signature attribute.
   * 
   * @param contentIdentifier UTF8 bytes
   * @return Content Identifier attribute
   */
  public static Attribute createAttributeContentIdentifier(String contentIdentifier) {
    try {
      // UTF-8 is a charset every JVM must support, so the catch below is only there to satisfy the
      // checked exception. A null identifier throws NullPointerException.
      return createAttributeContentIdentifier(new ContentIdentifier(contentIdentifier.getBytes("UTF-8")));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("failed to get content identifier bytes as UTF-8: " + e.getMessage(), e);
    }
  }

  /**
   * Create a Content Reference signature attribute:
   * 
   * <pre>
   * ContentReference  ::=  SEQUENCE {
   * contentType           ContentType,
   * contentIdentifier     ContentIdentifier,
   * originatorsignatureValue    OCTET STRING }
   * </pre>
   * 
   * @param contentType content type
   * @param contentIdentifier content identifier
   * @param originatorSignatureValue optional originator signature value
   * @return Content Reference attribute
   */
  public static Attribute createAttributeContentReference(final ASN1ObjectIdentifier contentType,
                                                          final byte[] contentIdentifier,
                                                          final byte[] originatorSignatureValue) {
    // A null or empty originator signature is passed as null rather than as an empty OCTET STRING.
    // The content identifier is always wrapped, so it must not be null.
    final ASN1Encodable seq = ASN1Helper.toSequence(contentType,
                                                    new DEROctetString(contentIdentifier),
                                                    originatorSignatureValue != null
                                                                                    && originatorSignatureValue.length > 0 ? new DEROctetString(originatorSignatureValue)
                                                                                                                           : null);
    return createAttribute(PKCSObjectIdentifiers.id_aa_contentReference, seq);
  }

  /**
   * Creates a Content Type signature attribute.
   * 
   * @param contentType OID
   * @return Created Object Identifier attribute.
   */
  public static Attribute createAttributeContentType(final ASN1ObjectIdentifier contentType) {
    return createAttribute(PKCSObjectIdentifiers.pkcs_9_at_contentType, contentType);
  }

  /**
   * Creates a Content Type signature attribute.
   * 
   * @param contentTypeOID OID
   * @return Created Object Identifier attribute.
   */
  public static Attribute createAttributeContentType(final String contentTypeOID) {
    // A malformed OID string throws here.
    return createAttributeContentType(new ASN1ObjectIdentifier(contentTypeOID));
  }

  /**
   * Creates an attribute for a given friendly name.
   * 
   * @param friendlyName Friendly name
   * @return The attribute.
   */
  public static Attribute createAttributeFriendlyName(final String friendlyName) {
    // The friendly name is encoded as a BMPString, the type PKCS#9 uses for this attribute.
    return createAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERBMPString(friendlyName));
  }

  /**
   * Creates a Message Digest signature attribute.
   * 
   * @param digest Digest
   * @return The Message Digest attribute.
   */
  public static Attribute createAttributeMessageDigest(final byte[] digest) {
    return createAttribute(PKCSObjectIdentifiers.pkcs_9_at_messageDigest, new DEROctetString(digest));
  }

  /**
   * Creates a Message Digest signature attribute.
   * 
   * @param messageDigest The Message Digest object (signing context)
   * @return The Message Digest attribute.
   */
  public static Attribute createAttributeMessageDigest(final MessageDigest messageDigest) {
    // digest() finishes the computation and resets the given instance, so its accumulated data is
    // consumed by this call.
    return createAttributeMessageDigest(messageDigest.digest());
  }

  /**
   * Creates a Signature Policy Identifier signature attribute.
   * <p>
   * 
   * <pre>
   * SignaturePolicyId ::= SEQUENCE {
   *    sigPolicyIdentifier          OBJECT IDENTIFIER,
   *    sigPolicyHash                OtherHashAlgAndValue,
   *    sigPolicyQualifiers     OPTIONAL SEQUENCE SIZE (1..MAX) OF SigPolicyQualifierInfo }
   * </pre>
   * 
   * @param sigPolicyId Signature Policy Identifier
   * @param sigPolicyHash Signature Policy Hash
   * @param sigPolicyQualifiers Signature Policy Qualifiers info
   * @return Signature Policy Identifier attribute
   */
  public static Attribute createAttributeSignaturePolicyIdentifier(ASN1ObjectIdentifier sigPolicyId,
                                                                   OtherHashAlgAndValue sigPolicyHash,
                                                                   SigPolicyQualifiers sigPolicyQualifiers) {
    return createAttributeSignaturePolicyIdentifier(new SignaturePolicyId(sigPolicyId,
                                                                          sigPolicyHash,
                                                                          sigPolicyQualifiers));
  }

  /**
   * Creates a Signature Policy Identifier signature attribute.
   * 
   * @param signaturePolicyId Signature Policy Identifier
   * @return Signature Policy Identifier attribute
   */
  public static Attribute createAttributeSignaturePolicyIdentifier(SignaturePolicyId signaturePolicyId) {
    return createAttributeSignaturePolicyIdentifier(new SignaturePolicyIdentifier(signaturePolicyId));
  }

  /**
   * Creates a Signature Policy Identifier signature attribute.
   * 
   * @param signaturePolicyIdentifier SignaturePolicyIdentifier info
   * @return Signature Policy Identifier attribute
   */
  public static Attribute createAttributeSignaturePolicyIdentifier(SignaturePolicyIdentifier signaturePolicyIdentifier) {
    return createAttribute(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId, signaturePolicyIdentifier);
  }

  /**
   * Creates a Signer Attributes signature attribute.
   * <p>
   * 
   * <pre>
   * SignerAttribute ::= SEQUENCE OF CHOICE {
   *     claimedAttributes         [0] ClaimedAttributes,
   *     certifiedAttributes       [1] CertifiedAttributes }
   *
   * ClaimedAttributes ::= SEQUENCE OF Attribute
   *
   * CertifiedAttributes ::= AttributeCertificate -- (as defined in 4.3.6) -- (defined in PKIX [Part 1])
   * </pre>
   * 
   * @param signerAttribute Signer Attributes
   * @return Signer Attributes attribute
   */
  public static Attribute createAttributeSignerAttributes(SignerAttribute signerAttribute) {
    return createAttribute(PKCSObjectIdentifiers.id_aa_ets_signerAttr, signerAttribute);
  }

  /**
   * Creates a Signer Location signature attribute.
   * <p>
   * 
   * <pre>
   * SignerLocation ::= SEQUENCE {
   *     countryName    [0] DirectoryString OPTIONAL,
   *     localityName   [1] DirectoryString OPTIONAL,
   *     postalAddress  [2] PostalAddress OPTIONAL }
   * PostalAddress ::= SEQUENCE SIZE(1..6) OF DirectoryString
   * </pre>
   * 
   * @param signerLocation signer location
   * @return Signer Location attribute
   */
  public static Attribute createAttributeSignerLocation(SignerLocation signerLocation) {
    return createAttribute(PKCSObjectIdentifiers.id_aa_ets_signerLocation, signerLocation);
  }

  /**
   * Creates a signedData signature attribute.
   * <p>
   * 
   * <pre>
   * SignedData ::= SEQUENCE {
   *    version CMSVersion,
   *    digestAlgorithms DigestAlgorithmIdentifiers,
   *    encapContentInfo EncapsulatedContentInfo,
   *    certificates [0] IMPLICIT CertificateSet OPTIONAL,
   *    crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
   *    signerInfos SignerInfos
   * }
   * </pre>
   * 
   * @param digestAlgorithms digest algorithms
   * @param contentInfo encapsulated content info
   * @param certificates certificates
   * @param crls CRLs
   * @param signerInformations signer infos (ContentInfo)
   * @return SignedData attribute
   * @throws CertificateEncodingException if a certificate in certificates is not valid
   * @throws IOException if a certificate in certificates cannot be parsed
   */
  public static Attribute createAttributeSigningCertificate(AlgorithmIdentifier[] digestAlgorithms,
                                                           ContentInfo contentInfo,
                                                           Certificate[] certificates,
                                                           CRL[] crls,
                                                           SignerInfo[] signerInformations) throws CertificateEncodingException,
                                                                                           IOException {

    // A null or empty array becomes a null set, so the optional field is left out instead of
    // encoded empty. The same rule applies to the other sets below.
    final ASN1Set lDigestAlgorithms = digestAlgorithms != null && digestAlgorithms.length > 0 ? new DERSet(digestAlgorithms)
                                                                                              : null;
    ASN1EncodableVector listCertificates = null;
    if (certificates != null && certificates.length > 0) {
      listCertificates = new ASN1EncodableVector();
      // transform certificates
      for (final Certificate certificate : certificates) {
        // Each certificate is re-parsed from its encoding. A failing encoding throws
        // CertificateEncodingException, and bytes that are not an X.509 certificate throw
        // IOException.
        final byte[] encoded = certificate.getEncoded();
        final X509CertificateHolder holder = new X509CertificateHolder(encoded);
        final org.bouncycastle.asn1.x509.Certificate crt = holder.toASN1Structure();
        listCertificates.add(crt);
      }
    }

    final ASN1Set lCertificates = listCertificates != null && listCertificates.size() > 0 ? new DERSet(listCertificates)
                                                                                          : null;

    ASN1EncodableVector listCrls = null;
    if (crls != null && crls.length > 0) {
      listCrls = new ASN1EncodableVector();
      // transform CRLs
      for (final CRL crl : crls) {
        final byte[] encoded;
        try {
          encoded = ((X509CRL) crl).getEncoded();
        } catch (CRLException e) {
          throw new IOException(e);
        }
        final X509CRLHolder holder = new X509CRLHolder(encoded);
        listCrls.add(holder.toASN1Structure());
      }
    }

    final ASN1Set lCrls = listCrls != null && listCrls.size() > 0 ? new DERSet(listCrls) : null;
    // Signer infos keep the order of the given array.
    final ASN1Set signerInfos = signerInformations != null && signerInformations.length > 0 ? new DERSet(signerInformations)
                                                                                            : null;

    final SignedData signedData = new SignedData(lDigestAlgorithms,
                                                 contentInfo,
                                                 lCertificates,
                                                 lCrls,
                                                 signerInfos);

    // The attribute is tagged with the signedData OID and carries the whole structure as its
    // single value.
    return createAttribute(PKCSObjectIdentifiers.signedData, signedData);
  }

  /**
   * Creates a Signing Certificate signature attribute for the first of the given certificates.
   * <p>
   * 
   * @param certs
   * @return Signing Certificate attribute
   * @throws CertificateEncodingException
   */
  public static Attribute createAttributeSigningCertificateV1(final Certificate... certs) throws CertificateEncodingException,
                                                                                         NoSuchAlgorithmException,
                                                                                         NoSuchProviderException {

    // Every certificate is hashed with SHA-1 over its full encoding. An empty certs array fails at
    // get(0) below with IndexOutOfBoundsException.
    final List<ESSCertID> essCertIDs = new ArrayList<ESSCertID>();

    for (Certificate certificate : certs) {
      byte[] encodedAlgo = certificate.getEncoded();
      // calculate certificate digest
      byte[] digest = ASN1Helper.calculateDigest(OIWObjectIdentifiers.idSHA1, encodedAlgo);
      // Built without an issuer serial, so the check in the next overload passes for these IDs.
      essCertIDs.add(new ESSCertID(digest));
    }

    // Only the first ID goes into the attribute; the others are dropped.
    return createAttributeSigningCertificateV1(essCertIDs.get(0));
  }

  /**
   * Creates a Signing Certificate signature attribute.
   * <p>
   * 
   * <pre>
   * SigningCertificate ::= SEQUENCE {
   *    certs SEQUENCE OF ESSCertID, policies SEQUENCE OF PolicyInformation OPTIONAL }
   * </pre>
   * <p>
   * 
   * The certs field shall contain a sequence with one ESSCertID value. But, this certificate shall be the EE (end
   * entity) certificate (the one used for actually signing the document).
   * 
   * @param essCertID certificate ID
   * @return Signing Certificate attribute
   */
  public static Attribute createAttributeSigningCertificateV1(final ESSCertID essCertID) {

    // The SigningCertificate holds exactly this one ID.
    return createAttribute(PKCSObjectIdentifiers.id_aa_signingCertificate,
                           new SigningCertificate(checkNoIssuerSerial(essCertID)));

  }

  /**
   * Checks that the certificate ID is not null and has no issuer serial.
   * 
   * @param essCertID
   * @return the given certificate ID
   */
  public static ESSCertID checkNoIssuerSerial(ESSCertID essCertID) {
    // Rejects null and any ID carrying an issuer serial. The argument is returned so the check can
    // be used inline.
    if (essCertID == null) {
      throw new IllegalArgumentException("null is invalid as ESSCertID");
    } else if (essCertID.getIssuerSerial() != null) {
      throw new IllegalArgumentException("IssuerSerial should not be used anymore");
    }

    return essCertID;
  }

  /**
   * Creates a Signing Certificate signature attribute v2.
   * <p>
   * 
   * <pre>
   * SigningCertificateV2 ::= SEQUENCE {
   *   certs        SEQUENCE OF ESSCertIDv2,
   *   policies     SEQUENCE OF PolicyInformation OPTIONAL
   * }
   * 
   * ESSCertIDv2 ::= SEQUENCE {
   *   hashAlgorithm           AlgorithmIdentifier
   *   DEFAULT {algorithm id-sha256},
   *   certHash                 Hash,
   *   issuerSerial             IssuerSerial OPTIONAL
   * }
   * 
   * PolicyInformation ::= SEQUENCE {
   *   policyIdentifier   CertPolicyId,
   *   policyQualifiers   SEQUENCE SIZE (1..MAX) OF
   *   PolicyQualifierInfo OPTIONAL
   * }
   * 
   * CertPolicyId ::= OBJECT IDENTIFIER
   * 
   * PolicyQualifierInfo ::= SEQUENCE {
   *   policyQualifierId  PolicyQualifierId,
   *   qualifier        ANY DEFINED BY policyQualifierId
   * }
   * 
   * -- Implementations that recognize additional policy qualifiers shall
   * -- augment the following definition for PolicyQualifierId
   * 
   * PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )
   * 
   * Qualifier ::= CHOICE {
   *   cPSuri           CPSuri,
   *   userNotice       UserNotice
   * }
   * 
   * CPSuri ::= IA5String
   * 
   * UserNotice ::= SEQUENCE {
   *   noticeRef        NoticeReference OPTIONAL,
   *   explicitText     DisplayText OPTIONAL
   * }
   * 
   * NoticeReference ::= SEQUENCE {
   *   organization     DisplayText,
   *   noticeNumbers    SEQUENCE OF INTEGER
   * }
   * 
   * DisplayText ::= CHOICE {
   *   ia5String        IA5String      (SIZE (1..200)),
   *   visibleString    VisibleString  (SIZE (1..200)),
   *   bmpString        BMPString      (SIZE (1..200)),
   *   utf8String       UTF8String     (SIZE (1..200)) }
   * </pre>
   * 
   * @param digestAlgorithmIdentifier - the digest algorithm to be used to calculate the certificate digests
   * @param certs certificates (at least one!)
   * @return Signing Certificate attribute
   */
  public static Attribute createAttributeSigningCertificateV2(final AlgorithmIdentifier digestAlgorithmIdentifier,
                                                              final Certificate... certs) throws CertificateEncodingException,
                                                                                         NoSuchAlgorithmException,
                                                                                         NoSuchProviderException {

    // IDs keep the order of certs. An empty array ends in IllegalArgumentException from the list
    // check.
    final List<ESSCertIDv2> listESSCertIDv2s = new ArrayList<ESSCertIDv2>();

    for (final Certificate certificate : certs) {

      byte[] encodedAlgo = certificate.getEncoded();
      // calculate certificate digest
      byte[] digest = ASN1Helper.calculateDigest(digestAlgorithmIdentifier, encodedAlgo);
      // The algorithm identifier is written into every ID, so a verifier sees the algorithm used
      // for that hash.
      final ESSCertIDv2 essCertIDv2 = new ESSCertIDv2(digestAlgorithmIdentifier, digest);
      listESSCertIDv2s.add(essCertIDv2);
    }

    return createAttributeSigningCertificateV2(listESSCertIDv2s);

  }

  /*
   * @see #createAttributeSigningCertificateV2(AlgorithmIdentifier, Certificate...).
   */
  public static Attribute createAttributeSigningCertificateV2(List<ESSCertIDv2> listESSCertIDv2s) {

    // The list is checked before it is copied into an array of exactly its size.
    return createAttribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                           new SigningCertificateV2(checkNoIssuerSerial(listESSCertIDv2s).toArray(new ESSCertIDv2[listESSCertIDv2s.size()])));

  }

  /**
   * Checks that the list is not empty and that no certificate ID is null or has an issuer serial.
   * 
   * @param listESSCertIDv2s
   * @return the given list
   */
  public static List<ESSCertIDv2> checkNoIssuerSerial(List<ESSCertIDv2> listESSCertIDv2s) {

    // An empty list is rejected because SigningCertificateV2 needs at least one ESSCertIDv2.
    if (listESSCertIDv2s == null || listESSCertIDv2s.isEmpty()) {
      throw new IllegalArgumentException("null or empty list of ESSCertIDv2 are invalid");
    }

    for (final ESSCertIDv2 essCertIDv2 : listESSCertIDv2s) {

      if (essCertIDv2 == null) {
        throw new IllegalArgumentException("null is invalid as ESSCertIDv2");
      } else if (essCertIDv2.getIssuerSerial() != null) {
        throw new IllegalArgumentException("IssuerSerial should not be used anymore");
      }

    }

    return listESSCertIDv2s;
  }

  /**
   * @see #createAttributeSigningCertificateV2(AlgorithmIdentifier, Certificate...)
   * @param digestAlgorithmIdentifier - the ASN1 object identifier (OID) that refers to the digest algorithm to be used
   *          to generate the certificate digests
   * @param certs
   * @return
   */
  public static Attribute createAttributeSigningCertificateV2(final ASN1ObjectIdentifier digestAlgorithmIdentifier,
                                                              final Certificate... certs) throws CertificateEncodingException,
                                                                                         NoSuchAlgorithmException,
                                                                                         NoSuchProviderException {
    // The AlgorithmIdentifier is built without parameters.
    return createAttributeSigningCertificateV2(new AlgorithmIdentifier(digestAlgorithmIdentifier), certs);
  }

  /**
   * @see #createAttributeSigningCertificateV2(AlgorithmIdentifier, Certificate...)
   * @param digestAlgorithmOID - the ASN1 object identifier (OID) that refers to the digest algorithm to be used to
   *          generate the certificate digests
   * @param certs
   * @return
   */
  public static Attribute createAttributeSigningCertificateV2(final String digestAlgorithmOID,
                                                              final Certificate... certs) throws CertificateEncodingException,
                                                                                         NoSuchAlgorithmException,
                                                                                         NoSuchProviderException {
    return createAttributeSigningCertificateV2(new ASN1ObjectIdentifier(digestAlgorithmOID), certs);
  }

  /**
   * Creates a Signing Time signature attribute for now.
   * 
   * @return The attribute.
   */
  public static Attribute createAttributeSigningTime() {
    // The current time is taken from the system clock at call time.
    return createAttributeSigningTime(System.currentTimeMillis());
  }

  /**
   * Creates a Signing Time signature attribute for a specific {@link Date}.
   * 
   * @param signingDate The given {@link Date}.
   * @return The {@link Attribute}
   */
  public static Attribute createAttributeSigningTime(final Date signingDate) {
    return createAttribute(PKCSObjectIdentifiers.pkcs_9_at_signingTime, createASN1SigningTimeValue(signingDate));
  }

  /**
   * Creates a corresponding ASN.1 value (different types possible).
   * 
   * @param signingDate The given {@link Date}.
   * @return The matching {@link ASN1Encodable} value.
   */
  public static ASN1Encodable createASN1SigningTimeValue(final Date signingDate) {
    // Dates strictly inside the UTCTime range become UTCTime; all others become GeneralizedTime,
    // since UTCTime has only two year digits.
    final boolean isBetweenRange = useUTCTime(signingDate);
    return isBetweenRange ? createUTCTime(0, signingDate, null) // ASN1UTCTime has not more resolution
                          : createGeneralizedTime(0, signingDate, null);
  }

  /**
   * The locale is only forwarded to ASN1UTCTime; null falls back to the JVM default locale.
   */
  private static ASN1UTCTime createUTCTime(final int resolution,
                                           final Date time,
                                           final Locale locale) {
    return new ASN1UTCTime(time, (locale == null) ? Locale.getDefault() : locale);
  }

  /**
   * The lower bound is inclusive and the upper bound exclusive, both at UTC midnight. One minute before the midnight of
   * CMS_DATE_GENERALIZED_TIME_FROM_STRING gives UTCTime; that midnight itself gives
   * GeneralizedTime.
   */
  private static boolean useUTCTime(final Date signingDate) {
    return !CMS_DATE_UTC_TIME_FROM.after(signingDate)
           && CMS_DATE_GENERALIZED_TIME_FROM.after(signingDate);
  }

  private static ASN1GeneralizedTime createGeneralizedTime(final int resolution,
                                                           final Date time,
                                                           final Locale locale) {
    final String format = SIMPLE_DATE_FORMAT_ASN1TIME_YYYY_MM_DD_HH_MM_SS_SSS;
    // SimpleDateFormat is not thread-safe, so a new one is made on every call.
    SimpleDateFormat dateF = ((locale == null) ? new SimpleDateFormat(format) : new SimpleDateFormat(format, locale));

    // Formatting in a zero-offset zone lets the appended "Z" state the time correctly.
    dateF.setTimeZone(new SimpleTimeZone(0, "Z"));

    StringBuilder sBuild = new StringBuilder(dateF.format(time));
    // truncate the date format to the required time resolution
    int dotIndex = sBuild.indexOf("."); // index of dot before milliSecs
    // The format always contains a dot, so the dot index marks where the millisecond digits start.
    if (dotIndex < 0) {
      // no milli seconds, and no resolution required, just append "Z"
      sBuild.append("Z");
      return new ASN1GeneralizedTime(sBuild.toString());
    }

    // Resolution is the number of millisecond digits kept. The value 0, which
    // createASN1SigningTimeValue passes, falls to the default branch.
    switch (resolution) { // handle resolution
      // Example with resolution 1: ".123" becomes ".1".
      case 1: // single digit for milli sec (100)
        if (sBuild.length() > dotIndex + 2) {
          sBuild.delete(dotIndex + 2, sBuild.length());
        }
        break;
      // Example with resolution 2: ".123" becomes ".12" and ".120" becomes ".12" after zero
      // stripping.
      case 2: // 2 digit for milli sec (10)
        if (sBuild.length() > dotIndex + 3) {
          sBuild.delete(dotIndex + 3, sBuild.length());
        }
        break;
      case 3:
        break;
      default: // no recommendation, don't truncate format
        // Leaves the encoding of the Date to ASN1GeneralizedTime itself.
        return new ASN1GeneralizedTime(time);
    }

    // truncate trailing =="0" characters, if necessary
    while (sBuild.charAt(sBuild.length() - 1) == '0') {
      sBuild.deleteCharAt(sBuild.length() - 1);
    }
    // delete trailing ==".", if necessary
    if (sBuild.length() - 1 == dotIndex) {
      sBuild.deleteCharAt(sBuild.length() - 1);
    }

    // append "Z"
    sBuild.append("Z");

    return new ASN1GeneralizedTime(sBuild.toString());
  }

  /**
   * Creates a Signing Time signature attribute for a specific time in millis.
   * 
   * @param signingTime Time in millis.
   * @return The attribute.
   */
  public static Attribute createAttributeSigningTime(final long signingTime) {
    // The millis are interpreted as epoch milliseconds.
    return createAttributeSigningTime(new Date(signingTime));
  }

  /**
   * Creates a content time-stamp signature attribute.
   * 
   * @param timeStampTokenBytes Signature value of time-stamp as bytes.
   * @return The Timestamp attribute.
   */
  public static Attribute createContentTimestampAttribute(final byte[] timeStampTokenBytes) throws IOException {
    return createTimestampAttribute(PKCSObjectIdentifiers.id_aa_ets_contentTimestamp, timeStampTokenBytes);
  }

  /**
   * Creates a signature time-stamp signature attribute, as a doc timestamp.
   * 
   * @param timeStampTokenBytes Signature value of time-stamp as bytes.
   * @return The Timestamp attribute.
   */
  public static Attribute createSignatureTimestampAttribute(final byte[] timeStampTokenBytes) throws IOException {
    return createTimestampAttribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken, timeStampTokenBytes);
  }

  /**
   * Creates a timestamp attribute for a given time to stamp attribute OID.
   * 
   * @param timeStampIdentifier OID.
   * @param timeStampTokenBytes Timestamp containing ASN1 bytes.
   * @return The {@link Attribute}.
   */
  public static Attribute createTimestampAttribute(final ASN1ObjectIdentifier timeStampIdentifier,
                                                   final byte[] timeStampTokenBytes) throws IOException {
    // The token bytes must be a DER sequence; malformed bytes throw IOException. The parsed token
    // becomes the single attribute value.
    return createAttribute(timeStampIdentifier, ASN1Sequence.fromByteArray(timeStampTokenBytes));
  }

  // --------------------------------------------------------------------------

  /**
   * Instance creation forbidden.
   */
  private CMSAttributeHelper() {
  }
}
