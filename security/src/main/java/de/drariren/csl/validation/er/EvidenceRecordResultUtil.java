/*
 * Turns a finished evidence-record validation result into TypedDate entries, one per acceptable
 * archive timestamp. Chains are visited in their stored order and each appends to the same list,
 * so dates come out in chain order and then timestamp order.
 */
package de.drariren.csl.validation.er;

import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.TimestampQuality;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;
import de.drariren.csl.validate.svp.EvidenceRecordValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validate.svp.TypedDate;

import java.util.ArrayList;
import java.util.List;

public class EvidenceRecordResultUtil {

	private EvidenceRecordResultUtil() {
		
	}
	
	public static List<TypedDate> getPOEsFromEvidenceRecordValidationResult(EvidenceRecordValidationResult er) {
		List<ERArchiveTimestampChainValidationResult> timestampChainResponses = er.getTimestampChainResponses();
		List<TypedDate> result = new ArrayList<>();
		for (ERArchiveTimestampChainValidationResult chainResp : timestampChainResponses) {
			addPOEsFromTimestampChain(chainResp, result);
		}
		return result;
	}

	/**
	 * Only the first timestamp of a chain has its hash tree checked, and if that check fails the
	 * whole chain adds nothing, even when later timestamps passed. After that, every timestamp
	 * whose token passed overall and has a quality adds its generation time, typed by that
	 * quality; this includes the first timestamp.
	 */
	private static void addPOEsFromTimestampChain(ERArchiveTimestampChainValidationResult chainResp, List<TypedDate> result) {
		boolean first = true;
		for (ERArchiveTimestampValidationResult erTimestamp : chainResp.getTimestampResponses()) {
			if (first) {
				if (!hasValidHashTree(erTimestamp)) {
					return;
				}
				first = false;
			}
			TimestampValidationResult timestampTokenValidationResult = erTimestamp.getTimestampTokenValidationResult();
			TimestampQuality timestampQuality = timestampTokenValidationResult.getTimestampQuality();
			if (timestampTokenValidationResult.getOverallResult(true).getMajor() == MajorTotalResult.TOTAL_PASSED && timestampQuality != null) {
				result.add(SVPFactory.createTypedDate(timestampTokenValidationResult.getGenerationTime(), DateType.fromTimestampQuality(timestampQuality)));
			}
		}
	}

	/**
	 * A hash tree counts as valid only if it exists, covers the data and its digest algorithm
	 * check ended in TOTAL_PASSED; an INDETERMINATE algorithm result fails here as well.
	 */
	private static boolean hasValidHashTree(ERArchiveTimestampValidationResult timestamp) {
		ERHashTreeValidationResult hashTreeValidationResult = timestamp.getHashTreeValidationResult();
		return hashTreeValidationResult != null && 
				hashTreeValidationResult.isDataCovered() &&
				hashTreeValidationResult.getDigestAlgorithmValidationResult().getValidationResult().getMajor() == MajorTotalResult.TOTAL_PASSED;
	}
}
