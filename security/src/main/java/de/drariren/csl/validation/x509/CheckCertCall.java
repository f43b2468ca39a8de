/*
 * Runs the check of one certificate as a Callable, so it can execute on a worker thread. The
 * constructor captures the caller's logging request ID, and call() reinstates it on the executing
 * thread for the duration of the check. A certificate that reports itself as a trusted anchor gets
 * a result built directly from its trust list data, plus a store reliability check. Any other
 * certificate is handed to SignatureValidatorImpl with the plugin, the context and the optional
 * custom criteria.
 */
package de.drariren.csl.validation.x509;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.tsl.ExtendedTLInformation;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.TLInfo;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.SignatureValidatorImpl;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.x509.criteria.CheckTrustStoreReliability;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * a container that contains the certificate, the validation context and the criteria. These elements are needed by
 * the Callable for validating the certificate. The return value is the certificate validation result.
 * 
 */
public class CheckCertCall<CERT extends BaseCertificateSignature<?>, RESULT extends CertificateValidationResult>
    implements
    Callable<RESULT>
{
    
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckCertCall.class);
    
    /**
     * the certificate
     */
    private CERT certificate;
    
    /**
     * Supplies the result initializer, the data extractor and the signature validation used by
     * call().
     */
    private AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> plugin;
    
    /**
     * the certificate Validation context
     */
    private CertificateValidationContext context;
    
    /**
     * the criteria to check the certificate
     */
    private List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> customCriteria;
    
    /**
     * Request ID read from the MDC of the thread that built this object; null if none was set
     * there.
     */
    private String requestID;
    
    public CERT getCertificate()
    {
        return certificate;
    }
    
    public CertificateValidationContext getContext()
    {
        return context;
    }
    
    /**
     * the constructor
     * 
     * @param certToCheck the certificate that will be validated.
     * @param context the validation context. Must be created for this certificate
     * @param criteria the criteria to validate the certificate
     * @param plugin the plugin used for the validation
     */
    public CheckCertCall(CERT certToCheck,
                         CertificateValidationContext context,
                         List<ValidationCriterion<? super CERT, ? super RESULT, ? super CertificateValidationContext>> criteria,
                         AbstractDocumentPlugin<?, CERT, ?, RESULT, CertificateValidationContext> plugin)
    {
        this.certificate = certToCheck;
        this.context = context;
        this.customCriteria = criteria;
        // Read here because the constructor runs on the submitting thread, and MDC values are
        // thread-local, so the worker thread does not see them.
        this.requestID = MDC.get("requestID");
        this.plugin = plugin;
    }
    
    /**
     * executes the callable.
     */
    @Override
    public RESULT call()
        throws
            Exception
    {
        
        // Remembered so the finally block can put the worker thread's own value back instead of
        // leaving this request's ID behind.
        String previousRequestID = MDC.get("requestID");
        if (this.requestID != null)
        {
            MDC.put("requestID", this.requestID);
        }
        try
        {
        
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Calling cert check: {}", this.context.getCertChainValidationDepth().toString());
        }
        
        // Trust anchors skip SignatureValidatorImpl; their result comes from the trust list
        // information and the reliability check below.
        if (this.certificate.isTrustedAnchor())
        {
            
            RESULT resultWrapper = plugin.getResultInitializer().createSignatureResultStructure();
            // Copied into the result only when the context has a best signing time; otherwise the
            // result keeps whatever the initializer set.
            TypedDate bestSigningTime = this.context.getBestSigningTime();
            if (bestSigningTime != null)
            {
                resultWrapper.setBestSignatureTime(bestSigningTime.getDate());
                resultWrapper.setBestSignatureTimeType(bestSigningTime.getType());
            }
            
            plugin.getSignatureDataExtractor().extractData(this.certificate, resultWrapper);
            // The chain check outcome is the trust list status computed by getTLValidity.
            resultWrapper.setCertChainCheck(this.getTLValidity());
            
            CheckTrustStoreReliability ctsr = new CheckTrustStoreReliability();
            ctsr.verify(this.certificate, resultWrapper, this.context);
            
            return resultWrapper;
            
        }
        else
        {
            
            SignatureValidatorImpl<CERT, RESULT, CertificateValidationContext> signatureValidatorImpl = new SignatureValidatorImpl<>(
                                                                                                                                     plugin,
                                                                                                                                     certificate,
                                                                                                                                     context);
            // With null criteria, setCustomCriteria is not called at all.
            if (this.customCriteria != null)
            {
                signatureValidatorImpl.setCustomCriteria(customCriteria);
            }
            return signatureValidatorImpl.validateSignature();
            
        }
        
        }
        finally
        {
            // Restores the value seen at entry, or clears the key if there was none, so a pooled
            // thread carries no request ID into its next task.
            if (previousRequestID != null)
            {
                MDC.put("requestID", previousRequestID);
            }
            else
            {
                MDC.remove("requestID");
            }
        }
    }
    
    /**
     * validate the TL.
     * 
     * @return ValidationResult that contains the result of the validation.
     */
    private ValidationResult getTLValidity()
    {
        // Checks in order: reliability concerns first, then an expired next update, otherwise
        // passed. Example: a list with one concern and a next update in the past yields
        // INDETERMINATE with that concern, not tl_expired.
        ExtendedTLInformation tslInformation = this.certificate.getTslInformation();
        if (tslInformation != null)
        {
            TLInfo tslInfo = tslInformation.getTslInfo();
            // nextUpdate may be null, in which case the expiry test is skipped.
            Date nextUpdate = tslInfo.getNextUpdate();
            List<String> reliabilityConcerns = tslInformation.getReliabilityConcerns();
            if (reliabilityConcerns != null && !reliabilityConcerns.isEmpty())
            {
                return SVPFactory.create(MajorTotalResult.INDETERMINATE, MinorResult.GENERIC, reliabilityConcerns);
            }
            else if (nextUpdate != null && nextUpdate.compareTo(new Date()) < 0)
            {
                return SVPFactory.create(MajorTotalResult.INDETERMINATE, "tl_expired");
            }
        }
        // Also reached when the certificate has no trust list information at all, so a missing
        // list counts as passed.
        return SVPFactory.create(MajorTotalResult.TOTAL_PASSED, "cert_as_trusted_anchor_by_tsl");
    }
}
