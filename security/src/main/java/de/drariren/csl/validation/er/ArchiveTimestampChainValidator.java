/*
 * Validates one chain of archive timestamps in order, passing each to the single-timestamp
 * validator and collecting one result per timestamp in the chain result. The first timestamp is
 * checked against the caller's hashes, and every later one against the digest of the previous raw
 * timestamp token, so each renewal must cover its predecessor. Each timestamp is judged at the
 * generation time of its successor, and only the last one is judged at the caller's date.
 */
package de.drariren.csl.validation.er;

import de.drariren.csl.utils.DigestUtil;
import de.drariren.csl.validate.svp.ERArchiveTimestampChainValidationResult;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;

import java.util.Date;
import java.util.List;

public class ArchiveTimestampChainValidator
{

  private ArchiveTimestampValidator timestampValidator;

  /**
   * Constructor for {@link ArchiveTimestampChainValidator}.
   *
   * @param timestampValidator
   *          ArchiveTimestampValidator
   */
  public ArchiveTimestampChainValidator(ArchiveTimestampValidator timestampValidator)
  {
    this.timestampValidator = timestampValidator;
  }

  /**
   * Validate {@link ArchiveTimestampChain}.
   *
   * @param archiveTimestampChain
   *          ArchiveTimestampChain
   * @param validAt
   *          Date
   * @param hashes
   *          byte[][]
   * @return ERArchiveTimestampChainValidationResult
   */
  public ERArchiveTimestampChainValidationResult validate(ArchiveTimestampChain archiveTimestampChain, Date validAt,
                                                          byte[]... hashes)
  {
    List<ArchiveTimestamp> timestamps = archiveTimestampChain.getTimestamps();

    int numTimestamps = timestamps.size();

    // Only the first iteration uses all the given hashes; after that, the array holds a single
    // digest.
    byte[][] hashToValidate = hashes;

    ERArchiveTimestampChainValidationResult res = new ERArchiveTimestampChainValidationResult();
    List<ERArchiveTimestampValidationResult> timestampResponses = res.getTimestampResponses();
    // With three timestamps, the first is validated at the second's generation time, the second at
    // the third's, and the third at validAt. An empty chain yields a result with no timestamp
    // responses.
    for (int i = 0; i < numTimestamps; i++)
    {
      Date validationDate = validAt;
      if (i < numTimestamps - 1)
      {
        validationDate = timestamps.get(i + 1).getTimestamp().getGenerationTime();
      }
      ArchiveTimestamp archiveTimestamp = timestamps.get(i);
      ERArchiveTimestampValidationResult archiveTimestampValidationResult = timestampValidator.validate(archiveTimestamp,
                                                                                                        validationDate,
                                                                                                        hashToValidate);
      timestampResponses.add(archiveTimestampValidationResult);

      // the next timestamp in the chain covers the hash of this timestamp token
      hashToValidate = new byte[][]
      {
        DigestUtil.createHash(archiveTimestamp.getTimestamp().getRawTimestampToken(),
                              archiveTimestamp.getDigestAlgorithm())
      };
    }
    return res;
  }

}
