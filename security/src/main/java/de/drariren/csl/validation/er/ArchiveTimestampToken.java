package de.drariren.csl.validation.er;

import de.drariren.csl.validation.tsp.TimestampedObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Represents an archive timestamp token within an evidence record
 */
@Setter
@Getter
public class ArchiveTimestampToken extends TimestampedObject
{

  /**
   * The {@link de.dalrefen.ci.asn1.cms.ArchiveTimestamp} converted back to a byte[]
   */
  private byte[] rawTimestampToken;

}
