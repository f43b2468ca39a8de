/*
 * Builds an evidence record validation result with one timestamp chain holding one archive
 * timestamp. Its token was generated one day before the validation date, passes its math and
 * imprint checks, and its hash tree covers the data. processPossiblePOEs runs on a docket carrying
 * that record. The docket's POE list is expected to hold two entries with the record time second,
 * and two possible algorithm validation times.
 */
package de.drariren.csl.validation.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class PrefetchingSignaturePossiblePOEValidatorTest
{

  @Test
  void evidenceRecordCoveringTheDataAddsItsPOE()
  {
    Date validationDate = new Date();
    // 86,400,000 ms, one day before the validation date.
    Date recordTime = new Date(validationDate.getTime() - 86400000L);
    PrefetchingSignatureContext context = new PrefetchingSignatureContext(validationDate,
      SVPFactory.createTypedDate(validationDate, DateType.EXISTENCE), null, null, null, null);
    PrefetchingSignaturePossiblePOEValidator validator = new PrefetchingSignaturePossiblePOEValidator(context,
      new PrefetchingSignatureValidatorUtil(null, null, null));

    TimestampValidationResult tokenResult = new TimestampValidationResult();
    tokenResult.setGenerationTime(recordTime);
    // Both checks are set to OK, together with the covered hash tree below.
    tokenResult.setSignatureMathCheck(SVPFactory.createResultOk());
    tokenResult.setImprintCheck(SVPFactory.createResultOk());
    ERHashTreeValidationResult hashTree = new ERHashTreeValidationResult();
    // The hash tree reports that the data is covered by this archive timestamp.
    hashTree.setDataCovered(true);
    ERArchiveTimestampValidationResult archiveTimestamp = new ERArchiveTimestampValidationResult();
    archiveTimestamp.setTimestampTokenValidationResult(tokenResult);
    archiveTimestamp.setHashTreeValidationResult(hashTree);
    ERArchiveTimestampChainValidationResult chain = new ERArchiveTimestampChainValidationResult();
    chain.getTimestampResponses().add(archiveTimestamp);
    EvidenceRecordValidationResult record = new EvidenceRecordValidationResult();
    record.getTimestampChainResponses().add(chain);

    ValidationDocket<Signature, SignatureValidationResult> docket = new ValidationDocket<>();
    docket.setSignature(new BaseSignature());
    docket.setEvidenceRecordValidationResults(List.of(record));

    // The docket is passed in a one-element list and changed in place; the assertions read it back
    // afterwards.
    validator.processPossiblePOEs(List.of(docket));

    List<TypedDate> poes = docket.getPossiblePOEs();
    // Two entries are expected. Only the second is asserted, and it must equal the record's
    // generation time.
    assertEquals(2, poes.size());
    assertEquals(recordTime, poes.get(1).getDate());
    assertEquals(2, docket.getPossibleAlgValidationTimes().size());
  }
}
