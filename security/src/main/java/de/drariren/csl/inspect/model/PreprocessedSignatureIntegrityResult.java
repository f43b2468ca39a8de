/*
 * Holds the results of the integrity checks of one signature, adding format, signature class,
 * content name and digest algorithm comparison data to what the base class carries. Each field is
 * null until its setter runs, and no setter checks or copies its argument.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.commons.SignatureClass;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.util.List;

/**
 * Bean class for storing data from Integrity check results for {@link PreprocessedSignatureResult}
 * 
 */
public class PreprocessedSignatureIntegrityResult extends BaseValidationResult
{

  private ValidationResult formatCheckResult;

  private String signatureFormatKey;

  private SignatureClass signatureClass;

  /**
   * Stored as the very list passed in, so later changes the caller makes to that list show through
   * the getter.
   */
  private List<String> contentNames;

  /**
   * Kept apart from formatCheckResult; neither result is derived from the other here.
   */
  private ValidationResult digestAlgoNameCompareCheck;

  public PreprocessedSignatureIntegrityResult()
  {
  }

  public void setFormatCheckResult(ValidationResult formatCheckResult)
  {
    this.formatCheckResult = formatCheckResult;
  }

  public ValidationResult getFormatCheckResult()
  {
    return formatCheckResult;
  }

  public void setSignatureFormatKey(String signatureFormatKey)
  {
    this.signatureFormatKey = signatureFormatKey;
  }

  public String getSignatureFormatKey()
  {
    return signatureFormatKey;
  }

  public void setSignatureClass(SignatureClass signatureClass)
  {
    this.signatureClass = signatureClass;
  }

  public SignatureClass getSignatureClass()
  {
    return signatureClass;
  }

  public void setContentNames(List<String> contentNames)
  {
    this.contentNames = contentNames;
  }

  public List<String> getContentNames()
  {
    return contentNames;
  }

  public ValidationResult getDigestAlgoNameCompareCheck()
  {
    return digestAlgoNameCompareCheck;
  }

  public void setDigestAlgoNameCompareCheck(ValidationResult digestAlgoNameCompareCheck)
  {
    this.digestAlgoNameCompareCheck = digestAlgoNameCompareCheck;
  }

}
