/*
 * Turns one PDF signature dictionary of the detached PKCS#7 kind into a PAdESSignature. The
 * constructor passes PDFSignatureType.ADBE_PKCS7_Detached to PDFSignatureParser.
 * parseSignatureInternal reads the byte range from the revision's PDSignature and extracts the CMS
 * bytes from the signed document with it. It parses those bytes and gathers signer data through
 * the PAdESCMSUtil helpers, then copies everything onto a fresh PAdESSignature. That object also
 * receives a ValidationResult that starts as OK, is passed to handleParsingError on non-compliant
 * input, and is stored as the parse error.
 */
package de.drariren.csl.pades.verification;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci.asn1.cms.SignedData;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.drariren.csl.cades.attributes.SignatureAttributesGenerator;
import de.drariren.csl.pades.PAdESCMSUtil;
import de.drariren.csl.pades.PAdESSignature;
import de.drariren.csl.pades.PDFSignatureHelper;
import de.drariren.csl.pades.PDFSignatureType;
import de.drariren.csl.pades.revision.RevisionResult;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.SignedContentPart;
import de.drariren.csl.uom.validate.commons.SignedObjectType;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.x509.AttributeCertificate;

public class ADBE_PKCS7DetachedParser extends PDFSignatureParser
{
    public ADBE_PKCS7DetachedParser() throws CertificateException, NoSuchProviderException
    {
        super(PDFSignatureType.ADBE_PKCS7_Detached);
    }
    
    @Override
    protected PAdESSignature parseSignatureInternal(RevisionResult revisionResult,
                                                    Document signedDocument,
                                                    TempDataManager temporaryDataManager,
                                                    AlgorithmManager algorithmManager)
            throws Exception
    {
        PDSignature sigDic = revisionResult.getPdSignature();
        
        // The same byte range array drives the extraction of the CMS bytes and is also handed to
        // the content-timestamp and content-part helpers, and it is stored on the signature.
        int[] byteRange = sigDic.getByteRange();
        
        // getSignatureValue reads from a fresh input stream over the whole signed document, guided
        // by the byte range. The returned bytes are parsed as CMS SignedData on the next lines and
        // are also kept as the signature bytes.
        byte[] cmsSignature = PDFSignatureHelper.getSignatureValue(signedDocument.getInputStream(), byteRange);

        PAdESSignature pAdESSignature = new PAdESSignature();

        CMSSignedData cmsSig = new CMSSignedData(new BSource(cmsSignature));

        // signature attributes
        SignatureAttributesGenerator.addSignatureAttributes(cmsSig, getSignatureAttributes(pAdESSignature));

        ValidationResult parserResult = SVPFactory.createResultOk();

        SignedData signedData = cmsSig.getSignedData();
        
        // More than one SignerInfo is reported but not fatal. The error key goes to
        // handleParsingError with parserResult, and parsing carries on with the first entry.
        if (signedData.getSignerInfoList().size() > 1)
        {
            LOGGER.error("The PDF signature contains more than one SignerInfo element. This is non-compliant " +
                         "with PAdES signature prfiles!" );
            handleParsingError(parserResult, "pades_more_than_one_signer_info");
        }

        // Only the first SignerInfo is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException, which leaves the method through its throws clause.
        SignerInfo signerInfo = signedData.getSignerInfoList().get(0);
        List<TimestampedObject> signatureTimestamps = PAdESCMSUtil.parseSignatureTimestamps(signerInfo, algorithmManager);
        // Content timestamps also need the byte range and the document. Signature timestamps, by
        // contrast, are parsed from the SignerInfo alone.
        List<TimestampedObject> contentTimestamps = PAdESCMSUtil.parseContentTimestamps(signerInfo,
                                                                                        byteRange,
                                                                                        signedDocument,
                                                                                        algorithmManager);
        // getSigningTime receives both the dictionary and the SignerInfo. A null result means
        // there is no claimed signing time, and the setter further down is then skipped.
        Date claimedSigningTime = PAdESCMSUtil.getSigningTime(sigDic, signerInfo);
        SignatureAlgorithm signatureAlgorithm = PAdESCMSUtil.getSignatureAlgorithm(signerInfo, algorithmManager);
        
        Document signedAttributeStream = PAdESCMSUtil.getSignedAttributeStream(signerInfo);
        List<SignedContentPart> signedContentParts = PAdESCMSUtil.getSignedContentParts(signerInfo,
                                                                                        signedDocument,
                                                                                        byteRange,
                                                                                        algorithmManager);
        
        // The signing certificate and the set of attached certificates are both looked up from the
        // SignerInfo together with the SignedData, since certificates are held at SignedData
        // level.
        X509CertificateImpl signingCertificate = PAdESCMSUtil.getSigningCertificate(signerInfo, signedData);
        Set<SignatureValidationDataAttachment<X509Certificate>> certificates = PAdESCMSUtil.getCertificates(signerInfo,
                                                                                                            signedData);
        Set<AttributeCertificate> attributeCertSet = PAdESCMSUtil.getAttributeCertificates(signerInfo);
        pAdESSignature.setAttributeCertificates(attributeCertSet);

        pAdESSignature.setSignatureValue(signerInfo.getSignature().getOctets());
        pAdESSignature.setSignatureAlgorithm(signatureAlgorithm);

        pAdESSignature.setSignedDataTimestamps(contentTimestamps);
        pAdESSignature.setSignatureTimestamps(signatureTimestamps);
        if (claimedSigningTime != null)
        {
            pAdESSignature.setSigningTime(
                    SVPFactory.createTypedDate(claimedSigningTime, DateType.CLAIMED_SIGNING_TIME));
        }
        // The complete CMS bytes are stored as the signature bytes. setSignatureValue above holds
        // only the signature octets of the SignerInfo.
        pAdESSignature.setSignatureBytes(cmsSignature);
        pAdESSignature.setByteRange(byteRange);
        // Signed content here is the signed-attribute stream of the SignerInfo. The parts built
        // from the document and byte range are set separately as signed content parts.
        pAdESSignature.setSignedContent(signedAttributeStream);
        pAdESSignature.setSignedContentParts(signedContentParts);
        pAdESSignature.setSigningCertificate(signingCertificate);
        pAdESSignature.setAttachedCertificates(certificates);
        
        pAdESSignature.setType(SignedObjectType.DATA);
        // The parser result is attached last, after every check above has had its chance to record
        // an error in it.
        pAdESSignature.setParseError(parserResult);

        return pAdESSignature;
    }
}
