package de.drariren.csl.demail;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.AlgorithmService;

import java.util.Locale;

/**
 * Mapping the DeMail algorithm definition to necessary {@link Algorithm} supported by SVP.
 * 
 */
public final class DeMailAlgorithmMapper
{

  /**
   * Used character filter pattern
   */
  private static final String CHARS_TO_REMOVE = "[^\\p{Alpha}\\p{Digit}]";

  /**
   * Map the algorithm representation in the DKIM header loosely to the supported algorithms.
   * 
   * @param dkimAlgorithmDefinition
   *          the algorithm definition out of the DKIM header
   * @return the {@link Algorithm}
   */
  public static Algorithm mapAlgorithm(String dkimAlgorithmDefinition)
  {
    if (dkimAlgorithmDefinition == null)
    {
      throw new IllegalArgumentException("DKIM algorithm definition not found!");
    }

    // Splitting on "/" gives one part for a bare digest name and two for "hash/signature".
    // Trailing slashes are dropped by split, and any other count is rejected.
    String[] algoNames = dkimAlgorithmDefinition.split("/");

    if (algoNames.length == 1)
    {
      // Everything except letters and digits is removed and the rest is lower-cased, so "SHA-256"
      // becomes "sha256".
      String hashAlgorithm = algoNames[0].replaceAll(CHARS_TO_REMOVE, "").toLowerCase(Locale.ENGLISH);
      return AlgorithmService.getDigestForJCAName(hashAlgorithm);
    }
    else if (algoNames.length == 2)
    {

      String hashAlgorithm = algoNames[0].replaceAll(CHARS_TO_REMOVE, "").toLowerCase(Locale.ENGLISH);
      String sigAlgorithm = algoNames[1].replaceAll(CHARS_TO_REMOVE, "").toLowerCase(Locale.ENGLISH);
      if (sigAlgorithm.equals("rsassapss"))
      {
        sigAlgorithm = "RSAandMGF1";
      }

      // For example, "SHA-256/RSASSA-PSS" is looked up as "sha256WithRSAandMGF1".
      return AlgorithmService.getSignatureForJCAName(hashAlgorithm + "With" + sigAlgorithm);
    }
    else
    {
      throw new IllegalArgumentException("DKIM algorithm definition not valid!");
    }
  }
}
