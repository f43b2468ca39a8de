package de.drariren.csl.xaip;

import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.XAIPContainerValidationResult;
import de.drariren.csl.validation.er.EvidenceRecordResultUtil;
import de.drariren.csl.validation.er.EvidenceRecordValidator;
import de.drariren.csl.validation.er.TimestampTokenValidator;

import java.util.Date;
import java.util.List;

/**
 * Verifier for all evidence records in an xaip container
 * 
 */
public class XAIPEvidenceRecordValidator
{
  
  /**
   * validation factory to create new instances of all components used in the verification process
   */
  private XAIPValidationFactory factory;
  
  /**
   * Constructor
   * 
   * @param factory validation factory
   */
  public XAIPEvidenceRecordValidator(XAIPValidationFactory factory)
  {
    this.factory = factory;
  }
  
  /**
   * Validate all evidence records in the container
   * 
   * @param ctx The context for xaip document validation
   */
  public void validateEvidenceRecords(XAIPValidateContext ctx)
  {
    XAIPContainer container = ctx.getContainer();
    POECache poeCache = ctx.getPoeCache();
    XAIPContainerValidationResult result = ctx.getResult();
    
    List<XAIPEvidenceRecord> evidenceRecords = container.getEvidenceRecords();
    
    // Null and empty lists both leave the result and the POE cache untouched.
    if (evidenceRecords == null || evidenceRecords.isEmpty())
    {
      return;
    }
    
    // validate each evidence record
    for (XAIPEvidenceRecord er : evidenceRecords)
    {
      // create all instances required for the validation
      ValidationData validationData = factory.createValidationDataResolver(ctx)
                                             .getValidationData(er.getCredential());
      // A new resolver and timestamp validator are built for each record, because the validation
      // data depends on that record's credential.
      TimestampTokenValidator timestampValidator = factory.createTimestampTokenValidator(ctx.getDocumentValidationContext(),
                                                                                         ctx.getConfiguration(),
                                                                                         ctx.getPolicyManager(),
                                                                                         validationData);
      // Each record is validated at the current time, taken separately per record.
      EvidenceRecordValidator erValidator = factory.createCSLEvidenceRecordValidator(timestampValidator,
                                                                                     ctx.getConfiguration()
                                                                                        .getAlgorithmCatalog());
      
      // validation of the evidence record
      EvidenceRecordValidationResult erResult = erValidator.validate(er.getEvidenceRecord(), new Date());
      
      // extract all poes from the evidence record validation result
      result.getEvidenceRecordValidationResults().add(erResult);
      // Every record's result is kept, even when it yields no POE.
      List<TypedDate> poes = EvidenceRecordResultUtil.getPOEsFromEvidenceRecordValidationResult(erResult);
      
      // save the poes into the poe cache so that the next er can use these poes
      if (poes != null && !poes.isEmpty())
      {
        // Records are processed in list order. POEs cached here are therefore visible when
        // validation data is resolved for the following records.
        poeCache.addPOEsForObjects(er.getProtectedObjects(), poes);
      }
    }
  }
}
