/*
 * Parses PDF signatures of the ADBE_PKCS7_SHA_1 type into PAdESSignature objects along two paths.
 * parseSignatureInternal first checks the signature dictionary for a "Zertifikat" entry. If it is
 * present, parseJSignSignature builds the result from that hex-encoded certificate, with a fixed
 * SHA1withRSA algorithm and the bytes extracted via the byte range as signature value. Otherwise
 * the CMS signature is parsed, and its first SignerInfo supplies timestamps, signing time,
 * algorithm and certificates. On that path the encapsulated content and the byte-range content
 * form a single SHA-1 content part. Both paths read the PDSignature from the RevisionResult and
 * give the parsed CMS data to SignatureAttributesGenerator.
 */
package de.drariren.csl.pades.verification;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.EncapsulatedContentInfo;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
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
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.io.ByteArrayInputStream;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

public class ADBE_PKCS7Sha1Parser extends PDFSignatureParser
{
    /**
     * Name of the dictionary entry whose presence selects the parseJSignSignature path. Its value
     * is read there as a hex string of certificate bytes.
     */
    public static final String DICTIONARY_ITEM_KEY_JSIGN_CERT = "Zertifikat";


    public ADBE_PKCS7Sha1Parser() throws CertificateException, NoSuchProviderException
    {
        super(PDFSignatureType.ADBE_PKCS7_SHA_1);
    }


    @Override
    protected PAdESSignature parseSignatureInternal(RevisionResult revisionResult, Document signedDocument,
                                                    TempDataManager tempDataManager,
                                                    AlgorithmManager algorithmManager)
            throws Exception
    {
        PDSignature sigDic = revisionResult.getPdSignature();
        COSDictionary cosDic = sigDic.getCOSObject();
        // Only presence matters here. Any non-null value sends parsing down the alternative path,
        // and none of the CMS handling below runs.
        String certEntry = cosDic.getString(COSName.getPDFName(DICTIONARY_ITEM_KEY_JSIGN_CERT));
        if (certEntry != null)
        {
            return parseJSignSignature(revisionResult, signedDocument, algorithmManager);
        }
        // Both the raw CMS bytes and the parsed CMSSignedData are obtained from the signature
        // dictionary object. The document stream is not used for them.
        byte[] cmsSignature = PDFSignatureHelper.getCMSSignature(sigDic);
        CMSSignedData cmsSig = PDFSignatureHelper.parseCMSSignature(sigDic);

        ValidationResult parserResult = SVPFactory.createResultOk();

        SignedData signedData = cmsSig.getSignedData();
        // A second SignerInfo is recorded through handleParsingError into parserResult. Parsing
        // does not stop, and the first entry is still used.
        if (signedData.getSignerInfoList().size() > 1)
        {
            LOGGER.error("The PDF signature contains more than one SignerInfo element. This is non-compliant " +
                         "with PAdES signature profiles!" );

            handleParsingError(parserResult, "pades_more_than_one_signer_info");
        }
        // An empty SignerInfo list makes get(0) throw IndexOutOfBoundsException. The
        // EncapsulatedContentInfo is read because, on this path, the signed bytes are carried
        // inside the CMS structure.
        SignerInfo signerInfo = signedData.getSignerInfoList().get(0);
        EncapsulatedContentInfo encapsulatedContentInfo = signedData.getEncapsulatedContentInfo();

        // This byte range feeds the content timestamps and the signed-content stream, and it is
        // stored on the signature.
        int[] byteRange = sigDic.getByteRange();

        // parse signature attributes
        List<TimestampedObject> signatureTimestamps = PAdESCMSUtil.parseSignatureTimestamps(signerInfo, algorithmManager);
        List<TimestampedObject> contentTimestamps = PAdESCMSUtil.parseContentTimestamps(signerInfo,
                                                                                        byteRange,
                                                                                        signedDocument,
                                                                                        algorithmManager);
        Date claimedSigningTime = PAdESCMSUtil.getSigningTime(sigDic, signerInfo);
        SignatureAlgorithm signatureAlgorithm = PAdESCMSUtil.getSignatureAlgorithm(signerInfo, algorithmManager);
        ANY content = encapsulatedContentInfo.getContent();
        byte[] signedBytes = null;
        // The encapsulated content is taken as an OCTET STRING holding the signed bytes. For any
        // other ANY value, or no content at all, signedBytes stays null. That null then reaches
        // both the content part and the ByteArrayDocument below.
        if (content instanceof OCTETSTRING)
        {
            OCTETSTRING os = (OCTETSTRING) content;
            signedBytes = os.getOctets();
        }
        // This stream covers the byte-range portions of the PDF, as opposed to the encapsulated
        // bytes read just above.
        StreamProvider signedContent = PAdESCMSUtil.getSignedContent(signedDocument, byteRange);

        // The digest algorithm is fixed to SHA-1 by JCA name for this signature type rather than
        // taken from the SignerInfo. BaseSignedContentPart pairs it with the byte-range stream and
        // the encapsulated bytes.
        DigestAlgorithm identifier = algorithmManager.getDigestAlgorithmByJCAName("SHA-1");
        BaseSignedContentPart part = new BaseSignedContentPart(signedContent,
                                                               signedBytes,
                                                               identifier);

        Set<SignatureValidationDataAttachment<X509Certificate>> certificates = PAdESCMSUtil.getCertificates(signerInfo,
                                                                                                            signedData);
        X509CertificateImpl signingCertificate = PAdESCMSUtil.getSigningCertificate(signerInfo, signedData);
        // The signature object is created only after every value has been parsed, so a helper
        // throwing above ends the method before any object exists.
        PAdESSignature pAdESSignature = new PAdESSignature();
        
        
        // signature attributes
        SignatureAttributesGenerator.addSignatureAttributes(cmsSig, getSignatureAttributes(pAdESSignature));


        pAdESSignature.setSignatureValue(signerInfo.getSignature().getOctets());
        pAdESSignature.setSignatureAlgorithm(signatureAlgorithm);
        pAdESSignature.setSignedDataTimestamps(contentTimestamps);
        pAdESSignature.setSignatureTimestamps(signatureTimestamps);

        if (claimedSigningTime != null)
        {
            pAdESSignature.setSigningTime(
                    SVPFactory.createTypedDate(claimedSigningTime, DateType.CLAIMED_SIGNING_TIME));
        }
        pAdESSignature.setSignatureBytes(cmsSignature);
        pAdESSignature.setByteRange(byteRange);
        // Signed content is the encapsulated octets wrapped as a document. The only content part
        // is the single SHA-1 part built above.
        pAdESSignature.setSignedContent(new ByteArrayDocument(signedBytes));
        pAdESSignature.setSignedContentParts(Collections.singletonList(part));
        pAdESSignature.setSigningCertificate(signingCertificate);
        pAdESSignature.setAttachedCertificates(certificates);
        
        pAdESSignature.setType(SignedObjectType.DATA);
        // parserResult is set last so that it carries any error recorded during parsing.
        pAdESSignature.setParseError(parserResult);

        return pAdESSignature;
    }


