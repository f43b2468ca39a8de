/*
 * Supplies the parts that signature validation starts from: a data extractor for signature and
 * result, a result initializer and an issuer certificate resolver.
 */
package de.drariren.csl.validation;

import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

public interface SignatureValidationInitializer<S extends Signature, R extends SignatureValidationResult>
{

    DataExtractor<? super S, ? super R> getSignatureDataExtractor();

    ResultInitializer<?, R> getResultInitializer();

    IssuerCertificateResolver<S> getCertificateResolver();

}
