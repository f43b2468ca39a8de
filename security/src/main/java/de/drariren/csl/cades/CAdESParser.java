/*
 * Parses a CMS SignedData structure into a CAdESDocument with one CMSSignature per SignerInfo, and
 * rejects input whose encapsulated content is a time-stamp token info. loadDocument either reads
 * the structure from the request's signature document or takes it ready-made. processSignedData
 * first gathers certificates and revocation data from the SignedData fields into parser-wide
 * attachment collections, then walks the SignerInfos. For each one it collects the algorithm,
 * signature value, signing time, signed content part, signing certificate and signed attributes.
 * Its unsigned attributes add more certificates, CRLs and OCSP responses to the same shared
 * collections, and yield counter-signatures, timestamps and evidence records, each bound to the
 * bytes it covers. The signed content is resolved once and cached in a field, so the parser holds
 * per-document state and needs loadDocument to have set the SignedData and content info first.
 */
package de.drariren.csl.cades;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.CertificateSet;
import de.dalrefen.ci.asn1.cms.CertificateValues;
import de.dalrefen.ci.asn1.cms.CertifiedAttributesV2;
import de.dalrefen.ci.asn1.cms.CompleteCertificateRefs;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ci.asn1.cms.OtherCertID;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedAttributes;
import de.dalrefen.ci.asn1.cms.SignerAttribute;
import de.dalrefen.ci.asn1.cms.SignerAttributeV2;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.cms.UnsignedAttributes;
import de.dalrefen.ci.asn1.crl.CertificateList;
import de.dalrefen.ci.asn1.crl.OtherRevocationInfoFormat;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoice;
import de.dalrefen.ci.asn1.crl.RevocationInfoChoices;
import de.dalrefen.ci.asn1.ocsp.BasicOCSPResponse;
import de.dalrefen.ci.asn1.ocsp.OCSPResponse;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.ESSCertID;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;
import de.dalrefen.ci.asn1.tsp.SigningCertificate;
import de.dalrefen.ci.asn1.tsp.TSTInfo;
import de.dalrefen.ci.asn1.tsp.TimeStampToken;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.drariren.csl.ades.AdESSignature;
import de.drariren.csl.cades.attributes.SignatureAttributesGenerator;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.core.impl.DetachedSignedData;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.impl.ByteArrayStreamProvider;
import de.drariren.csl.uom.impl.FileDocumentImpl;
import de.drariren.csl.uom.impl.FileStreamProvider;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.sign.SignatureType;
import de.drariren.csl.uom.util.ConcatenatedDocumentInputStreamProvider;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.CertificateReference;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.WritableSignature;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.utils.CryptoProviderUtil;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.SignatureAttributesType;
import de.drariren.csl.validation.ASN1Util;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.er.EvidenceRecordCreator;
import de.drariren.csl.validation.er.EvidenceRecordFilter;
import de.drariren.csl.validation.er.EvidenceRecordFilterResult;
import de.drariren.csl.validation.tsp.DefaultTimestampFactory;
import de.drariren.csl.validation.tsp.TSPParser;
import de.drariren.csl.validation.tsp.TimestampFactory;
import de.drariren.csl.validation.tsp.TimestampedObject;

import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cms.CMSException;

public class CAdESParser extends AbstractDocumentParser<CAdESDocument>
{

  /**
   * Builds X.509 certificates and CRLs from DER bytes for the attachment collections and for the
   * signing certificate.
   */
  private CertificateFactory certFactory;

  /**
   * The CMS structure given to loadDocument; every top-level signature receives it unchanged as
   * its raw data.
   */
  private CMSSignedData cms;

  /**
   * The validation request, or null when loadDocument(CMSSignedData) is called directly; its
   * contents, hash values and detached siblings steer content and evidence-record handling.
   */
  private SignedData sda;

  /**
   * Type computed together with signedContentData in getSignedContent, and reused for later
   * signatures once the content is cached.
   */
  private SignatureType signatureType;

  /**
   * The SignedData inside cms; loadDocument sets it before any processing method reads it.
   */
  private de.dalrefen.ci.asn1.cms.SignedData signedData;

  /**
   * Assigned first in processSignedData; getSignedContent and getSigningTime read it afterwards.
   */
  private EncapsulatedContentInfo contentInfo;

  /**
   * Created lazily and null while nothing has parsed. It gathers the certificates field and every
   * signer's certificate-values attributes, and is handed to signatures and timestamps.
   */
  private Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates;

  /**
   * Created lazily and null while empty; holds CRLs from the crls field and from revocation-values
   * attributes.
   */
  private List<SignatureValidationDataAttachment<CRL>> attachedCRLs;

  /**
   * Created lazily and null while empty; holds OCSP responses from the crls field and from
   * revocation-values attributes, with basic responses wrapped into full ones.
   */
  private List<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPs;

  /**
   * The certificates field, or null; processSignerInfo searches it for the certificate matching
   * each signer identifier.
   */
  private CertificateSet certSet;
  /**
   * The document being built; signatures and included files are set on it.
   */
  private CAdESDocument result;
  private AlgorithmManager algorithmManager;

  /**
   * Recreated on each uncached getSignedContent call and registered on result as the files to
   * validate.
   */
  private List<Document> includedFiles;
  /**
   * The request's signature document; createEvidenceRecords reads its bytes again, and only
   * loadDocument(SignedData) sets it.
   */
  private Document doc;
  /**
   * Cached signed content; once non-null, getSignedContent returns it without analysing the
   * content info again.
   */
  private StreamProvider signedContentData;

  /**
   * Throws when the X.509 certificate factory cannot be obtained from the crypto provider.
   */
  public CAdESParser(AlgorithmManager algorithmManager) throws CertificateException, NoSuchProviderException
  {
    certFactory = CryptoProviderUtil.getCertificateFactoryInstance("X509");
    this.algorithmManager = algorithmManager;
  }

  /**
   * Keeps the request for later use in content and evidence-record handling, and names the result
   * after the signature document. It then delegates to the CMSSignedData overload.
   */
  @Override
  public CAdESDocument loadDocument(final SignedData sda) throws IOException, ParseException
  {
    this.sda = sda;
    doc = sda.getSignature();
    result = new CAdESDocument();
    result.setName(doc.getName());
    // Parsing and the whole signature processing run inside this block, before the stream is
    // closed.
    try (InputStream is = doc.getInputStream())
    {
      CMSSignedData cmsSignedData = new CMSSignedData(new BSource(is));
      loadDocument(cmsSignedData);
    }
    return result;
  }

  /**
   * Reuses the result that the SignedData overload created, so that name stays. A direct call on a
   * fresh parser starts an unnamed document.
   */
  public CAdESDocument loadDocument(final CMSSignedData cms) throws ParseException
  {
    if (result == null)
    {
      result = new CAdESDocument();
    }
    this.cms = cms;
    signedData = cms.getSignedData();
    // A CMS structure without SignedData cannot yield signatures, so parsing stops with a
    // ParseException.
    if (signedData == null)
    {
      throw new ParseException("No SignedData found");
    }
    processSignedData();
    return result;
  }

