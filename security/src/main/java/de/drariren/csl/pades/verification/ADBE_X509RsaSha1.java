/*
 * Parses PDF signatures of the ADBE_X509_RSA_SHA_1 type. Here the signing certificate sits in the
 * signature dictionary's "Cert" entry rather than inside a CMS structure. parseSignatureInternal
 * decodes that certificate with certificateFactory and fixes the algorithm to SHA1withRSA. It
 * takes the signed content from the byte range and the signing time from the dictionary. The
 * signature value is unwrapped from an ASN.1 OCTET STRING read through the byte range, and all
 * results go onto a new PAdESSignature.
 */
package de.drariren.csl.pades.verification;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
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
import de.drariren.csl.uom.validate.commons.SignedObjectType;

import java.io.ByteArrayInputStream;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;

public class ADBE_X509RsaSha1  extends PDFSignatureParser
{

    /**
     * Key of the dictionary entry holding the certificate, either as a string or as an array whose
     * first element is a string.
     */
    public static final String DICTIONARY_ITEM_KEY_CERT = "Cert";

    public ADBE_X509RsaSha1() throws CertificateException, NoSuchProviderException
    {
        super(PDFSignatureType.ADBE_X509_RSA_SHA_1);
    }

    @Override
    protected PAdESSignature parseSignatureInternal(RevisionResult revisionResult,
                                                    Document signedDocument,
                                                    TempDataManager temporaryDataManager,
                                                    AlgorithmManager algorithmManager)
                                                            throws Exception
    {
        PDSignature sigDic = revisionResult.getPdSignature();

        COSDictionary cosSigDic = sigDic.getCOSObject();
        int[] byteRange = sigDic.getByteRange();
        
        COSBase certEntry = cosSigDic.getItem(DICTIONARY_ITEM_KEY_CERT);
        
        byte[] certificateBytes = null;
        // A missing entry, and an entry of any other COS type, both abort with a plain Exception,
        // so no signature object is produced for them.
        if(certEntry == null)
            throw new Exception("No certificate found!");
        if (certEntry instanceof COSString)
        {
            certificateBytes = ((COSString) certEntry).getBytes();
        }
        else if(certEntry instanceof COSArray)
        {
            // Only element 0 of an array is read, and any further entries are ignored. A first
            // element that is not a COSString raises ClassCastException.
            COSArray ary = (COSArray) certEntry;
            certificateBytes = ((COSString) ary.get(0)).getBytes();
        }
        else
        {
            throw new Exception("Unknown certificate format");
        }
        
        // The string's bytes are decoded directly as a certificate. The later cast to
        // X509Certificate fails for a certificate of another type.
        Certificate signingCertificate = certificateFactory.generateCertificate(new ByteArrayInputStream(certificateBytes));
        SignatureAlgorithm signatureAlgorithm = algorithmManager.getSignatureAlgorithmByJCAName("SHA1withRSA");
        Document signedContent = PAdESCMSUtil.getSignedContent(signedDocument, byteRange);

        Date claimedSigningTime = PAdESCMSUtil.getSigningTime(sigDic);
        
        // The CMS bytes come from the dictionary. They are stored as the signature bytes and given
        // to SignatureAttributesGenerator as a raw array, since no CMSSignedData is parsed on this
        // path.
        byte[] cmsSignature = PDFSignatureHelper.getCMSSignature(sigDic);
        byte[] signatureValue= null;
        
        // The bytes extracted via the byte range are parsed as an OCTET STRING, and only its
        // content octets become the signature value.
        byte[] bufferedData = PDFSignatureHelper.getSignatureValue(signedDocument.getInputStream(), byteRange);
        OCTETSTRING octets = new OCTETSTRING(Run.create(new BSource(bufferedData)));
        signatureValue = octets.getOctets();
        
        PAdESSignature pAdESSignature = new PAdESSignature();

        // signature attributes
        SignatureAttributesGenerator.addSignatureAttributes(cmsSignature, getSignatureAttributes(pAdESSignature));

        pAdESSignature.setSignatureValue(signatureValue);
        pAdESSignature.setSignatureAlgorithm(signatureAlgorithm);
        if (claimedSigningTime != null)
        {
            pAdESSignature.setSigningTime(
                    SVPFactory.createTypedDate(claimedSigningTime, DateType.CLAIMED_SIGNING_TIME));
        }
        pAdESSignature.setSignatureBytes(cmsSignature);
        pAdESSignature.setByteRange(byteRange);
        pAdESSignature.setSignedContent(signedContent);
        pAdESSignature
                .setSigningCertificate(new X509CertificateImpl((X509Certificate) signingCertificate));
        // This signature type gets no parse result, timestamps or attached certificates.
        pAdESSignature.setType(SignedObjectType.DATA);
        return pAdESSignature;
    }

}
