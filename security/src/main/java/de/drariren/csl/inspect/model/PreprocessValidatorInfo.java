package de.drariren.csl.inspect.model;

/**
 *
 * The data which is provided by the validator regarding its settings/configuration as successfully applied during
 * validation
 *
 */
public class PreprocessValidatorInfo
{

  /**
   * The url currently configured as certificate verification service
   */
  private String                  cvsURL;

  /**
   * The version of the cvs (might be null or an arbitrary string)
   */
  private String                  cvsVersion;

  /**
   * A primitive long, so it reads 0 when never set. That cannot be told apart from a reported
   * value of zero.
   */
  private long                    cumulatedRevocationRequestDuration;

  /**
   * The currently running version of the CSL
   */
  private String                  cslVersion;

  /**
   * In case the validator was accessed via OSCI forwarding, this contains the data reported by the forwarding target's
   * instance
   */
  private PreprocessValidatorInfo forwardingValidatorInfo;

  /**
   * @return the cvsURL
   */
  public String getCvsURL()
  {
    return cvsURL;
  }

  /**
   * @param cvsURL the cvsURL to set
   */
  public void setCvsURL(String cvsURL)
  {
    this.cvsURL = cvsURL;
  }

  /**
   * @return the cvsVersion
   */
  public String getCvsVersion()
  {
    return cvsVersion;
  }

  /**
   * @param cvsVersion the cvsVersion to set
   */
  public void setCvsVersion(String cvsVersion)
  {
    this.cvsVersion = cvsVersion;
  }

  /**
   * @return the cslVersion
   */
  public String getCslVersion()
  {
    return cslVersion;
  }

  /**
   * @param cslVersion the cslVersion to set
   */
  public void setCslVersion(String cslVersion)
  {
    this.cslVersion = cslVersion;
  }

  /**
   * @return the cumulatedRevocationRequestDuration
   */
  public long getCumulatedRevocationRequestDuration()
  {
    return cumulatedRevocationRequestDuration;
  }

  /**
   * @param cumulatedRevocationRequestDuration the cumulatedRevocationRequestDuration to set
   */
  public void setCumulatedRevocationRequestDuration(long cumulatedRevocationRequestDuration)
  {
    this.cumulatedRevocationRequestDuration = cumulatedRevocationRequestDuration;
  }

  /**
   * @return the forwardingValidatorInfo
   */
  public PreprocessValidatorInfo getForwardingValidatorInfo()
  {
    // Returns null unless the validator was reached through forwarding.
    return forwardingValidatorInfo;
  }

  /**
   * @param forwardingValidatorInfo the forwardingValidatorInfo to set
   */
  public void setForwardingValidatorInfo(PreprocessValidatorInfo forwardingValidatorInfo)
  {
    this.forwardingValidatorInfo = forwardingValidatorInfo;
  }

  /**
   * True only when a forwarding target reported its data. That nested info may hold its own
   * forwarding info, forming a chain.
   */
  public boolean hasForwardingValidatorInfo()
  {
    return forwardingValidatorInfo != null;
  }
}