  /**
   * The order matters: global certificates and revocation data must be in the shared collections
   * before the signer infos are processed, because signing-certificate lookup by reference and the
   * timestamps read them.
   */
  private void processSignedData() throws ParseException
  {
    // Bearbeite EncapsulatedContentInfo
    contentInfo = signedData.getEncapsulatedContentInfo();
    // Test if signed object is a timestamp
    if (ContentType.id_ct_TSTInfo.equals(contentInfo.getContentType()))
    {
      throw new ParseException("The given data seems to be a timestamp. This parser is not intended for parsing timestamps");
    }
    // Add the certificates in the "certificates" field of the signed document
    // to the attached certificates
    certSet = signedData.getCertificates();
    // A missing certificates field is allowed; each choice is converted, and one that fails is
    // only logged.
    if (certSet != null)
    {
      for (FlatCertificate fc : certSet.getCertificateChoices())
      {
        // Nur X.509 Zertifikate
        addAttachedCertificate(fc);
      }
    }
    // Add the revocation values in the "crls" field of the signed document to the
    // attached CRLs and OCSP responses
    RevocationInfoChoices revocationValues = signedData.getCRLs();
    if (revocationValues != null)
    {
      processGlobalRevocationValues(revocationValues);
    }
    // Process the signature value(s)
    List<CMSSignature> signatures = processSignerInfos();
    result.setSignatures(signatures);
  }

  /**
   * Converts CRLs in the crls field to JCA CRLs. OCSP data arrives in the other-revocation-info
   * format, either as a full response or as a basic response. Entries in any other format are
   * skipped without a log.
   */
  private void processGlobalRevocationValues(RevocationInfoChoices revocationValues)
  {
    Iterator<RevocationInfoChoice> iterator = revocationValues.iterator();
    while (iterator.hasNext())
    {
      RevocationInfoChoice next = iterator.next();
      if (next instanceof CertificateList)
      {
        addCRLValue((CertificateList)next);
        continue;
      }
      if (next instanceof OtherRevocationInfoFormat)
      {
        OtherRevocationInfoFormat revValue = (OtherRevocationInfoFormat)next;
        OBJECTIDENTIFIER format = revValue.getOtherRevInfoFormat();
        String oid = format.getOID();
        ANY otherRevInfo = revValue.getOtherRevInfo();
        // OCSP Antwort
        if (oid.equals("1.3.6.1.5.5.7.16.2") && otherRevInfo instanceof OCSPResponse)
        {
          OCSPResponse resp = (OCSPResponse)otherRevInfo;
          try
          {
            addAttachedOCSPResp(new OCSPResp(resp.getEncoded()));
          }
          catch (IOException e)
          {
            log.error("Couldn't create OCSPResp", e);
          }
          continue;
        }
        // Basic OCSP Response
        if (oid.equals("1.3.6.1.5.5.7.48.1.1") && otherRevInfo instanceof BasicOCSPResponse)
        {

          BasicOCSPResponse basicOCSPResp = (BasicOCSPResponse)otherRevInfo;
          addAttachedBasicOCSPResp(basicOCSPResp);
        }
      }
    }
  }

  /**
   * Re-encodes the CertificateList and lets the certificate factory build a JCA CRL. A CRL the
   * factory rejects is logged and not added.
   */
  private void addCRLValue(CertificateList cl)
  {
    try
    {
      CRL crl = certFactory.generateCRL(new ByteArrayInputStream(cl.getEncoded()));
      if (attachedCRLs == null)
      {
        attachedCRLs = new ArrayList<>();
      }
      attachedCRLs.add(new CAdESValidationData<>(crl));
    }
    catch (CRLException e)
    {
      log.error("Couldn't create CRL", e);
    }
  }

