package de.drariren.csl.validation.er;

import de.drariren.csl.core.impl.BaseSignature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Container für ERS inkl. Evidence Record.
 */
@Getter
@Setter
public class ERS extends BaseSignature
{

  /** The parsed Evidence Record */
  private EvidenceRecord evidenceRecord;

  private List<String> contentNames = new ArrayList<>();

  /** {@code true}, if the ERS is contained in an ASiC-E container */
  private boolean isContainedInAsicE = false;

  /**
   * The JCA name of the digest algorithm of the initial hash tree
   */
  private String initTreeDigestAlgoJcaName;

  /**
   * key is JCA algoName and content name of a manifest digest, value is the calculated digest<br>
   * (only available, if {@link ERS#isContainedInAsicE} is {@code true})
   */
  private Map<DigestKey, String> manifestDigestsByAlgoJcaName = new TreeMap<>();

  /**
   * Key class for {@link ERS#manifestDigestsByAlgoJcaName}
   */
  @Getter
  @ToString
  @EqualsAndHashCode
  @Builder
  public static class DigestKey implements Comparable<DigestKey>
  {

    private String algoName;

    private String contentName;

    /**
     * Compares two DigestKeys {@link ERS#manifestDigestsByAlgoJcaName}.
     * 
     * @param o
     *          DigestKey
     * @return a negative value, {@code 0} or a positive value
     */
    @Override
    public int compareTo(DigestKey o)
    {
      // TreeMap ordering and lookup use this comparison rather than equals, so it alone decides
      // which keys count as the same map entry.
      return (this.getAlgoName() + this.getContentName()).compareTo(o.getAlgoName() + o.getContentName());
    }
  }
}
