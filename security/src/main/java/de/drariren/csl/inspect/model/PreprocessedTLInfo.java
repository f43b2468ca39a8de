/*
 * A mutable holder for one processed TL entry: its number and uid, the TLInfo, the
 * ValidationResult of its validity check, and a second TLInfo for an extension. Each setter stores
 * the given reference without checks, so any field can be null, except nr, which reads 0 until
 * set.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.TLInfo;
import de.drariren.csl.uom.validate.commons.ValidationResult;

public class PreprocessedTLInfo
{

  /**
   * A primitive int, so 0 is returned both before setNr is called and after it is set to 0.
   */
  private int nr;

  private String uid;

  private TLInfo tlInfo;

  private ValidationResult tlValidityCheckResult;

  /**
   * Uses the same TLInfo type as tlInfo but is set and read on its own; setting one never touches
   * the other.
   */
  private TLInfo tlExtensionInfo;

  public int getNr()
  {
    return nr;
  }

  public void setNr(int nrP)
  {
    nr = nrP;
  }

  public String getUid()
  {
    return uid;
  }

  public void setUid(String uidP)
  {
    uid = uidP;
  }

  public TLInfo getTlInfo()
  {
    return tlInfo;
  }

  public void setTlInfo(TLInfo tlInfoP)
  {
    tlInfo = tlInfoP;
  }

  public TLInfo getTlExtensionInfo()
  {
    return tlExtensionInfo;
  }

  public void setTlExtensionInfo(TLInfo tlExtensionP)
  {
    tlExtensionInfo = tlExtensionP;
  }

  public ValidationResult getTlValidityCheckResult()
  {
    return tlValidityCheckResult;
  }

  public void setTlValidityCheckResult(ValidationResult tlValidityCheckResultP)
  {
    tlValidityCheckResult = tlValidityCheckResultP;
  }

}
