package de.drariren.csc.health;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The health a service reports, read from its JSON answer {@code {"status":"UP"}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthSummary
{

  private String status;

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }
}
