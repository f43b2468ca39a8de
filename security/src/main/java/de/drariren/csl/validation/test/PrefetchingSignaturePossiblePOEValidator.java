/*
 * Works out the candidate proof-of-existence (POE) times for each signature docket and the
 * separate candidate times for checking algorithm validity. processPossiblePOEs starts both lists
 * with the validation date and adds the request's document POEs to both. The signing time and
 * passed signature timestamps go into the POE list only. The earliest time of a fully passed
 * evidence record and each passed archive timestamp go into both lists. Archive timestamp times
 * are also attached to every attached certificate, CRL and OCSP value that the timestamp protects.
 * The finished lists are stored on the docket for later best-POE selection.
 */
package de.drariren.csl.validation.test;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.uom.validate.commons.SignatureValidationDataAttachment;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.validate.svp.ArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validation.tsp.ArchiveTimestamp;
import de.drariren.csl.validation.tsp.ArchiveTimestampResponseEntry;

import java.security.cert.CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.bouncycastle.cert.ocsp.OCSPResp;

public class PrefetchingSignaturePossiblePOEValidator {

  /**
   * Supplies the validation date POE that starts both lists for every docket.
   */
  private PrefetchingSignatureContext prefetchingContext;

  /**
   * Supplies the request's document POEs and the mapping from timestamp quality to POE level.
   */
  private PrefetchingSignatureValidatorUtil util;

  public PrefetchingSignaturePossiblePOEValidator(PrefetchingSignatureContext prefetchingContext,
    PrefetchingSignatureValidatorUtil util)
  {
    this.prefetchingContext = prefetchingContext;
    this.util = util;
  }

  /**
   * Determines all possible POEs which could be used later for validation of certificates, OCSP
   * responses and CRLs, and stores them in the dockets.
   * 
   * @param dockets
   *          the dockets to determine the possible POEs for
   */
  <T extends Signature, R extends SignatureValidationResult> void processPossiblePOEs(List<ValidationDocket<T, R>> dockets) {
    // Each docket gets fresh lists, so no POEs leak from one signature to another.
    for (ValidationDocket<?, ?> docket : dockets) {
      List<TypedDate> possiblePOEs = new ArrayList<>();
      List<TypedDate> possibleAlgValidationTimes = new ArrayList<>();
      possiblePOEs.add(prefetchingContext.getValidationDatePOE());
      possibleAlgValidationTimes.add(prefetchingContext.getValidationDatePOE());

      // The signing time is only a POE candidate, never an algorithm validation time, and it is
      // skipped when the signature has none.
      TypedDate signingTime = docket.getSignature().getSigningTime();
      if (signingTime != null) {
        possiblePOEs.add(signingTime);
      }

      // if there are validation data from the request we use the document POEs
      util.addPOEsFromRequest(possiblePOEs);
      // Both lists get the request POEs, while the signature timestamps below feed only the POE
      // list.
      util.addPOEsFromRequest(possibleAlgValidationTimes);

      // POEs from the successfully validated timestamps of the signature
      addPOEsFromTimestamps(docket, possiblePOEs);

      // from evidence records
      if (docket.getEvidenceRecordValidationResults() != null) {
        // An evidence record counts only when its first archive timestamp's hash tree covers the
        // signed data; addPOEsFromEvidenceRecord then rejects it if any of its timestamps failed.
        docket.getEvidenceRecordValidationResults().stream()
          .filter(recResult -> isDataProtectedByEvidenceRecord(recResult))
          // if a timestamp of the evidence record has not passed validation, the evidence record
          // won't be added to the possiblePOEs
          .forEach(recResult -> addPOEsFromEvidenceRecord(recResult, possiblePOEs,
            possibleAlgValidationTimes));
      }

      // from signature-attached archive timestamps
      addPOEsFromArchiveTimestamps(docket, possiblePOEs, possibleAlgValidationTimes);

      // Overwrites any lists set earlier, so a second run for the same docket replaces the earlier
      // candidates rather than merging with them.
      docket.setPossiblePOEs(possiblePOEs);
      docket.setPossibleAlgValidationTimes(possibleAlgValidationTimes);
    }
  }

