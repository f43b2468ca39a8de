/*
 * Declares the creation points for the objects used in XAIP validation: the parser, the validators
 * for evidence records, timestamps and included files, the document data extractor, the POE
 * publisher and the resolver of attached validation data. Implementations choose the concrete
 * types, so callers get each collaborator from here instead of building it themselves.
 */
package de.drariren.csl.xaip;

import de.drariren.csl.algorithm_catalog.AlgorithmCatalogManager;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validation.Configuration;
import de.drariren.csl.validation.IncludedFileValidator;
import de.drariren.csl.validation.context.DocumentValidationContext;
import de.drariren.csl.validation.dataExtractor.DefaultDocumentDataExtractor;
import de.drariren.csl.validation.er.EvidenceRecordValidator;
import de.drariren.csl.validation.er.TimestampTokenValidator;
import de.drariren.csl.validation.policy.EvaluatingPolicyReferenceManager;

/**
 * Factory interface for XAIP validation objects.
 *
 */
public interface XAIPValidationFactory
{

  /**
   * The validation data passed here can be what a resolver from createValidationDataResolver
   * returns for an object.
   */
  TimestampTokenValidator createTimestampTokenValidator(DocumentValidationContext documentContext,
                                                        Configuration configuration,
                                                        EvaluatingPolicyReferenceManager policyReferenceManager,
                                                        ValidationData validationData);

  XAIPEvidenceRecordValidator createEvidenceRecordValidator();

  /**
   * The resolver's constructor needs a container and a POE cache; this method has to supply them
   * for the given context.
   */
  XAIPValidationDataResolver createValidationDataResolver(XAIPValidateContext validateContext);

  /**
   * Combines a timestamp validator, such as one from createTimestampTokenValidator, with an
   * algorithm catalog.
   */
  EvidenceRecordValidator createCSLEvidenceRecordValidator(TimestampTokenValidator timestampTokenValidator,
                                                           AlgorithmCatalogManager algorithmManager);

  DefaultDocumentDataExtractor createDocumentDataExtractor();

  XAIPPOEPublisher createPOEPublisher();

  XAIPIncludedFileValidator createIncludedFilesValidator(IncludedFileValidator includedFilesValidator);

  XAIPParser createParser(AlgorithmManager algorithmManager);

}
