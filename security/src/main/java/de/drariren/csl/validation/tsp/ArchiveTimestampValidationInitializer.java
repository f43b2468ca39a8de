/*
 * Provides the pieces that start validation of an archive timestamp: a TSPDataExtractor to pull
 * data from it, and a result initializer that builds empty result objects already marked with
 * their start time. Issuer certificate resolution is not offered, so callers receive null for it.
 */
package de.drariren.csl.validation.tsp;

import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validation.IssuerCertificateResolver;
import de.drariren.csl.validation.ResultInitializer;
import de.drariren.csl.validation.SignatureValidationInitializer;
import de.drariren.csl.validation.dataExtractor.DataExtractor;

import java.util.Date;

/**
 * Initializer for a validation process for Archive-Timestamps
 * 
 */
public class ArchiveTimestampValidationInitializer implements
        SignatureValidationInitializer<ArchiveTimestamp, ArchiveTimestampValidationResult>
{

    @Override
    public DataExtractor<? super ArchiveTimestamp, ? super ArchiveTimestampValidationResult> getSignatureDataExtractor()
    {
        // Builds a new extractor on each call, so no extractor state carries over between
        // validations.
        return new TSPDataExtractor();
    }

    @Override
    public ResultInitializer<?, ArchiveTimestampValidationResult> getResultInitializer()
    {
        // The anonymous initializer keeps no state; each call to either method returns a new
        // result object.
        return new ResultInitializer<ObjectValidationResult, ArchiveTimestampValidationResult>()
        {

            @Override
            public ObjectValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
            {
                ObjectValidationResult ovr = new ObjectValidationResult();
                // The start time is the moment this structure is created, before any criterion has
                // run.
                ovr.setValidationStartTime(new Date());
                return ovr;
            }

            @Override
            public ArchiveTimestampValidationResult createSignatureResultStructure()
            {
                ArchiveTimestampValidationResult avr = new ArchiveTimestampValidationResult();
                // Same timing rule as above, applied to the archive-timestamp-specific result.
                avr.setValidationStartTime(new Date());
                return avr;
            }
        };
    }

    /**
     * Callers must cope with a null resolver here, because no issuer lookup exists for archive
     * timestamps.
     */
    @Override
    public IssuerCertificateResolver<ArchiveTimestamp> getCertificateResolver()
    {
        // NOT SUPPORTED
        return null;
    }

}