  /**
   * Needs each nested timestamp docket to already carry its validation result, because the result
   * is read without a null check.
   */
  private void addPOEsFromTimestamps(ValidationDocket<?, ?> docket, List<TypedDate> possiblePOEs) {
    List<ValidationDocket<Timestamp, TimestampValidationResult>> timestamps =
      docket.getTimestamps();
    if (timestamps != null) {
      for (ValidationDocket<Timestamp, TimestampValidationResult> tsp : timestamps) {
        TimestampValidationResult tspResult = tsp.getSignatureValidationResult();

        CumulatedValidationResult overallResult =
          tspResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR);

        // Failed or indeterminate timestamps add nothing; a passed one adds its generation time at
        // the level given by its quality.
        if (overallResult.getMajor() == MajorTotalResult.TOTAL_PASSED) {
          TimestampQuality timestampQuality = tspResult.getTimestampQuality();
          DateType poeLevel = util.getDateTypeForTimestampQuality(timestampQuality);

          possiblePOEs.add(SVPFactory.createTypedDate(tspResult.getGenerationTime(), poeLevel));
        }
      }
    }
  }

  /**
   * Determines whether or not the signed data is covered by the hash tree of the first archive
   * timestamp of the first timestamp chain of the given evidence record.
   * 
   * @param evidenceRecordResult
   *          - the evidence record to check
   * 
   * @return <code>true</code> if the hash tree covers the data, <code>false</code> if it does not
   *         or if there is no hash tree result
   */
  private boolean isDataProtectedByEvidenceRecord(EvidenceRecordValidationResult evidenceRecordResult)
  {
    List<ERArchiveTimestampChainValidationResult> timestampChainResponses =
      evidenceRecordResult.getTimestampChainResponses();
    if (timestampChainResponses == null || timestampChainResponses.isEmpty()) {
      return false;
    }

    // only the first timestamp chain is evaluated
    ERArchiveTimestampChainValidationResult firstTimestampChainResult = timestampChainResponses
      .get(0);

    List<ERArchiveTimestampValidationResult> timestampResponses = firstTimestampChainResult
      .getTimestampResponses();
    if (timestampResponses == null || timestampResponses.isEmpty()) {
      return false;
    }

    // Only the first archive timestamp's hash tree is checked, because later timestamps in the
    // chain cover earlier timestamps rather than the data.
    ERArchiveTimestampValidationResult firstArchiveTimestampResult = timestampResponses.get(0);
    ERHashTreeValidationResult hashTreeValidationResult = firstArchiveTimestampResult
      .getHashTreeValidationResult();
    if (hashTreeValidationResult == null) {
      return false;
    }

    return hashTreeValidationResult.isDataCovered();
  }

  /**
   * Adds the earliest generation time of the evidence record's archive timestamps with the lowest
   * POE level, unless one of these timestamps has not passed validation.
   */
  private void addPOEsFromEvidenceRecord(EvidenceRecordValidationResult atSeq,
    List<TypedDate> possiblePOEs, List<TypedDate> possibleAlgValidationTimes)
  {
    // Sequences without chains add nothing; chains without timestamp lists are skipped but do not
    // stop the scan.
    List<ERArchiveTimestampChainValidationResult> timestampChainResponses =
      atSeq.getTimestampChainResponses();
    if (timestampChainResponses == null) {
      return;
    }
    // The minimum time and the minimum level are tracked separately, so they can come from
    // different timestamps. For example, with timestamp A at an earlier time and TSA level and
    // timestamp B at a later time and QTST level, the POE is A's time with whichever of TSA or
    // QTST compares lower.
    Date min = null;
    DateType minPoeLevel = null;
    for (ERArchiveTimestampChainValidationResult chainResp : timestampChainResponses) {
      List<ERArchiveTimestampValidationResult> timestampResponses = chainResp
        .getTimestampResponses();
      if (timestampResponses == null) {
        continue;
      }
      for (ERArchiveTimestampValidationResult atResp : timestampResponses) {
        TimestampValidationResult timestampTokenValidationResult = atResp
          .getTimestampTokenValidationResult();
        CumulatedValidationResult overallResult = timestampTokenValidationResult
          .getOverallResult(true);
        // A single timestamp that did not pass rejects the whole evidence record, even if its
        // other timestamps passed.
        if (overallResult.getMajor() != MajorTotalResult.TOTAL_PASSED) {
          return;
        }
        Date generationTime = timestampTokenValidationResult.getGenerationTime();
        if (min == null) {
          min = generationTime;
        }
        else if (generationTime.before(min)) {
          min = generationTime;
        }
        TimestampQuality timestampQuality = timestampTokenValidationResult.getTimestampQuality();
        DateType tmpPOELevel = util.getDateTypeForTimestampQuality(timestampQuality);
        // The lower level is chosen by the DateType compareTo order, so the POE claims no more
        // than its weakest timestamp supports.
        if (minPoeLevel == null || minPoeLevel.compareTo(tmpPOELevel) > 0) {
          minPoeLevel = tmpPOELevel;
        }
      }
    }
    // Reached with null when no chain held a timestamp response, and then no POE is added.
    if (min == null) {
      return;
    }
    // The same TypedDate instance is added to both lists.
    TypedDate poe = SVPFactory.createTypedDate(min, minPoeLevel);
    possiblePOEs.add(poe);
    possibleAlgValidationTimes.add(poe);
  }

  /**
   * Accepts every passed archive timestamp as protecting the signature, because the filter always
   * returns true.
   */
  protected void addPOEsFromArchiveTimestamps(ValidationDocket<?, ?> docket,
    List<TypedDate> possiblePOEs, List<TypedDate> possibleAlgValidationTimes)
  {
    List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults =
      docket.getArchiveTimestampValidationResults();
    addPOEsFromArchiveTimestamps(docket.getSignature(), archiveTimestampValidationResults,
      possiblePOEs, possibleAlgValidationTimes, x -> true);
  }

  /**
   * Callers can pass a filter to limit which archive timestamps count as protecting the given
   * signature; the filter runs only for timestamps that passed validation.
   */
  void addPOEsFromArchiveTimestamps(Signature signature,
    List<ArchiveTimestampResponseEntry> archiveTimestampValidationResults,
    List<TypedDate> possiblePOEs, List<TypedDate> possibleAlgValidationTimes,
    Predicate<ArchiveTimestamp> protectsSignatureFilter)
  {
    // A null or empty list adds nothing, and the signature's attachments are then never read.
    if (archiveTimestampValidationResults == null || archiveTimestampValidationResults.isEmpty()) {
      return;
    }

    // The attachment collections are read once and reused for every archive timestamp entry.
    List<SignatureValidationDataAttachment<OCSPResp>> attachedOCSPValues = signature
      .getAttachedOCSPValues();
    List<SignatureValidationDataAttachment<CRL>> attachedCRLs = signature.getAttachedCRLs();
    Set<SignatureValidationDataAttachment<X509Certificate>> attachedCertificates = signature
      .getAttachedCertificates();

    for (ArchiveTimestampResponseEntry entry : archiveTimestampValidationResults) {
      ArchiveTimestamp ts = entry.getTimestamp();
      ArchiveTimestampValidationResult tsvr = entry.getValidationResult();

      // only timestamps which passed validation are used as POE
      CumulatedValidationResult overallResult = tsvr.getOverallResult(
        NestedResultCumulationInstruction.INCLUDE_MAJOR);

      // Both the validation result and the protection filter must accept the timestamp before it
      // adds anything.
      if (overallResult.getMajor() == MajorTotalResult.TOTAL_PASSED
        && protectsSignatureFilter.test(ts)) // only timestamps protecting the signature
      {
        TimestampQuality timestampQuality = tsvr.getTimestampQuality();
        DateType poeLevel = util.getDateTypeForTimestampQuality(timestampQuality);

        // The same TypedDate object goes into both lists and onto every protected attachment.
        TypedDate poe = SVPFactory.createTypedDate(tsvr.getGenerationTime(), poeLevel);
        possiblePOEs.add(poe);
        possibleAlgValidationTimes.add(poe);

        // Each attachment type may be null and is then skipped, while the other types are still
        // processed.
        if (attachedOCSPValues != null) {
          addPOEIfAnyProtectedByThisArchiveTimeStamp(attachedOCSPValues, poe,
            ts::isOCSPValueProtected);
        }
        if (attachedCRLs != null) {
          addPOEIfAnyProtectedByThisArchiveTimeStamp(attachedCRLs, poe, ts::isCRLProtected);
        }

        if (attachedCertificates != null) {
          addPOEIfAnyProtectedByThisArchiveTimeStamp(attachedCertificates, poe,
            ts::isCertProtected);
        }
      }
    }

  }

  /**
   * Adds the POE only to attachments the checker accepts; an attachment covered by several archive
   * timestamps collects one POE from each.
   */
  private <T> void addPOEIfAnyProtectedByThisArchiveTimeStamp(
    Collection<SignatureValidationDataAttachment<T>> attachments, TypedDate poe,
    Predicate<SignatureValidationDataAttachment<T>> protectionChecker)
  {
    attachments.stream().filter(protectionChecker).forEach(attachment -> attachment.addPOE(poe));
  }

}
