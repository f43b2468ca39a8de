package de.drariren.csl.validation.er;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * An archive timestamp chain of an evidence record (RFC 4998): the archive timestamps in their
 * order and the DER encoding of the chain, which the next chain's hash covers.
 */
@Getter
@Setter
public class ArchiveTimestampChain
{

  /** The archive timestamps of this chain, oldest first */
  private List<ArchiveTimestamp> timestamps;

  /** DER encoding of the chain */
  private byte[] rawData;
}
