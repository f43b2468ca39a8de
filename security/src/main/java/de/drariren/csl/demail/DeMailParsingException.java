package de.drariren.csl.demail;

import de.drariren.csl.validate.svp.ValidationMessageCode;

import java.io.IOException;

/**
 * Extends IOException so it passes through parse methods that declare IOException. The reason is
 * carried only as a ValidationMessageCode, with no message text.
 */
public class DeMailParsingException extends IOException
{
  private static final long serialVersionUID = -3880874903670003773L;
  
  private ValidationMessageCode messageCode;
  
  /**
   * Create exception describing a DeMail parsing exception.
   * @param messageCode the ValidationMessageCode describing the reason for this exception
   */
  public DeMailParsingException(ValidationMessageCode messageCode)
  {
    super();
    this.messageCode = messageCode;
  }
  
  /**
   * Create exception describing a DeMail parsing exception.
   * @param messageCode the ValidationMessageCode describing the reason for this exception
   */
  public DeMailParsingException(ValidationMessageCode messageCode, Throwable cause)
  {
    super(cause);
    this.messageCode = messageCode;
  }

  public ValidationMessageCode getMessageCode()
  {
    return messageCode;
  }
  
}
