package de.drariren.csl.exceptions;

import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;

/**
 * Exception carrying a major result, an optional minor result and message codes
 * that explain why a validation was stopped.
 */
public class ValidationCheckException extends Exception
{

  /**
   * Keep this value unchanged while the serialized form stays compatible.
   */
  private static final long serialVersionUID = -8227412867804064914L;

  private MajorTotalResult major;

  private MinorResult minor;

  /** The message code (or message codes) explaining the result */
  private String[] validationMessagesCodes;

  /**
   * @param major The major result
   * @param minor the minor result
   * @param validationMessagesCodes a varargs option for the message codes which explain the exception
   */
  public ValidationCheckException( MajorTotalResult major, MinorResult minor, String... validationMessagesCodes )
  {
    // No message is passed to the superclass, so getMessage returns null; the codes carry the
    // explanation.
    this.major = major;
    // May be null when the result has no minor result.
    this.minor = minor;
    // Calling with no codes stores an empty array; the array is stored as passed, not copied.
    this.validationMessagesCodes = validationMessagesCodes;
  }

  /**
   * The major result
   * @return the major
   */
  public MajorTotalResult getMajor()
  {
    return major;
  }

  /**
   * the minor result
   * @return the minor
   */
  public MinorResult getMinor()
  {
    return minor;
  }

  /**
   * the message codes which explain the exception
   * @return the validationMessagesCodes
   */
  public String[] getValidationMessagesCodes()
  {
    // Returns the stored array itself, so changes to it change this exception.
    return validationMessagesCodes;
  }


}
