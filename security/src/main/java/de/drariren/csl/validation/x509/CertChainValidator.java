package de.drariren.csl.validation.x509;

import de.drariren.csl.validate.svp.CertificateValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.ValidationCriterion;
import de.drariren.csl.validation.context.CertificateValidationContext;
import de.drariren.csl.validation.quality2.QualityProcessor;

import java.util.List;

/**
 * this interface must be implemented by every certificate validator. This interface supports for the implementations to
 * validate the certificate chain sequential, parallel or in any other way.
 * 
 */
public interface CertChainValidator<T extends BaseCertificateSignature<?>, O extends CertificateValidationResult>
{
    
    /**
     * LocalCertValidator calls this on every new instance before validate. signatureCriteria are
     * typed on T. certificateCriteria are typed on X509Data and
     * PublicKeyCertificateValidationResult, so they can differ when T is an attribute certificate.
     */
    public void init(Configuration configuration,
                     AbstractDocumentPlugin<?, T, ?, O, CertificateValidationContext> plugin,
                     List<ValidationCriterion<? super T, ? super O, ? super CertificateValidationContext>> signatureCriteria,
                     List<ValidationCriterion<? super X509Data, ? super PublicKeyCertificateValidationResult, ? super CertificateValidationContext>> certificateCriteria);
        
    /**
     * validate the given certificate
     * 
     * @param cert the certificate to validate
     * @param context the validation context
     * @param possiblePOEs possible POE times (time stamps, content time stamps)
     * @param potentialAlgValidationTimes potential times (time stamps, content time stamps) at which algorithms have to
     *            be valid
     */
    CertChainResult<O> validate(T cert,
                                CertificateValidationContext context,
                                List<TypedDate> possiblePOEs,
                                List<TypedDate> potentialAlgValidationTimes);
    
    QualityProcessor<?> getQualityProcessor();
}
