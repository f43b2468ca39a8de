package de.drariren.csl.uom;

import java.util.Date;

/**
 * Denotes a date intervall. <code>validFrom</code> must be before <code>validTo</code>. If there is no time/date range,
 * <code>validFrom</code> will be equal to <code>validTo</code>.
 */
public interface ValidityIntervall
{

  /**
   * Compare bounds with equals or compareTo; equal bounds mean the interval has no range.
   */
  public Date getValidFrom();

  public Date getValidTo();

}