    /**
     * Builds the signature for dictionaries carrying the certificate entry without reading any
     * SignerInfo. The certificate comes from the hex string in the dictionary, the algorithm is
     * fixed to SHA1withRSA, and the signing time comes from the dictionary alone through the
     * one-argument getSigningTime.
     */
    private PAdESSignature parseJSignSignature(RevisionResult revisionResult, Document signedDocument,
                                               AlgorithmManager algorithmManager) throws Exception
    {
        PDSignature sigDic = revisionResult.getPdSignature();
        int[] byteRange = sigDic.getByteRange();
        COSDictionary cosSigDic = sigDic.getCOSObject();
        // Read again here by plain string key, since the caller has already checked that the entry
        // exists.
        String certEntry = cosSigDic.getString(DICTIONARY_ITEM_KEY_JSIGN_CERT);
        byte[] certificateBytes = Hex.parseHexString(certEntry);

        // On this path the CMS structure is parsed only to feed SignatureAttributesGenerator. No
        // signer values are taken from it.
        CMSSignedData cmsSignedData = PDFSignatureHelper.parseCMSSignature(sigDic);

        // The decoded certificate is cast to X509Certificate further down, so a certificate of
        // another type fails there with ClassCastException.
        Certificate signingCertificate = certificateFactory.generateCertificate(new ByteArrayInputStream(
                certificateBytes));
        SignatureAlgorithm signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJCAName("SHA1withRSA");
        Document signedContent = PAdESCMSUtil.getSignedContent(signedDocument, byteRange);

        // The bytes extracted from the document through the byte range serve as both the signature
        // value and the signature bytes below.
        byte[] signatureValue = PDFSignatureHelper.getSignatureValue(signedDocument.getInputStream(), byteRange);

        Date claimedSigningTime = PAdESCMSUtil.getSigningTime(sigDic);

        PAdESSignature pAdESSignature = new PAdESSignature();
        
        
        // signature attributes
        SignatureAttributesGenerator.addSignatureAttributes(cmsSignedData, getSignatureAttributes(pAdESSignature));

        pAdESSignature.setSignatureValue(signatureValue);
        pAdESSignature.setSignatureAlgorithm(signatureAlgorithm);
        if (claimedSigningTime != null)
        {
            pAdESSignature.setSigningTime(
                    SVPFactory.createTypedDate(claimedSigningTime, DateType.CLAIMED_SIGNING_TIME));
        }
        pAdESSignature.setSignatureBytes(signatureValue);
        pAdESSignature.setByteRange(byteRange);
        pAdESSignature.setSignedContent(signedContent);
        pAdESSignature
                .setSigningCertificate(new X509CertificateImpl((X509Certificate) signingCertificate));
        // Unlike the CMS path, this path sets no timestamps, attached certificates, content parts
        // or parse result.
        pAdESSignature.setType(SignedObjectType.DATA);

        return pAdESSignature;
    }

}
