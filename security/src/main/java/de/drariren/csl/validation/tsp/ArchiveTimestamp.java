package de.drariren.csl.validation.tsp;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.SignatureValidationContext;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.cert.ocsp.OCSPResp;

/**
 * Interface for archive-timestamps. Enables the archive-timestamp to decide, which content is covered by it 
 * 
 */
public interface ArchiveTimestamp extends Timestamp
{
    /**
     * Returns true, if this timestamp protects the given one. Must be true, if
     * <li>this timestamp-object is the same as the given one</li>
     * <li>this timestamp-object's protectedData has the given timestamp as child</li>
     * <li>this timestamp's protectedData contains the given one via this rule rekursively</li>
     * 
     * @param timestampToCheck the {@link ArchiveTimestamp} to be checked
     * @return true, if the given one is covered by this timestamp
     */
    boolean isProtectedBy(ArchiveTimestamp timestampToCheck);
    
    /**
     * Returns true, if the the given timestamp-object is a timestamp-protection for th igven signature-object 
     * 
     * @param signatureTimestampToCheck
     * @param object
     * @return true, if the archive-timestamp protects the signature-timestamp
     */
    boolean isSignatureTimestampProtected(Timestamp signatureTimestampToCheck, Signature object);
    
    /**
     * Returns a list of {@link ValidationCriterion} which can be executed on content timestamps
     * 
     * @return a list of {@link ValidationCriterion} elements
     */
    List<ValidationCriterion<? super Timestamp, ? super TimestampValidationResult, ? super SignatureValidationContext>> getCustomPlugins();
    
    /**
     * Returns true, if the given ocspValue is covered by this archive-timestamp.
     * 
     * @param ocspValue the OCSP-Value to be checked
     * @return true, if the OCSP-Value is covered by this archive-timestamp.
     */
    boolean isOCSPValueProtected(SignatureValidationDataAttachment<OCSPResp> ocspValue);
    
    /**
     * Returns true, if the given crl is covered by this archive-timestamp.
     * 
     * @param crl the CRL-Value to be checked
     * @return true, if the CRL is covered by this archive-timestamp.
     */
    boolean isCRLProtected(SignatureValidationDataAttachment<CRL> crl);
    
    
    /**
     * Returns true, if the given certificate is covered by this archive-timestamp.
     * 
     * @param certificate the Certificate to be checked
     * @return true, if the Certificate is covered by this archive-timestamp.
     */
    boolean isCertProtected(SignatureValidationDataAttachment<X509Certificate> certificate);
}