  /**
   * Re-encodes the certificate and builds an X509Certificate from it. The set is a HashSet, so
   * repeated certificates collapse only as far as the wrapper's equality allows. A parse failure
   * is logged and skipped.
   */
  private void addAttachedCertificate(FlatCertificate fc)
  {
    try
    {
      X509Certificate cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(fc.getEncoded()));
      if (attachedCertificates == null)
      {
        attachedCertificates = new HashSet<>();
      }
      attachedCertificates.add(new CAdESValidationData<>(cert));

    }
    catch (CertificateException e)
    {
      log.error("Couldn't parse certificate", e);
    }
  }

  /**
   * Builds one signature per SignerInfo in list order. An empty signer list gives an empty list,
   * not an error.
   */
  private List<CMSSignature> processSignerInfos()
  {
    List<SignerInfo> signerInfos = signedData.getSignerInfoList();
    // Bearbeite SignerInfo(s)
    List<CMSSignature> signatures = new ArrayList<>();
    for (SignerInfo si : signerInfos)
    {
      // A null parent marks a top-level signature; counter-signatures are reached through
      // recursion from the unsigned attributes.
      CMSSignature signature = processSignerInfo(si, null);
      signature.setSignedData(signedData);
      // These are set after processSignerInfo, so they already include certificates and revocation
      // data from this signer's unsigned attributes and from earlier signers.
      signature.setAttachedCertificates(attachedCertificates);
      signature.setAttachedCRLs(attachedCRLs);
      signature.setAttachedOCSPValues(attachedOCSPs);
      signature.setRawData(cms);
      signatures.add(signature);
    }
    return signatures;
  }

  /**
   * Builds one signature from a SignerInfo. Algorithm, certificate and content problems are
   * recorded in the signer-info issue list and do not abort parsing. parent is non-null only for
   * counter-signatures, whose signed content is the parent's signature value.
   */
  private CMSSignature processSignerInfo(SignerInfo si, CMSSignature parent)
  {
    CMSSignature signature = new CMSSignature();

    try
    {
      AlgorithmIdentifier signatureAlgorithm = si.getSignatureAlgorithm();

      String algorithmOID = signatureAlgorithm.getOID().getOID();
      // A blank OID is recorded as an issue, but processing goes on so the JCA name can still be
      // tried.
      if (algorithmOID == null || algorithmOID.trim().isEmpty())
      {
        signature.getSignerInfoIssueList().add(SignerInfoIssue.MISSING_SIGNATURE_ALGORITHM_OID);
        log.error("Couldn't find the signature algorithm OID");
      }
      signature.setSignatureAlgorithmName(signatureAlgorithm.getJCAName());
      signature.setSignatureAlgorithmOID(algorithmOID);
      // The manager resolves the algorithm from the JCA name or the OID; an unknown algorithm
      // throws NoSuchAlgorithmException, which becomes UNKNOWN_SIGNATURE_ALGORITHM.
      SignatureAlgorithm sigAlgorithm = algorithmManager.getSignatureAlgorithmByJcaOidOrUrl(signatureAlgorithm.getJCAName(), algorithmOID, null);
      signature.setSignatureAlgorithm(sigAlgorithm);
    }
    catch (NoSuchAlgorithmException e)
    {
      signature.getSignerInfoIssueList().add(SignerInfoIssue.UNKNOWN_SIGNATURE_ALGORITHM);
      log.error("Couldn't determine signature algorithm", e);
    }
    catch (ParseException e)
    {
      signature.getSignerInfoIssueList().add(SignerInfoIssue.PARSE_ERROR);
      log.error("Couldn't parse the signature algorithm identifier ASN.1 structure", e);
    }
    // The signature value must be set before the unsigned attributes are processed:
    // counter-signatures and signature timestamps read it as their timestamped content.
    signature.setSignatureValue(si.getSignature().getOctets());
    // The claimed signing time comes from the signingTime signed attribute and is left unset when
    // that attribute is missing.
    Date signingTime = getSigningTime(contentInfo, si);
    if (signingTime != null)
    {
      signature.setSigningTime(SVPFactory.createTypedDate(signingTime, DateType.CLAIMED_SIGNING_TIME));
    }
    // Runs before the signed attributes are processed, because it picks the content source and
    // signature type from the message digest.
    calculateSignedContentParts(si, signature, parent);
    if (certSet != null)
    {
      // Only the first certificate matching the signer identifier is used; further matches are
      // ignored.
      List<FlatCertificate> certs = certSet.getMatchingCertificates(si.getSid());
      if (!certs.isEmpty())
      {
        FlatCertificate flatCert = certs.get(0);
        X509Certificate cert;
        try
        {
          cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(flatCert.getEncoded()));
          signature.setSigningCertificate(new X509CertificateImpl(cert));
        }
        catch (CertificateException e)
        {
          signature.getSignerInfoIssueList().add(SignerInfoIssue.CANNOT_RECREATE_SIGNING_CERTIFICATE);
          log.error("Couldn't recreate signing certificate", e);
        }
      }
    }
    // This issue is recorded before the reference-based fallback runs, so it stays in the list
    // even when that fallback finds a certificate.
    if (signature.getSigningCertificate() == null)
    {
      signature.getSignerInfoIssueList().add(SignerInfoIssue.NO_MATCHING_SIGNING_CERTIFICATE);
      log.error("Couldn't determine signing certificate");
    }
    SignedAttributes signedAttributes = si.getSignedAttributes();
    if (signedAttributes != null)
    {
      processSignedAttributes(signedAttributes, signature);
    }
    UnsignedAttributes unsignedAttributes = si.getUnsignedAttributes();
    if (unsignedAttributes != null)
    {
      processUnsignedAttributes(si, unsignedAttributes, signature);
    }

    // The fallback runs after the unsigned attributes, so certificates from certificate-values
    // attributes can be matched too.
    if (signature.getSigningCertificate() == null)
    {
      determineSigningCertificateFromReferences(signature);
    }
    return signature;
  }

  /**
   * Matches only the first signing-certificate reference against every attached certificate and
   * takes the first hit. A missing reference, no attachments or no match are each just logged.
   */
  private void determineSigningCertificateFromReferences(CMSSignature signature)
  {
    List<CertificateReference> signingCertificateRefs = signature.getSigningCertificateReferences();
    if (signingCertificateRefs == null || signingCertificateRefs.isEmpty())
    {
      log.error("Couldn't find signing certificate reference");
      return;
    }
    CertificateReference ref = signingCertificateRefs.get(0);
    if (attachedCertificates == null)
    {
      log.error("Couldn't find signing certificate");
      return;
    }
    for (SignatureValidationDataAttachment<X509Certificate> cert : attachedCertificates)
    {
      X509Certificate value = cert.getValue();
      if (ref.isReferenced(value))
      {
        signature.setSigningCertificate(new X509CertificateImpl(value));
        return;
      }
    }
    log.error("Couldn't find signing certificate");
  }

  /**
   * Collects the signed content bytes, the signing-certificate references, content timestamps,
   * content type, message digest, attribute certificates and the attribute summary from the signed
   * attributes.
   */
  private void processSignedAttributes(SignedAttributes signedAttributes, CMSSignature signature)
  {
    byte[] bytes = signedAttributes.asByteArray();
    // CMS computes the signature over the signed attributes encoded with the SET OF tag, not the
    // implicit context tag they carry inside SignerInfo. So the first byte is replaced when they
    // were read implicitly, and an empty array is left alone.
    if (bytes.length > 0 && signedAttributes.isImplicit())
    {
      bytes[0] = (byte)0x31;
    }
    // den signierten Inhalt liefern
    signature.setSignedContent(new ByteArrayDocument(bytes));
    // The version 2 signing-certificate attribute is used first; the version 1 attribute is read
    // only if it is absent.
    SigningCertificate signingCertificate = (SigningCertificate)signedAttributes.getValue(SignedAttribute.SIGNING_CERTIFICATE_V2);
    if (signingCertificate == null)
    {
      signingCertificate = (SigningCertificate)signedAttributes.getValue(SignedAttribute.signingCertificate);
    }
    // Stays null when no cert ID yields a reference, and null is also what is stored on the
    // signature.
    List<CertificateReference> references = null;
    if (signingCertificate != null)
    {
      List<ESSCertID> certIDs = signingCertificate.getCertIDs();
      if (certIDs != null)
      {
        for (ESSCertID certID : certIDs)
        {
          CertificateReference ref = ASN1Util.createCertificateReference(certID, algorithmManager);
          if (ref != null)
          {
            if (references == null)
            {
              references = new ArrayList<>();
            }
            references.add(ref);
          }
        }
      }
    }
    signature.setSigningCertificateReferences(references);
    // Content timestamps cover the signed data itself, so each one gets the shared signed content.
    // Passing null avoids changing the signature type.
    TimeStampToken contentTS = (TimeStampToken)signedAttributes.getValue(Attribute.CONTENT_TIME_STAMP);
    if (contentTS != null)
    {
      List<TimestampedObject> contentTimestamps = parseTimestamp(contentTS);
      if (contentTimestamps != null && !contentTimestamps.isEmpty())
      {
        for (TimestampedObject to : contentTimestamps)
        {
          StreamProvider content = getSignedContent(null);
          to.setTimestampedContent(content);
        }
        signature.setSignedDataTimestamps(contentTimestamps);
      }
    }
    OBJECTIDENTIFIER contentType = (OBJECTIDENTIFIER)signedAttributes.getValue(SignedAttribute.contentType);
    signature.setContentType(contentType);
    OCTETSTRING messageDigest = (OCTETSTRING)signedAttributes.getValue(SignedAttribute.messageDigest);
    if (messageDigest != null)
    {
      signature.setMessageDigest(messageDigest.getOctets());
    }
    // Attribute certificates come from three different signed attributes, and all of them end up
    // in the same ordered set on the signature.
    addAttributeCertificates(signature, signedAttributes.getValues(SignedAttribute.attributeCertificate));
    addNewAttributeCertificates(signature, signedAttributes.getValues(OBJECTIDENTIFIER.valueOf(PKCSObjectIdentifiers.id_aa_ets_signerAttr.getId())));
    addENAttributeCertificates(signature, signedAttributes.getValues(SignedAttribute.SIGNER_ATTRIBUTES_V2));
    // Produces the attribute summary that processUnsignedAttributes later extends with the
    // unsigned attributes.
    SignatureAttributesType sigAtters = SignatureAttributesGenerator.createSignatureAttributes(signedAttributes.getAttributes());

    signature.setSignatureAttributes(sigAtters);
  }

  /**
   * Every value is cast to AttributeCertificate without a type check.
   */
  private static void addAttributeCertificates(CMSSignature signature, List<ANY> values)
  {
    if (values != null)
    {
      for (ANY attribute : values)
      {
        AttributeCertificate ac = (AttributeCertificate)attribute;
        addAttributeCertificate(signature, ac);
      }
    }
  }

  /**
   * Uses the default factory, which yields plain timestamped objects.
   */
  private List<TimestampedObject> parseTimestamp(TimeStampToken tsp)
  {
    return parseTimestamps(tsp, new DefaultTimestampFactory());
  }

  /**
   * Treats the token's content as SignedData and lets TSPParser build one timestamp per signer
   * info through the factory, so callers pick the timestamp subtype.
   */
  private <T extends WritableTimestamp<S>, S extends WritableSignature> List<T> parseTimestamps(TimeStampToken tsp,
      TimestampFactory<T, S> factory)
  {
    TSPParser parser = new TSPParser(algorithmManager);
    return parser.parse((de.dalrefen.ci.asn1.cms.SignedData)tsp.getContent(), null, factory);
  }

  /**
   * The order matters: certificate and revocation values go into the shared collections before the
   * timestamps are parsed and handed those collections. The attribute summary is merged last.
   */
  private void processUnsignedAttributes(SignerInfo si, UnsignedAttributes unsignedAttributes, CMSSignature signature)
  {
    // Bearbeite Counter Signatures
    List<ANY> counterSignatures = unsignedAttributes.getValues(Attribute.COUNTER_SIGNATURE);
    if (counterSignatures != null)
    {
      List<AdESSignature> counterSignaturesList = new ArrayList<>();
      for (ANY counterSignature : counterSignatures)
      {
        // Recursion with this signature as parent makes each counter-signature cover this
        // signature's value. Each value is cast to SignerInfo unchecked.
        CMSSignature cs = processSignerInfo((SignerInfo)counterSignature, signature);
        counterSignaturesList.add(cs);
      }
      if (!counterSignaturesList.isEmpty())
      {
        signature.setCounterSignatures(Collections.unmodifiableList(counterSignaturesList));
      }
    }
    // Bearbeite Certificate Refs
    List<ANY> refs = unsignedAttributes.getValues(Attribute.CERTIFICATE_REFS);
    // Each of these three helpers returns at once when its attribute is absent.
    processCompleteCertificateRefs(signature, refs);
    // Bearbeite Certificate Values
    List<ANY> certValues = unsignedAttributes.getValues(Attribute.CERT_VALUES);
    processCertificateValues(certValues);
    // Bearbeite Revocation Values
    List<ANY> revocationValues = unsignedAttributes.getValues(Attribute.REVOCATION_VALUES);
    processRevocationValues(revocationValues);
    // Bearbeite CAdES-T Timestamps
    List<ANY> timestampToken = unsignedAttributes.getValues(ContentType.id_aa_timeStampToken);
    List<TimestampedObject> timestamps = null;
    if (timestampToken != null)
    {
      for (ANY attribute : timestampToken)
      {
        if (attribute instanceof TimeStampToken)
        {
          TimeStampToken tst = (TimeStampToken)attribute;
          List<TimestampedObject> tmpTimestamps = parseTimestamp(tst);
          // attach timestamped content
          for (TimestampedObject to : tmpTimestamps)
          {
            // A signature timestamp covers the raw signature value, so each one gets its own
            // stream over those bytes.
            ByteArrayStreamProvider bais = new ByteArrayStreamProvider(signature.getSignatureValue());
            to.setTimestampedContent(bais);
            to.setAttachedCertificates(attachedCertificates);
            to.setAttachedCRLs(attachedCRLs);
            to.setAttachedOCSPValues(attachedOCSPs);
          }
          // The first token's list is kept and later lists are appended to it. With no token, null
          // is stored on the signature.
          if (timestamps == null)
          {
            timestamps = tmpTimestamps;
          }
          else
          {
            timestamps.addAll(tmpTimestamps);
          }
        }
      }
    }
    signature.setSignatureTimestamps(timestamps);
    // Bearbeite CAdES-C Timestamps
    List<ANY> cadesCTimestamps = unsignedAttributes.getValues(Attribute.ESC_TIMESTAMP_TOKEN);
    // These timestamps cover the signature value together with the timestamp tokens and the
    // certificate and revocation references.
    processCAdES_C_Timestamps(si, unsignedAttributes, signature, cadesCTimestamps);
    // Bearbeite CertCRL Timestamps
    List<ANY> certTimestamps = unsignedAttributes.getValues(Attribute.CERTCRLTIMESTAMP);
    // These timestamps cover only the certificate and revocation references.
    processCertCRLTimestamps(unsignedAttributes, signature, certTimestamps);
    // Bearbeite ArchiveTimestamps
    List<CAdESArchiveTimestamp> archiveTimestamps = processArchiveTimestamps(unsignedAttributes, si);
    if (archiveTimestamps != null)
    {
      archiveTimestamps.forEach(x -> x.setSignature(signature));
      signature.setArchiveTimestamps(archiveTimestamps);
    }
    // May set null when the signature has no evidence-record attributes.
    signature.setEvidenceRecords(processEvidenceRecords(unsignedAttributes));

    SignatureAttributesType unsignedSigAttrs = SignatureAttributesGenerator.createSignatureAttributes(unsignedAttributes.getAttributes());

    // Without a signed-attribute summary, such as for a signer with no signed attributes, the
    // unsigned summary is used as it is. Otherwise its entries are appended to the existing list.
    SignatureAttributesType signatureAttributes = signature.getSignatureAttributes();
    if (signatureAttributes == null)
    {
      signature.setSignatureAttributes(unsignedSigAttrs);
    }
    else
    {
      List<JAXBElement<? extends AttributeBaseType>> sigAtters = signatureAttributes.getSigningTimeOrSigningCertificateOrDataObjectFormat();
      sigAtters.addAll(unsignedSigAttrs.getSigningTimeOrSigningCertificateOrDataObjectFormat());

    }
  }

  /**
   * Parses the external evidence records first, then the internal ones, and numbers them
   * consecutively across both kinds.
   */
  private List<EvidenceRecord> processEvidenceRecords(UnsignedAttributes unsignedAttributes)
  {
    List<EvidenceRecord> resultList = null;
    // erExternal
    List<ANY> evidenceRecords = unsignedAttributes.getValues(Attribute.ID_AA_ER_EXTERNAL);
    int numEvidenceRecords = 0;
    // The external records start at index 0.
    List<EvidenceRecord> createdEvidenceRecords = createEvidenceRecords(evidenceRecords, numEvidenceRecords, true);
    resultList = createdEvidenceRecords;
    if (resultList != null)
    {
      // Moves the starting index past the external records. With 2 external records, the internal
      // ones are numbered from 2.
      numEvidenceRecords += resultList.size();
    }

    // erInternal
    evidenceRecords = unsignedAttributes.getValues(Attribute.ID_AA_ER_INTERNAL);
    // The internal records carry no request contents as expected secured data.
    createdEvidenceRecords = createEvidenceRecords(evidenceRecords, numEvidenceRecords, false);
    if (createdEvidenceRecords != null)
    {
      if (resultList == null)
      {
        resultList = createdEvidenceRecords;
      }
      else
      {
        resultList.addAll(createdEvidenceRecords);
      }
    }
    return resultList;
  }

  /**
   * Gets all archive timestamps from unsigned attributes
   *
   * @param attributes the unsigned attributes in which the archive timestamps are embedded
   * @param si the signer info the archive timestamps belong to
   * @return all archiveTimestamps that are contained in the unsigned attributes.
   */
  private List<CAdESArchiveTimestamp> processArchiveTimestamps(UnsignedAttributes attributes, SignerInfo si)
  {
    // Each matching attribute adds every archive timestamp parsed from its values to the shared
    // list.
    BiConsumer<SignedAttribute, List<CAdESArchiveTimestamp>> consumer = (x, y) -> y.addAll(parseArchiveTimestamp(x, si));
    List<CAdESArchiveTimestamp> resultList = null;
    Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributesByOid = attributes.getAttributes();
    List<SignedAttribute> atst = attributesByOid.get(Attribute.ARCHIVE_TIMESTAMP_V1);
    // Versions 1, 2 and 3 are processed in that order, and the result keeps that order.
    resultList = processAnyList(atst, resultList, consumer);
    atst = attributesByOid.get(Attribute.ARCHIVE_TIMESTAMP_V2);
    resultList = processAnyList(atst, resultList, consumer);
    atst = attributesByOid.get(Attribute.ARCHIVE_TIMESTAMP_V3);
    resultList = processAnyList(atst, resultList, consumer);
    // Null when no archive timestamp attribute of any version exists.
    return resultList;
  }

  /**
   * Parses every value of one archive timestamp attribute. The factory binds each timestamp to the
   * attribute and value it came from, and each timestamp is then given the data its imprint is
   * checked against.
   */
  private List<CAdESArchiveTimestamp> parseArchiveTimestamp(SignedAttribute sa, SignerInfo si)
  {
    List<ANY> values = sa.getValues();
    List<CAdESArchiveTimestamp> timestamps = new ArrayList<>();
    for (final ANY attribute : values)
    {
      // Each value is cast to TimeStampToken without a check.
      List<CAdESArchiveTimestamp> parseArchiveTimestamp = parseTimestamps((TimeStampToken)attribute, new CAdESArchiveTimestampFactory(sa, attribute));
      timestamps.addAll(parseArchiveTimestamp);
    }
    // The content type, the signed content and the signer info fields feed the archive digest
    // computation below.
    OBJECTIDENTIFIER contentType = signedData.getEncapsulatedContentInfo().getContentType();
    for (CAdESArchiveTimestamp timestamp : timestamps)
    {
      timestamp.setAttachedCertificates(attachedCertificates);
      timestamp.setAttachedCRLs(attachedCRLs);
      timestamp.setAttachedOCSPValues(attachedOCSPs);
      List<AtsHashIndex> atsHashIndizes = timestamp.getAtsHashIndizes();
      AtsHashIndex atsHashIndex = null;
      // Only the first ATS hash index is used; null is passed when the timestamp has none.
      if (atsHashIndizes != null && !atsHashIndizes.isEmpty())
      {
        atsHashIndex = atsHashIndizes.get(0);
      }

      // The digest input is assembled from the signer info parts and the shared signed content.
      // The timestamp's own imprint algorithm is passed along.
      timestamp.setTimestampedContent(new CadesArchiveTimestampMessageDigest(contentType,
                                                                             getSignedContent(null),
                                                                             si.getVersion(),
                                                                             si.getSid(),
                                                                             si.getDigestAlgorithm(),
                                                                             si.getSignedAttributes(),
                                                                             si.getDigestEncryptionAlgorithm(),
                                                                             si.getSignature(),
                                                                             atsHashIndex,
                                                                             timestamp.getMessageImprintHashAlgorithm()));

    }
    return timestamps;
  }

  /**
   * Builds one EvidenceRecord per value. Each one expects the signature bytes as filtered for its
   * index as secured data, and external records also expect the request contents. Returns null for
   * a null or empty list, or when the signature document cannot be read.
   */
  public List<EvidenceRecord> createEvidenceRecords(final List<ANY> evidenceRecords,
                                                    int numEvidenceRecords,
                                                    boolean external)
  {
    if (evidenceRecords == null || evidenceRecords.isEmpty())
    {
      return null;
    }
    EvidenceRecordCreator creator = new EvidenceRecordCreator(algorithmManager);
    List<EvidenceRecord> resultList = new ArrayList<>();
    byte[] encoded = null;
    // The whole signature document is read once and shared by the filters for all records.
    try (InputStream is = doc.getInputStream())
    {
      encoded = IOUtils.toByteArray(is);
    }
    catch (IOException e1)
    {
      log.warn("Can't read signature", e1);
      return null;
    }
    for (ANY any : evidenceRecords)
    {
      EvidenceRecord er = creator.create((de.dalrefen.ci.asn1.er.EvidenceRecord)any);
      // The post-increment gives each record its own index: starting at 2, the records get 2, 3
      // and so on.
      EvidenceRecordFilter filter = new EvidenceRecordFilter(encoded, numEvidenceRecords++);
      try
      {
        EvidenceRecordFilterResult filterEvidenceRecords = filter.filterEvidenceRecords();
        List<StreamProvider> expectedValues = new ArrayList<>();
        // The filtered signature bytes always come first in the expected list.
        expectedValues.add(new ByteArrayDocument(filterEvidenceRecords.getSignature()));
        er.setExpectedSecuredData(expectedValues);
        // Only external records also cover the request's content documents, appended after the
        // signature.
        if (external)
        {
          List< ? extends Document> contents = sda.getContents();
          if (contents != null)
          {
            expectedValues.addAll(contents);
          }
        }
      }
      catch (CMSException | IOException e)
      {
        log.info("");
      }
      resultList.add(er);

    }
    return resultList;
  }

  /**
   * Generic merge step: creates the target list only when the attribute list is non-empty and
   * feeds each attribute to the consumer. It returns the list, which may still be null.
   */
  private <T> List<T> processAnyList(List<SignedAttribute> archiveTimestamps, List<T> currentTimestamps,
                                     BiConsumer<SignedAttribute, List<T>> consumer)
  {
    if (archiveTimestamps != null && !archiveTimestamps.isEmpty())
    {
      if (currentTimestamps == null)
      {
        currentTimestamps = new ArrayList<>();
      }
      // The lambda needs an effectively final variable, so the possibly new list is copied into
      // one.
      List<T> result = currentTimestamps;
      archiveTimestamps.forEach(x -> consumer.accept(x, result));
    }
    return currentTimestamps;
  }

  /**
   * Binds every certificate/CRL timestamp to the concatenated value bytes of all certificate-refs
   * attributes, followed by those of all revocation-refs attributes.
   */
  private void processCertCRLTimestamps(UnsignedAttributes unsignedAttributes, CMSSignature signature, List<ANY> certTimestamps)
  {
    if (certTimestamps == null)
    {
      return;
    }
    Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = unsignedAttributes.getAttributes();
    // For example, refs values of 10 and 20 bytes give a 30-byte buffer. When neither attribute is
    // present, the timestamped data is an empty array.
    List<SignedAttribute> tmpList = attributes.get(Attribute.CERTIFICATE_REFS);
    List<byte[]> dataToTimestamp = new ArrayList<>();
    int length = 0;
    if (tmpList != null)
    {
      for (SignedAttribute sa : tmpList)
      {
        byte[] data = sa.getValueAsByteArray();
        dataToTimestamp.add(data);
        length += data.length;
      }
    }
    tmpList = attributes.get(Attribute.REVOCATION_REFS);
    if (tmpList != null)
    {
      for (SignedAttribute sa : tmpList)
      {
        byte[] data = sa.getValueAsByteArray();
        dataToTimestamp.add(data);
        length += data.length;
      }
    }
    // The capacity is exactly the summed length, so after all puts the backing array is the full
    // concatenation.
    ByteBuffer bb = ByteBuffer.allocate(length);
    for (byte[] data : dataToTimestamp)
    {
      bb.put(data);
    }
    byte[] completeTimestampedData = bb.array();
    List<TimestampedObject> certCRLTimestamps = new ArrayList<>();
    for (final ANY attribute : certTimestamps)
    {
      SignatureTimeStampToken stst = (SignatureTimeStampToken)attribute;
      List<TimestampedObject> timestamps = parseTimestamp(stst);
      if (timestamps != null)
      {
        for (TimestampedObject to : timestamps)
        {
          certCRLTimestamps.add(to);
          // All timestamps share one byte array, each through its own stream provider.
          to.setTimestampedContent(new ByteArrayStreamProvider(completeTimestampedData));
        }
      }
    }
    // An empty result leaves the signature's previous value untouched instead of storing an empty
    // list.
    if (!certCRLTimestamps.isEmpty())
    {
      signature.setCertCRLTimestamps(certCRLTimestamps);
    }
  }

  /**
   * Binds every CAdES-C timestamp to the signature value followed by the value bytes of the
   * timestamp-token, certificate-refs and revocation-refs attributes, in that order.
   */
  private void processCAdES_C_Timestamps(SignerInfo si, UnsignedAttributes unsignedAttributes, CMSSignature signature,
                                         List<ANY> cadesCTimestamps)
  {
    if (cadesCTimestamps == null)
    {
      return;
    }
    List<byte[]> timestampedData = new ArrayList<>();
    int timestampedDataLength = 0;
    // The signature value always leads, so the data is never empty even when no other attribute is
    // present.
    byte[] data = si.getSignature().getOctets();
    timestampedData.add(data);
    timestampedDataLength += data.length;
    Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = unsignedAttributes.getAttributes();
    // Attributes are appended per kind, so their bytes follow the kind order and not their order
    // in the encoding.
    List<SignedAttribute> tmpList = attributes.get(ContentType.id_aa_timeStampToken);
    List<SignedAttribute> dataToTimestamp = new ArrayList<>();
    if (tmpList != null)
    {
      dataToTimestamp.addAll(tmpList);
    }
    tmpList = attributes.get(Attribute.CERTIFICATE_REFS);
    if (tmpList != null)
    {
      dataToTimestamp.addAll(tmpList);
    }
    tmpList = attributes.get(Attribute.REVOCATION_REFS);
    if (tmpList != null)
    {
      dataToTimestamp.addAll(tmpList);
    }
    for (ANY attribute : dataToTimestamp)
    {
      data = attribute.getValueAsByteArray();
      timestampedData.add(data);
      timestampedDataLength += data.length;
    }
    // For example, a 256-byte signature value plus 1000 bytes of attribute values gives a
    // 1256-byte buffer.
    ByteBuffer bb = ByteBuffer.allocate(timestampedDataLength);
    for (byte[] d : timestampedData)
    {
      bb.put(d);
    }
    byte[] completeTimestampedData = bb.array();
    List<TimestampedObject> cadesCTsps = new ArrayList<>();
    for (final ANY attribute : cadesCTimestamps)
    {
      SignatureTimeStampToken stst = (SignatureTimeStampToken)attribute;
      List<TimestampedObject> timestamps = parseTimestamp(stst);
      if (timestamps != null)
      {
        for (TimestampedObject to : timestamps)
        {
          cadesCTsps.add(to);
          // All timestamps in this call share the one concatenated array.
          to.setTimestampedContent(new ByteArrayStreamProvider(completeTimestampedData));
        }
      }
    }
    if (!cadesCTsps.isEmpty())
    {
      signature.setCadesCTimestamps(cadesCTsps);
    }
  }

  /**
   * Adds the CRLs and basic OCSP responses from every revocation-values attribute to the shared
   * collections. Each attribute is cast to RevocationValues unchecked.
   */
  private void processRevocationValues(List<ANY> revocationValues)
  {
    if (revocationValues == null)
    {
      return;
    }
    for (ANY attribute : revocationValues)
    {
      RevocationValues revoValues = (RevocationValues)attribute;
      // Bearbeite CRLs
      List<CertificateList> crls = revoValues.getCrlVals();
      if (crls != null)
      {
        for (CertificateList crl : crls)
        {
          addCRLValue(crl);
        }
      }
      // Bearbeite OCSP Responses
      List<BasicOCSPResponse> ocsps = revoValues.getOcspVals();
      if (ocsps != null)
      {
        for (BasicOCSPResponse ocsp : ocsps)
        {
          addAttachedBasicOCSPResp(ocsp);
        }
      }
    }
  }

  /**
   * Turns a basic response into a full Bouncy Castle OCSPResp by wrapping its encoding in
   * ResponseBytes under the basic-response OID, inside a response with status value 0.
   */
  private void addAttachedBasicOCSPResp(BasicOCSPResponse ocsp)
  {
    // Construct an org.bouncycastle.asn1.ocsp.ResponseBytes...
    ResponseBytes rb = new ResponseBytes(new ASN1ObjectIdentifier(BasicOCSPResponse.OID_BASIC_OCSP_RESPONSE.getOID()),
            new DEROctetString(ocsp.getEncoded()));
    // ... and an org.bouncycastle.asn1.ocsp.OCSPResponse from it...
    org.bouncycastle.asn1.ocsp.OCSPResponse ocspResp = new org.bouncycastle.asn1.ocsp.OCSPResponse(new OCSPResponseStatus(0), rb);
    // ... and finally a org.bouncycastle.cert.ocsp.OCSPResp
    OCSPResp resp = new OCSPResp(ocspResp);
    // Both full and wrapped basic responses end up in the same list.
    addAttachedOCSPResp(resp);
  }

  /**
   * Creates the list on first use, so it stays null until an OCSP response exists.
   */
  private void addAttachedOCSPResp(OCSPResp resp)
  {
    if (attachedOCSPs == null)
    {
      attachedOCSPs = new ArrayList<>();
    }
    attachedOCSPs.add(new CAdESValidationData<>(resp));
  }

  /**
   * Adds every certificate from each certificate-values attribute to the shared set through the
   * same conversion as the certificates field.
   */
  private void processCertificateValues(List<ANY> certValues)
  {
    if (certValues == null)
    {
      return;
    }
    for (ANY attribute : certValues)
    {
      CertificateValues cv = (CertificateValues)attribute;
      List<Certificate> certificates = cv.getCertificates();
      for (Certificate cert : certificates)
      {
        addAttachedCertificate(cert);
      }
    }
  }

  /**
   * Collects a reference for every OtherCertID in all complete-certificate-refs attributes.
   * Attributes without cert refs are skipped, and nothing is stored when the list ends up empty.
   */
  private void processCompleteCertificateRefs(CMSSignature signature, List<ANY> refs)
  {
    if (refs == null)
    {
      return;
    }
    List<CertificateReference> references = new ArrayList<>();
    for (ANY value : refs)
    {
      CompleteCertificateRefs crefs = (CompleteCertificateRefs)value;
      List<OtherCertID> certRefs = crefs.getCertRefs();
      if (certRefs == null)
      {
        continue;
      }
      for (OtherCertID certRef : certRefs)
      {
        // The result of the reference helper is added without a null check.
        CertificateReference ref = CAdESUtil.createCertificateReference(certRef, algorithmManager);
        references.add(ref);
      }
    }
    if (!references.isEmpty())
    {
      signature.setCompleteCertificateReferences(references);
    }
  }

  /**
   * Picks where the signed content comes from and which digest applies, then stores a single
   * content part on the signature. Parts are shared between detached signatures over the same
   * content that use the same digest algorithm.
   */
  private void calculateSignedContentParts(SignerInfo si, CMSSignature signature, CMSSignature parent)
  {
    SignedAttributes sa = si.getSignedAttributes();
    // Without signed attributes there is no message digest, so MISSING_CONTENT is recorded and no
    // content part is set.
    if (sa == null)
    {
      signature.getSignerInfoIssueList().add(SignerInfoIssue.MISSING_CONTENT);
      log.error("Couldn't find any signed content");
      return;
    }
    // find signed content
    OCTETSTRING digestString = (OCTETSTRING)sa.getValue(SignedAttribute.messageDigest);
    if (digestString == null)
    {
      signature.getSignerInfoIssueList().add(SignerInfoIssue.MISSING_CONTENT);
      log.error("Couldn't find the message digest attribute");
      return;
    }
    byte[] digest = digestString.getOctets();
    StreamProvider contentData = null;
    byte[] hashValue = null;
    // A counter-signature covers its parent's signature value; that counts as enveloped content
    // here.
    if (parent != null)
    {
      byte[] signatureValue = parent.getSignatureValue();
      contentData = new ByteArrayStreamProvider(signatureValue);
      signature.setSignatureType(SignatureType.ENVELOPED);
    }
    else if (sda != null && sda.getHashValues() != null && !sda.getHashValues().isEmpty())
    {
      // A precomputed hash in the request stands in for the content, so there is no content
      // stream. Only the first hash value is used, and it later becomes the calculated digest.
      hashValue = sda.getHashValues().get(0);
      signature.setSignatureType(SignatureType.DETACHED);
    }
    else
    {
      // try to find content
      contentData = getSignedContent(signature);
    }
    // Resolves the digest algorithm from the SignerInfo's OID. A null result would fail the
    // sibling comparison and leave the new part without a usable algorithm.
    DigestAlgorithm algorithm = algorithmManager.getDigestAlgorithmByOID(si.getDigestAlgorithm().getOID().getOID());

    SignedContentPart contentPart = null;
    // find if this content is already part of signed document...
    if (sda instanceof DetachedSignedData)
    {
      // Scans the detached signatures over the same content for a part with the same digest
      // algorithm OID, so the content is digested once per algorithm.
      Iterator<?> iterator = ((DetachedSignedData)sda).getOnSameContent().iterator();
      while (iterator.hasNext())
      {
        final DetachedSignedData other = (DetachedSignedData)iterator.next();
        SignedContentPart signedContentPart = other.getSignedContentPart();
        if (signedContentPart == null)
        {
          continue;
        }
        if (!algorithm.getOID().equals(signedContentPart.getDigestAlgorithm().getOID()))
        {
          continue;
        }
        // we have found a part for this algorithm.
        contentPart = signedContentPart;
        break;
      }
    }
    // part is new, add part.
    if (contentPart == null)
    {
      // A new part starts from the chosen content and the claimed digest.
      contentPart = new BaseSignedContentPart(contentData, digest, algorithm);
      // Registering the part on the request lets later detached signatures over the same content
      // reuse it.
      if (sda instanceof DetachedSignedData)
      {
        ((DetachedSignedData)sda).setSignedContentPart(contentPart);
      }
    }
    // The precomputed hash is applied even to a part reused from a sibling.
    if (hashValue != null)
    {
      contentPart.setCalculatedDigest(hashValue);
    }
    // The part is named after the first request document when one exists.
    if (sda != null && sda.getContents() != null && !sda.getContents().isEmpty() && sda.getContents().get(0) != null)
    {
      contentPart.setContentName(sda.getContents().get(0).getName());
    }

    signature.setSignedContentParts(Collections.singletonList(contentPart));
  }

  /**
   * Resolves the signed content once and caches it in signedContentData and signatureType. With a
   * non-null signature it also sets that signature's type. A call that finds no content caches
   * null, so the next call analyses the content info again.
   */
  private StreamProvider getSignedContent(CMSSignature signature)
  {
    // Cache hit: later signatures get the type computed on the first call.
    if (signedContentData != null)
    {
      if (signature != null)
      {
        signature.setSignatureType(signatureType);
      }
      return signedContentData;
    }
    SignatureType type = null;
    signedContentData = null;
    ANY content = contentInfo.getContent();
    // Each analysis replaces the list of included files registered on the result.
    includedFiles = new ArrayList<>();
    result.setIncludedFilesToValidate(includedFiles);
    File linkedContent = contentInfo.getLinkedContent();
    List< ? extends Document> contentFromRequest = null;
    if (sda != null)
    {
      contentFromRequest = sda.getContents();
    }
    // analyze whats inside this CMS document
    if (content instanceof OCTETSTRING && (contentFromRequest == null || contentFromRequest.isEmpty()))
    {
      // seems there was an octetstring directly within this document
      OCTETSTRING os = (OCTETSTRING)content;
      // Content in the CMS itself wins only when the request supplies no content documents. It is
      // exposed as a document named after the signature plus a suffix.
      String name = result.getName() + "_enveloped_content";
      OCTETSTRINGDocument contentDoc = new OCTETSTRINGDocument(os, name, name);
      signedContentData = contentDoc;
      includedFiles.add(contentDoc);
      type = SignatureType.ENVELOPED;
    }
    else if (contentFromRequest != null && !contentFromRequest.isEmpty())
    {
      // this might happen for detached signatures.
      signedContentData = new ConcatenatedDocumentInputStreamProvider((List)contentFromRequest);
      for (Document document : contentFromRequest)
      {
        includedFiles.add(document);
      }
      // Request documents take precedence over both encapsulated and linked content and are read
      // as one concatenated stream.
      type = SignatureType.DETACHED;
    }
    else if (linkedContent != null)
    {
      // content linked from the file system, treated as detached signature
      signedContentData = new FileStreamProvider(linkedContent);
      includedFiles.add(new FileDocumentImpl(linkedContent, linkedContent.getName()));
      type = SignatureType.DETACHED;
    }
    // No content from any source still counts as detached, with a null content stream.
    if (signedContentData == null)
    {
      type = SignatureType.DETACHED;
    }
    if (signature != null)
    {
      signature.setSignatureType(type);
    }
    // Cached alongside the content so that cache hits can report the type.
    signatureType = type;
    return signedContentData;
  }

  /**
   * Gathers the attribute certificates from the certified attributes of every version 2
   * signer-attributes value. Values of other types, absent lists and null certificates are
   * skipped.
   */
  private void addENAttributeCertificates(CMSSignature signature, List<ANY> values)
  {
    if (values == null || values.isEmpty())
    {
      return;
    }
    for (ANY value : values)
    {
      if (value instanceof SignerAttributeV2)
      {
        SignerAttributeV2 signerAttributeV2 = (SignerAttributeV2)value;
        List<CertifiedAttributesV2> certifiedAttributes = signerAttributeV2.getCertifiedAttributes();
        if (certifiedAttributes != null)
        {
          for (CertifiedAttributesV2 certifiedAttribute : certifiedAttributes)
          {
            AttributeCertificate ac = certifiedAttribute.getAttributeCertificate();
            if (ac != null)
            {
              addAttributeCertificate(signature, ac);
            }
          }
        }
      }
    }
  }

  /**
   * Gathers every attribute certificate from signer-attributes values. Values of other types are
   * skipped, and the certified-attributes list is iterated without a null check.
   */
  private static void addNewAttributeCertificates(CMSSignature signature, List<ANY> values)
  {
    if (values == null || values.isEmpty())
    {
      return;
    }
    for (ANY value : values)
    {
      if (value instanceof SignerAttribute)
      {
        SignerAttribute signerAttribute = (SignerAttribute)value;
        for (AttributeCertificate ac : signerAttribute.getCertifiedAttributes())
        {
          addAttributeCertificate(signature, ac);
        }
      }
    }
  }

  /**
   * Adds one attribute certificate, converted to Bouncy Castle form, to the signature's set. Null
   * input is ignored.
   */
  private static void addAttributeCertificate(CMSSignature signature, AttributeCertificate value)
  {
    if (value == null)
    {
      return;
    }
    // The set is created on first use; a LinkedHashSet keeps insertion order and drops equal
    // certificates.
    Set<org.bouncycastle.asn1.x509.AttributeCertificate> attributeCertificates = signature.getAttributeCertificates();
    if (attributeCertificates == null)
    {
      attributeCertificates = new LinkedHashSet<>();
    }
    // Writes the set back every time, which also covers the case where a new set was just created.
    attributeCertificates.add(org.bouncycastle.asn1.x509.AttributeCertificate.getInstance(value.getEncoded()));
    signature.setAttributeCertificates(attributeCertificates);
  }

  /**
   * Takes the generation time when the encapsulated content is time-stamp token info, and the
   * signingTime signed attribute otherwise. Returns null when neither yields a time.
   */
  private static Date getSigningTime(EncapsulatedContentInfo contentInfo, SignerInfo signerInfo)
  {
    Time genTime;
    if (ContentType.id_ct_TSTInfo.equals(contentInfo.getContentType()))
    {
      TSTInfo tst = (TSTInfo)contentInfo.getContent();
      genTime = tst.getGenTime();
    }
    else
    {
      genTime = (Time)signerInfo.getSignedAttributeValue(SignedAttribute.signingTime);
    }
    return genTime == null ? null : genTime.getDate();
  }

  /**
   * Factory that TSPParser uses to create archive timestamps carrying the attribute and the value
   * they were parsed from. The digest computation can then locate them among the unsigned
   * attributes.
   */
  private class CAdESArchiveTimestampFactory implements TimestampFactory<CAdESArchiveTimestamp, BaseSignature>
  {

    private SignedAttribute signedAttribute;

    private ANY attributeValue;

    /**
     * Each attribute value gets its own factory, so every timestamp points at the exact value it
     * came from.
     */
    public CAdESArchiveTimestampFactory(SignedAttribute signedAttribute, ANY attributeValue)
    {
      this.signedAttribute = signedAttribute;
      this.attributeValue = attributeValue;
    }

    @Override
    public CAdESArchiveTimestamp createNewTimestamp()
    {
      return new CAdESArchiveTimestamp(signedAttribute, attributeValue);
    }

  }
}
