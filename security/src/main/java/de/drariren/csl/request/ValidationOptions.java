/*
 * Mutable set of settings for one validation run, exposed as ValidateOptions. It holds the policy
 * and validation date, which override that interface, plus a date chosen in a selection menu, the
 * CVS URL and trusted issuers, a recursion depth for files inside containers, an output stream for
 * the inspection sheet, supplied validation data, a detached content callback, and the client name
 * and version. Each field is a plain get/set pair with no checks, so null values pass through
 * unchanged. Only the recursion depth has a default, zero.
 */
package de.drariren.csl.request;

import de.drariren.csl.uom.DetachedContentCallback;
import de.drariren.csl.uom.validate.ValidateOptions;
import de.drariren.csl.uom.validate.commons.ValidationData;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.OutputStream;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.Date;

public class ValidationOptions implements ValidateOptions
{
  /** Validation policy which shall be used for validation. */
  private ValidationPolicyType policy;

  /** Date at which the signatures of a document container must be valid. */
  private Date validationDate;
  
  /** Date which is selected in the selection menu. */
  private Date selectedValidationDate;

  private String CVSURL;

  /**
   * The wildcard type lets callers pass a collection of X509Certificate or another Certificate
   * subtype; the reference is kept as given.
   */
  private Collection<? extends Certificate> CVSTrustedIssuers;

  /**
   * Maximum depth for validating files below containers in recursive step (0 means don't validating files below all containers).
   */
  private int maxRecursiveValidationStepsForIncludedFiles = 0;

  /** Target of generated inspection sheet. */
  private OutputStream outputStream;

  /**
   * Validation material sent along with the request, such as a ValidationDataImpl; null when none
   * was set.
   */
  private ValidationData validationData;

  private DetachedContentCallback detachedContentCallback;
  
  /**
   * Client name and version are set separately, and nothing here requires both to be present.
   */
  private String clientName;
  
  private String clientVersion;

  public Date getSelectedValidationDate()
  {
    return selectedValidationDate;
  }

  public void setSelectedValidationDate(Date selectedValidationDate)
  {
    this.selectedValidationDate = selectedValidationDate;
  }

  /**
   * Only the reference is stored; this class never writes to, flushes or closes the stream.
   */
  public void setOutputStream(OutputStream outputStream)
  {
    this.outputStream = outputStream;
  }

  @Override
  public ValidationPolicyType getPolicy()
  {
    return policy;
  }

  public void setPolicy(ValidationPolicyType policy)
  {
    this.policy = policy;
  }

  @Override
  public Date getValidationDate()
  {
    return validationDate;
  }

  public void setValidationDate(Date validationDate)
  {
    this.validationDate = validationDate;
  }

  public String getCVSURL()
  {
    return CVSURL;
  }

  public void setCVSURL(String cVSURL)
  {
    CVSURL = cVSURL;
  }

  public Collection<? extends Certificate> getCVSTrustedIssuers()
  {
    return CVSTrustedIssuers;
  }

  public void setCVSTrustedIssuers(Collection<? extends Certificate> cVSTrustedIssuers)
  {
    CVSTrustedIssuers = cVSTrustedIssuers;
  }

  public int getMaxRecursiveValidationStepsForIncludedFiles()
  {
    return maxRecursiveValidationStepsForIncludedFiles;
  }

  /**
   * Accepts any int without a range check, negative values included.
   */
  public void setMaxRecursiveValidationStepsForIncludedFiles(int maxRecursiveValidationStepsForIncludedFiles)
  {
    this.maxRecursiveValidationStepsForIncludedFiles = maxRecursiveValidationStepsForIncludedFiles;
  }

  public OutputStream getOutputStream()
  {
    return outputStream;
  }

  /**
   * Returns null on every call; no field or setter backs this value.
   */
  public String getOutputStreamMetaInf()
  {
    return null;
  }

  public ValidationData getValidationData()
  {
    return validationData;
  }

  public void setValidationData(ValidationData validationData)
  {
    this.validationData = validationData;
  }

  public void setDetachedContentCallback(DetachedContentCallback detachedContentCallback)
  {
    this.detachedContentCallback = detachedContentCallback;
  }
  
  public DetachedContentCallback getDetachedContentCallback()
  {
    return detachedContentCallback;
  }
  
  public String getClientName()
  {
    return clientName;
  }
  
  public void setClientName(String clientName)
  {
    this.clientName = clientName;
  }
  
  public String getClientVersion()
  {
    return clientVersion;
  }
  
  public void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }
  
}
