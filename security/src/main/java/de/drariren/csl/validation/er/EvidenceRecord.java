package de.drariren.csl.validation.er;

import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.drariren.csl.uom.StreamProvider;

import java.util.List;

/**
 * The class EvidenceRecord
 *
 *         <pre>
 * EvidenceRecord ::= SEQUENCE {
 *   version             INTEGER { v1(1) },
 *   digestAlgorithms    DigestAlgorithmIdentifiers,
 *   archiveTimeStampSequence ArchiveTimeStampSequence
 * }
 *         </pre>
 */
public class EvidenceRecord
{

  /** INTEGER { v1(1) } */
  private int version;

  /**
   * DigestAlgorithms ::= SEQUENCE OF DigestAlgorithmIdentifier
   */
  private List<AlgorithmIdentifier> digestAlgorithms;

  /**
   * ArchiveTimeStampSequence ::= SEQUENCE OF ArchiveTimeStampChain
   */
  private List<ArchiveTimestampChain> archiveTimeStampSequence;

  /**
   * The data expected to be secured by this evidence record
   */
  private List<StreamProvider> expectedSecuredData;

  /**
   * Returns the Integer Value of the Version from the Evidence Record.
   * 
   * @return version
   *         Integer
   */
  public int getVersion()
  {
    // Stays 0 when the parsed record carries no version, since the creator sets it only when one
    // is present.
    return version;
  }

  /**
   * Sets the Integer Value of the Version for the Evidence Record.
   * 
   * @param version
   *          Integer
   */
  public void setVersion(int version)
  {
    this.version = version;
  }

  /**
   * Returns the AlgorithmIdentifiers for the Evidence Record.
   * 
   * @return the {@link List} of AlgorithmIdentifiers
   */
  public List<AlgorithmIdentifier> getDigestAlgorithms()
  {
    return digestAlgorithms;
  }

  /**
   * Sets a List of AlgorithmIdentifiers for the Evidence Record.
   * 
   * @param digestAlgorithms
   *          is a {@link List} of {@link AlgorithmIdentifier}
   */
  public void setDigestAlgorithms(List<AlgorithmIdentifier> digestAlgorithms)
  {
    // The list is stored as given, so later changes made through the caller's reference show here.
    this.digestAlgorithms = digestAlgorithms;
  }

  /**
   * Gibt eine Liste von Zeitstempeln zurück
   * 
   * @return Liste von Zeitstempeln in der ArchiveTimeStampSequence
   */
  public List<ArchiveTimestampChain> getArchiveTimeStampSequence()
  {
    // Chains keep the order in which they appear in the parsed record.
    return archiveTimeStampSequence;
  }

  /**
   * Setzt eine Liste von Zeitstempeln
   * 
   * @param archiveTimeStampSequence
   *          Liste von Zeitstempeln
   */
  public void setArchiveTimeStampSequence(List<ArchiveTimestampChain> archiveTimeStampSequence)
  {
    this.archiveTimeStampSequence = archiveTimeStampSequence;
  }

  /**
   * Get the {@link StreamProvider}s expected to be secured by the {@link EvidenceRecord}
   * 
   * @return secured data {@link List} {@link #expectedSecuredData}
   */
  public List<StreamProvider> getExpectedSecuredData()
  {
    return expectedSecuredData;
  }

  /**
   * Sets the {@link StreamProvider}s expected to be secured by the {@link EvidenceRecord}
   * 
   * @param expectedHashValues
   *          {@link List} of secured data {@link #expectedSecuredData}
   */
  public void setExpectedSecuredData(List<StreamProvider> expectedHashValues)
  {
    this.expectedSecuredData = expectedHashValues;
  }
}
