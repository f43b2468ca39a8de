/*
 * Parses a PDF signature whose CMS container signs the document content detached, and builds a
 * PAdESSignature from it. The CMS object is read from the signature dictionary and its signed
 * attributes are copied into the report attributes. Compliance checks then collect messages into a
 * ValidationResult without stopping the parse. The CAdES parser reads the CMS, and the first
 * signature's content parts and signed-data timestamps are rebound to content taken from the
 * document and the byte range. Finally the CMS values are copied onto the result, and the claimed
 * signing time, raw CMS bytes, byte range and type are set over them.
 */
package de.drariren.csl.pades.verification;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignaturePolicyId;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.drariren.csl.cades.CAdESDocument;
import de.drariren.csl.cades.CAdESParser;
import de.drariren.csl.cades.CMSSignature;
import de.drariren.csl.cades.attributes.SignatureAttributesGenerator;
import de.drariren.csl.core.impl.BaseSignedContentPart;
import de.drariren.csl.pades.PAdESCMSUtil;
import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.pades.PDFSignatureHelper;
import de.drariren.csl.pades.PDFSignatureType;
import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.uom.validate.commons.WritableTimestamp;
import de.drariren.csl.validate.svp.ValidationResult;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

/**
 * Parses a PAdES signature in the CAdES detached format
 *
 */
public class ETSI_CAdESDetachedParser extends PDFSignatureParser
{
  public ETSI_CAdESDetachedParser() throws CertificateException,
    NoSuchProviderException
  {
    // Fixes the sub filter value that canHandle in the base class compares against.
    super(PDFSignatureType.ETSI_CAdES_Detached);
  }

  @Override
  protected PAdESSignature parseSignatureInternal(RevisionResult revisionResult,
                                                  Document signedDocument,
                                                  TempDataManager tempDataManager,
                                                  AlgorithmManager algorithmManager) throws Exception
  {
    PAdESSignature pAdESSignature = new PAdESSignature();

    PDSignature sigDic = revisionResult.getPdSignature();

    // Any exception from here onward propagates to parseSignature in the base class, which turns
    // it into a result carrying pades_unparseable_signature.
    CMSSignedData cmsSig = PDFSignatureHelper.parseCMSSignature(sigDic);

    // Attributes from the CMS are added first, so the later CosSignatureAttributeCollector pass in
    // the base class only fills in entries that are still missing.
    SignatureAttributesGenerator.addSignatureAttributes(cmsSig, getSignatureAttributes(pAdESSignature));

    // have the soft PAdES compliance hit handled by SVP interface
    ValidationResult parserResult = SVPFactory.createResultOk();
    // The result starts as OK. Most checks only append message codes; only a SignerInfo count
    // other than one lowers the major result, to INDETERMINATE.
    checkCompliance(sigDic, cmsSig, parserResult);

    CAdESParser cadesParser = new CAdESParser(algorithmManager);
    CAdESDocument cadesDocument = cadesParser.loadDocument(cmsSig);
    List<? extends CMSSignature> signatures = cadesDocument.getSignatures();
    // Only the first CMS signature is used; an empty list throws here and ends in the base class's
    // catch.
    CMSSignature signature = signatures.get(0);
    int[] byteRange = sigDic.getByteRange();
    // This single provider is shared by every rebuilt content part.
    StreamProvider signedContent = PAdESCMSUtil.getSignedContent(signedDocument, byteRange);
    List<SignedContentPart> signedContentParts = new ArrayList<>();
    for ( SignedContentPart scp : signature.getSignedContentParts() )
    {
      // Each part keeps the digest and digest algorithm from the CMS but takes its data from the
      // document's byte range content.
      signedContentParts.add(new BaseSignedContentPart(signedContent, scp.getDigest(), scp.getDigestAlgorithm()));
    }

    List<? extends Timestamp> signedDataTimestamps = signature.getSignedDataTimestamps();
    if (signedDataTimestamps != null)
    {
      for ( Timestamp ts : signedDataTimestamps )
      {
        // Only writable timestamps receive content; each gets its own provider from a separate
        // getSignedContent call, and any other timestamp is left unchanged.
        if (ts instanceof WritableTimestamp)
        {
          WritableTimestamp<?> wts = (WritableTimestamp<?>) ts;
          wts.setTimestampedContent(PAdESCMSUtil.getSignedContent(signedDocument, byteRange));
        }
      }
    }

    byte[] cmsSignature = PDFSignatureHelper.getCMSSignature(sigDic);
    // Read from the signature dictionary, not from the CMS; it may be null when no time is
    // recorded there.
    Date claimedSigningTime = PAdESCMSUtil.getSigningTime(sigDic);

    // copyValues runs before the setters below so that they override what it copied from the CMS
    // signature.
    pAdESSignature.copyValues(signature);
    if (claimedSigningTime != null)
    {
      // Only a present dictionary time replaces the signing time copied from the CMS; otherwise
      // the copied value stays.
      pAdESSignature.setSigningTime(SVPFactory.createTypedDate(claimedSigningTime,
                                                               DateType.CLAIMED_SIGNING_TIME));
    }
    pAdESSignature.setSignatureBytes(cmsSignature);
    pAdESSignature.setByteRange(byteRange);
    pAdESSignature.setSignedContentParts(signedContentParts);
    pAdESSignature.setType(SignedObjectType.DATA);
    // Set after copyValues, which would otherwise replace it with the CMS signature's parse error.
    pAdESSignature.setParseError(parserResult);

    return pAdESSignature;
  }

