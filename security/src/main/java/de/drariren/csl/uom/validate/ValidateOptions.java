package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.DetachedContentCallback;
import de.drariren.csl.uom.Options;

import java.security.cert.Certificate;
import java.util.Collection;
import java.util.Date;

/**
 * Validation options to be passed by callers
 */
public interface ValidateOptions extends Options<ValidatePolicy>
{

  /**
   * @return how deep (step-by-step) should we go if found a signed data object enclosed within the current signed data
   *         object (e.g. something.pdf.p7s)
   */
  int getMaxRecursiveValidationStepsForIncludedFiles();

  /**
   * Gets the specific point in time used for validation.
   *
   * @return a specific point in time for validation
   */

  Date getValidationDate();

  /**
   * @return the URL to access the functionalities of the CVS Verify Service
   */

  String getCVSURL();

  /**
   * @return the certificates of trusted issuers
   */
  Collection<? extends Certificate> getCVSTrustedIssuers();

  /** sets the validation date */
  void setValidationDate(Date validationDate);

  /**
   * @return the selected point in time for validation
   */
  Date getSelectedValidationDate();

  /**
   * Only a getter is declared for the callback, unlike the validation date. Callers cannot replace
   * it through this interface.
   */
  DetachedContentCallback getDetachedContentCallback();
}
