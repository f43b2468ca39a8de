/*
 * Builds the components that XAIP container validation uses, returning a new instance from every
 * create method so that no state is shared between calls. A subclass can override single methods
 * to swap one component. The evidence record validator receives this factory and uses it, for each
 * evidence record, to create the data resolver, the timestamp validator and the evidence record
 * validator chain. Overrides therefore also take effect inside evidence record validation.
 */
package de.drariren.csl.xaip;

import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.dataExtractor.DefaultDocumentDataExtractor;
import de.drariren.csl.validation.er.ArchiveTimestampChainValidator;
import de.drariren.csl.validation.er.ArchiveTimestampValidator;
import de.drariren.csl.validation.er.EvidenceRecordValidator;
import de.drariren.csl.validation.er.ReducedHashTreeDigestAlgorithmValidator;
import de.drariren.csl.validation.er.ReducedHashTreeValidator;
import de.drariren.csl.validation.er.TimestampTokenValidator;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;

/**
 * Default factory implementation for XAIP validation related components. Just create a new instance of your own and
 * override the create functions in your instance if you want to customize some components used in the xaip
 * verification.
 * 
 */
public class DefaultXAIPValidationFactory implements XAIPValidationFactory
{
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createTimestampTokenValidator(de.drariren.csl.validation.context.DocumentValidationContext,
   *      de.drariren.csl.validation.Configuration, de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager,
   *      de.drariren.csl.uom.validate.commons.ValidationData)
   */
  @Override
  public TimestampTokenValidator createTimestampTokenValidator(DocumentValidationContext documentValidationContext,
                                                               Configuration configuration,
                                                               EvaluatingPolicyReferenceManager policyManager,
                                                               ValidationData validationData)
  {
    // The returned validator adds the given certificates, OCSP responses and CRLs to each
    // timestamp's context when validationData is not null. It then registers the evaluated policy
    // with policyManager and stores the returned reference in the timestamp result.
    return new XAIPEvidenceRecordTimestampValidator(documentValidationContext, configuration, policyManager,
                                                    validationData);
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createEvidenceRecordValidator()
   */
  @Override
  public XAIPEvidenceRecordValidator createEvidenceRecordValidator()
  {
    // Passing this makes the evidence record validator call back into the same factory instance,
    // so a subclass's overrides are used for every evidence record.
    return new XAIPEvidenceRecordValidator(this);
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createValidationDataResolver(de.drariren.csl.xaip.XAIPValidateContext)
   */
  @Override
  public XAIPValidationDataResolver createValidationDataResolver(XAIPValidateContext ctx)
  {
    // The resolver shares the context's POE cache, so POEs that earlier evidence records stored in
    // the cache are available when later credentials are resolved.
    return new XAIPValidationDataResolver(ctx.getContainer(), ctx.getPoeCache());
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createCSLEvidenceRecordValidator(de.drariren.csl.validation.er.TimestampTokenValidator,
   *      de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager)
   */
  @Override
  public EvidenceRecordValidator createCSLEvidenceRecordValidator(TimestampTokenValidator timestampValidator,
                                                                  AlgorithmCatalogManager algorithmCatalog)
  {
    // The chain nests from the outside in: the evidence record validator, then the archive
    // timestamp chain validator, then the per-timestamp validator. The innermost one combines the
    // timestamp token check, the reduced hash tree check and a digest algorithm check against the
    // algorithm catalog.
    return new EvidenceRecordValidator(new ArchiveTimestampChainValidator(new ArchiveTimestampValidator(timestampValidator,
                                                                                                       new ReducedHashTreeValidator(),
                                                                                                       new ReducedHashTreeDigestAlgorithmValidator(algorithmCatalog))));
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createDocumentDataExtractor()
   */
  @Override
  public DefaultDocumentDataExtractor createDocumentDataExtractor()
  {
    return new DefaultDocumentDataExtractor();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createPOEPublisher()
   */
  @Override
  public XAIPPOEPublisher createPOEPublisher()
  {
    // The container validator runs the publisher after evidence record validation, once the POE
    // cache has been filled.
    return new XAIPPOEPublisher();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createIncludedFilesValidator(de.drariren.csl.validation.IncludedFileValidator)
   */
  @Override
  public XAIPIncludedFileValidator createIncludedFilesValidator(IncludedFileValidator requestProcessor)
  {
    // requestProcessor validates each signature document together with its related data objects,
    // then each leftover data object that has binary data. A CoreException or a null result is
    // recorded as an UNKNOWN result.
    return new XAIPIncludedFileValidator(requestProcessor);
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see de.drariren.csl.xaip.XAIPValidationFactory#createParser(de.drariren.csl.uom.validate.commons.AlgorithmManager)
   */
  @Override
  public XAIPParser createParser(AlgorithmManager algorithmManager)
  {
    return new XAIPParser(algorithmManager);
  }
}