  /**
   * Checks the PAdES signature for compliance.
   */
  private void checkCompliance(PDSignature sigDic,
                               CMSSignedData cmsSig,
                               ValidationResult parserResult)
  {
    // Without signed data, only the dictionary Cert check below runs.
    SignedData signedData = cmsSig.getSignedData();
    if (signedData != null)
    {
      // Per-signer checks run only when there is exactly one SignerInfo. Any other count, zero
      // included, records pades_more_than_one_signer_info through handleParsingError, which sets
      // the major result to INDETERMINATE.
      if (signedData.getSignerInfoList().size() == 1)
      {
        SignerInfo signerInfo = signedData.getSignerInfoList().get(0);
        checkSigningTimeSignedAttribute(parserResult, signerInfo);
        checkContentTypeNotPresentOrNotDataOid(parserResult,
                                               signerInfo);
        checkSignaturePolicyIdPresent(parserResult, signerInfo);
      }
      else
      {
        LOGGER.error("The PDF signature contains more than one SignerInfo element. This is non-compliant with PAdES signature prfiles!");
        handleParsingError(parserResult, "pades_more_than_one_signer_info");
      }
    }
    // Runs whatever the CMS contains, since it inspects only the PDF dictionary.
    checkCertEntryInDict(sigDic, parserResult);
  }

  private void checkSigningTimeSignedAttribute(ValidationResult parserResult,
                                               SignerInfo signerInfo)
  {
    // A present signingTime attribute only adds a message; the major result is left as it is.
    ANY signingTime = signerInfo.getSignedAttributeValue(SignedAttribute.signingTime);
    if (signingTime != null)
    {
      LOGGER.warn("The CMS part of the PDF signature has a signed attribute \"signingTime\". This is non-compliant with PAdES signature profiles!");
      handleParsingMessage(parserResult, "pades_signing_time_inside_cms");
    }
  }

  private void checkContentTypeNotPresentOrNotDataOid(ValidationResult parserResult,
                                                      SignerInfo signerInfo)
  {
    // The cast expects the contentType value to be an OBJECTIDENTIFIER. A message is added when
    // the attribute is missing or its OID differs from the CMS data OID taken from Bouncy Castle.
    OBJECTIDENTIFIER contentType = (OBJECTIDENTIFIER)signerInfo.getSignedAttributeValue(SignedAttribute.contentType);
    if (contentType == null
        || !contentType.getOID().equals(CMSObjectIdentifiers.data.getId()))
    {
      LOGGER.warn("The CMS part of the PDF signature has no signed attribute \"contentType\" with value \"data\" (OID 1.2.840.113549.1.7.1). This is non-compliant with PAdES signature profiles!");
      handleParsingMessage(parserResult, "pades_non_compliant_cms_contenttype");
    }
  }

  private void checkSignaturePolicyIdPresent(ValidationResult parserResult,
                                             SignerInfo signerInfo)
  {
    // Only the presence of the policy attribute is checked; its content is not evaluated.
    SignaturePolicyId signaturePolicyId = (SignaturePolicyId)signerInfo.getSignedAttributeValue(SignedAttribute.SIGNATURE_POLICY_IDENTIFIER);
    if (signaturePolicyId != null)
    {
      LOGGER.warn("A signature policy is available, but will not be considered");
      handleParsingMessage(parserResult, "pades_signature_policy_used");
    }
  }

  private void checkCertEntryInDict(PDSignature sigDic,
                                    ValidationResult parserResult)
  {
    if (sigDic.getCOSObject() != null)
    {
      // DICTIONARY_KEY_CERT_ENTRY is "Cert", taken from the base class; only the presence of that
      // key matters.
      if (sigDic.getCOSObject().getItem(DICTIONARY_KEY_CERT_ENTRY) != null)
      {
        LOGGER.warn("The PDF signature has a \"Cert\" entry inside its signature dictionary. This is non-compliant with PAdES signature profiles!");
        handleParsingMessage(parserResult, "pades_cert_entry_inside_sig_dictionary");
      }
    }
  }

}
