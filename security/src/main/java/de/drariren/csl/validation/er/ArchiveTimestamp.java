package de.drariren.csl.validation.er;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.ci.asn1.cms.SignedAttribute;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * One archive timestamp of a chain; the digest algorithm may be null, in which case validation
 * uses the token's message imprint algorithm.
 */
@Setter
@Getter
public class ArchiveTimestamp
{

  private DigestAlgorithm digestAlgorithm;

  /**
   * Keyed by the attribute OID as a string; stays null when the parsed timestamp has no
   * attributes.
   */
  private Map<String, List<SignedAttribute>> attributes;

  /**
   * Identifiziert die Datenobjekte, die zwischen diesem und dem vorhergehenden Archivzeitstempel neu hinzugekommen sind.
   */
  private List<List<byte[]>> reducedHashtree;

  private ArchiveTimestampToken timestamp;

}
