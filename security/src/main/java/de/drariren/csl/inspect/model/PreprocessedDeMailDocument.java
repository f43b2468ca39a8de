/*
 * Extends the generic preprocessed document with the extra checks that three result types carry,
 * copying them once at construction. The constructor tests the runtime type of the result and
 * takes only the values that type offers: the MIME result supplies the format check and header
 * data, the confirmation result adds the header and body digest checks, and the acknowledge result
 * supplies the content hash and message ID checks. Values the matched type does not supply remain
 * null, and a result of any other type leaves all six null. Setters later overwrite these copies
 * without changing the wrapped result.
 */
package de.drariren.csl.inspect.model;

import de.drariren.csl.uom.validate.ObjectValidationResult;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.validate.svp.AcknowledgeMessageValidationResult;
import de.drariren.csl.validate.svp.DeMailConfirmationValidationResult;
import de.drariren.csl.validate.svp.DeMailMessageHeaderData;
import de.drariren.csl.validate.svp.DeMailMimeDocumentValidationResult;

public class PreprocessedDeMailDocument extends PreprocessedDocument
{

  /**
   * Filled for MIME and confirmation results; it stays null for acknowledge results unless set
   * later.
   */
  private ValidationResult documentFormatCheck;

  private DeMailMessageHeaderData deMailMessageHeaderData;

  private ValidationResult messageBodyDigestCheck;

  private ValidationResult messageHeaderDigestCheck;

  /**
   * Only an acknowledge result fills this field and contentMessageIDCheck at construction.
   */
  private ValidationResult contentMessageHashCheck;

  private ValidationResult contentMessageIDCheck;

  public PreprocessedDeMailDocument(ObjectValidationResult result)
  {
    // Must run first; the base constructor reads the object name and type ID from result, so a
    // null result fails there before any type test.
    super(result);
    // The first matching branch wins and each branch reads different getters, so the class of
    // result decides which fields are set. Example: a confirmation result sets four fields and
    // leaves both content checks null.
    if (result instanceof DeMailMimeDocumentValidationResult)
    {
      DeMailMimeDocumentValidationResult deMailResult = (DeMailMimeDocumentValidationResult)result;
      this.documentFormatCheck = deMailResult.getDocumentFormatCheck();
      this.deMailMessageHeaderData = deMailResult.getDeMailMessageHeaderData();
    }
    else if (result instanceof DeMailConfirmationValidationResult)
    {
      DeMailConfirmationValidationResult deMailResult = (DeMailConfirmationValidationResult)result;
      this.documentFormatCheck = deMailResult.getDocumentFormatCheck();
      this.deMailMessageHeaderData = deMailResult.getDeMailMessageHeaderData();
      this.messageHeaderDigestCheck = deMailResult.getMessageHeaderDigestCheck();
      this.messageBodyDigestCheck = deMailResult.getMessageBodyDigestCheck();
    }
    else if (result instanceof AcknowledgeMessageValidationResult)
    {
      AcknowledgeMessageValidationResult deMailResult = (AcknowledgeMessageValidationResult)result;
      this.contentMessageHashCheck = deMailResult.getContentMessageHashCheck();
      this.contentMessageIDCheck = deMailResult.getContentMessageIDCheck();
    }
  }

  /**
   * @return the documentFormatCheck
   */
  public ValidationResult getDocumentFormatCheck()
  {
    return documentFormatCheck;
  }

  /**
   * @param documentFormatCheck
   *          the documentFormatCheck to set
   */
  public void setDocumentFormatCheck(ValidationResult documentFormatCheck)
  {
    // Replaces only the copy held here; the wrapped result object is not changed.
    this.documentFormatCheck = documentFormatCheck;
  }

  /**
   * @return the deMailMessageHeaderData
   */
  public DeMailMessageHeaderData getDeMailMessageHeaderData()
  {
    return deMailMessageHeaderData;
  }

  /**
   * @param deMailMessageHeaderData
   *          the deMailMessageHeaderData to set
   */
  public void setDeMailMessageHeaderData(DeMailMessageHeaderData deMailMessageHeaderData)
  {
    this.deMailMessageHeaderData = deMailMessageHeaderData;
  }

  /**
   * @return the messageBodyDigestCheck
   */
  public ValidationResult getMessageBodyDigestCheck()
  {
    return messageBodyDigestCheck;
  }

  /**
   * @param messageBodyDigestCheck
   *          the messageBodyDigestCheck to set
   */
  public void setMessageBodyDigestCheck(ValidationResult messageBodyDigestCheck)
  {
    this.messageBodyDigestCheck = messageBodyDigestCheck;
  }

  /**
   * @return the messageHeaderDigestCheck
   */
  public ValidationResult getMessageHeaderDigestCheck()
  {
    return messageHeaderDigestCheck;
  }

  /**
   * @param messageHeaderDigestCheck
   *          the messageHeaderDigestCheck to set
   */
  public void setMessageHeaderDigestCheck(ValidationResult messageHeaderDigestCheck)
  {
    this.messageHeaderDigestCheck = messageHeaderDigestCheck;
  }

  /**
   * @return the contentMessageHashCheck
   */
  public ValidationResult getContentMessageHashCheck()
  {
    return contentMessageHashCheck;
  }

  /**
   * @param contentMessageHashCheck
   *          the contentMessageHashCheck to set
   */
  public void setContentMessageHashCheck(ValidationResult contentMessageHashCheck)
  {
    this.contentMessageHashCheck = contentMessageHashCheck;
  }

  /**
   * @return the contentMessageIDCheck
   */
  public ValidationResult getContentMessageIDCheck()
  {
    return contentMessageIDCheck;
  }

  /**
   * @param contentMessageIDCheck
   *          the contentMessageIDCheck to set
   */
  public void setContentMessageIDCheck(ValidationResult contentMessageIDCheck)
  {
    this.contentMessageIDCheck = contentMessageIDCheck;
  }
}
