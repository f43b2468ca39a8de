/*
 * Validates a single archive timestamp. If a reduced hash tree is present, it resolves the data
 * hashes through the tree to a root hash. It then checks the timestamp token against that hash at
 * the given date and, when a tree is present, checks the tree's digest algorithm under the policy
 * the token check used. The outcomes of these steps are gathered in one result stamped with the
 * validation date. The token must be validated before the digest algorithm check, because the
 * token check supplies that policy.
 */
package de.drariren.csl.validation.er;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.validate.svp.ERArchiveTimestampValidationResult;
import de.drariren.csl.validate.svp.ERHashTreeValidationResult;

import java.util.Date;
import java.util.List;

public class ArchiveTimestampValidator
{

  private TimestampTokenValidator timestampValidator;

  private ReducedHashTreeValidator hashTreeValidator;

  private ReducedHashTreeDigestAlgorithmValidator hashTreeDigestMethodValidator;

  /**
   * Constructor for {@link ArchiveTimestampValidator}.
   *
   * @param timestampValidator
   *          TimestampTokenValidator
   * @param hashTreeValidator
   *          ReducedHashTreeValidator
   * @param hashTreeDigestMethodValidator
   *          ReducedHashTreeDigestAlgorithmValidator
   */
  public ArchiveTimestampValidator(TimestampTokenValidator timestampValidator,
                                   ReducedHashTreeValidator hashTreeValidator,
                                   ReducedHashTreeDigestAlgorithmValidator hashTreeDigestMethodValidator)
  {
    this.timestampValidator = timestampValidator;
    this.hashTreeValidator = hashTreeValidator;
    this.hashTreeDigestMethodValidator = hashTreeDigestMethodValidator;
  }

  /**
   * Validate {@link ArchiveTimestamp}.
   *
   * @param archiveTimestamp
   *          ArchiveTimestamp
   * @param validAt
   *          Date
   * @param hashes
   *          byte[][]
   * @return ERArchiveTimestampValidationResult
   */
  public ERArchiveTimestampValidationResult validate(ArchiveTimestamp archiveTimestamp, Date validAt, byte[]... hashes)
  {
    // Resolved first, because the hash tree is evaluated with this algorithm; see the fallback
    // below.
    DigestAlgorithm digestAlgorithm = getDigestAlgorithm(archiveTimestamp);

    List<List<byte[]>> reducedHashtree = archiveTimestamp.getReducedHashtree();

    boolean hashCovered = true;
    // At least one hash is required. Without a tree, only this first hash is handed to the token
    // check, any further hashes are not compared, and coverage stays true.
    byte[] timestampedHash = hashes[0];
    // A null or empty tree list counts as no tree, so no hash tree result is attached.
    boolean hasHashTree = reducedHashtree != null && !reducedHashtree.isEmpty();
    if (hasHashTree)
    {
      ReducedHashTreeValidationResponse hashTreeResult = hashTreeValidator.validate(reducedHashtree,
                                                                                    digestAlgorithm,
                                                                                    hashes);

      hashCovered = hashTreeResult.isDataInTree();
      // The token must time-stamp the tree's root, not the data hash itself.
      timestampedHash = hashTreeResult.getRootHash();
    }

    ArchiveTimestampTokenValidationResult timestampTokenValidationResult = timestampValidator.validateTimestampToken(archiveTimestamp.getTimestamp(),
                                                                                                                     timestampedHash,
                                                                                                                     validAt);
    ERArchiveTimestampValidationResult res = new ERArchiveTimestampValidationResult();
    // The coverage flag comes from the tree check above. The digest algorithm check writes into
    // this same hash tree result before the coverage is recorded.
    if (hasHashTree)
    {
      ERHashTreeValidationResult hashTreeResult = new ERHashTreeValidationResult();
      hashTreeDigestMethodValidator.validateDigestAlgorithm(digestAlgorithm,
                                                            timestampTokenValidationResult.getUsedPolicy(),
                                                            hashTreeResult,
                                                            validAt);
      hashTreeResult.setDataCovered(hashCovered);
      res.setHashTreeValidationResult(hashTreeResult);
    }
    res.setTimestampTokenValidationResult(timestampTokenValidationResult.getTokenResult());
    res.setValidationDate(validAt);
    return res;
  }

  private DigestAlgorithm getDigestAlgorithm(ArchiveTimestamp archiveTimestamp)
  {
    // An explicit digest algorithm in the archive timestamp takes precedence; otherwise the
    // token's message imprint algorithm is used.
    DigestAlgorithm digestAlgorithm = archiveTimestamp.getDigestAlgorithm();
    if (digestAlgorithm != null)
    {
      return digestAlgorithm;
    }
    // fall back to the hash algorithm of the timestamp's message imprint
    return archiveTimestamp.getTimestamp().getMessageImprintHashAlgorithm();
  }

}
