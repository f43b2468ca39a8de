package de.drariren.csl.uom;

import org.slf4j.Logger;

/**
 * Utility class for the Logger <code>log</code>. Performs logging on debug- or info-level depending on environment.
 *
 */
public class LogHelper
{

  /**
   * Log a fatal error.
   *
   * @param pMessage
   *          the description of the error
   * @param pLogger
   *          the logger reference
   */
  public static void fatal(final String pMessage, final Logger pLogger)
  {
    // SLF4J has no fatal level, so fatal messages are written at error level.
    pLogger.error(pMessage);
  }

  /**
   * Log a fatal error and its exception.
   *
   * @param pMessage
   *          the description of the error
   * @param pException
   *          the exception on which the error was thrown
   * @param pLogger
   *          reference to the logger
   */
  public static void fatal(final String pMessage, final Exception pException, final Logger pLogger)
  {
    // Same mapping to error; the exception is passed along so its stack trace is logged.
    pLogger.error(pMessage, pException);
  }

  /**
   * Log an exception. If the entire logging level is set to debug everything is included (standard and debug level),
   * otherwise only the upper level message is logged. The logging level is found out automatically by checking wheather
   * debug is enabled or not.
   *
   * @param pMessage
   *          the description of the exceptional state
   * @param pLogger
   *          reference to the logger
   * @param pThrowable
   *          the corresponding exception
   */
  public static void logException(String pMessage, Logger pLogger, Throwable pThrowable)
  {
    // A null message is replaced so the log line always carries some text.
    String messageUsed = pMessage;
    if(messageUsed == null)
    {
      messageUsed = "Unexpected exception";
    }

    // The throwable and its stack trace are logged only at debug; otherwise only the message
    // appears at info, without exception details.
    if(pLogger.isDebugEnabled())
    {
      pLogger.debug(messageUsed, pThrowable);
    }
    else
    {
      pLogger.info(messageUsed);
    }
  }

  /**
   * Log an exception on warning level in case of standard logging preset, otherwise (if logging level is debug) the
   * entire message with exception details is logged. The logging level is found out automatically by checking wheather
   * debug is enabled or not.
   *
   * @param pMessage
   *          the description of the exceptional state
   * @param pLogger
   *          reference to the logger
   * @param pThrowable
   *          the corresponding exception
   */
  public static void logWarningOrPrintDebugException(String pMessage, Logger pLogger, Throwable pThrowable)
  {
    String messageUsed = pMessage;
    if(messageUsed == null)
    {
      messageUsed = "Unexpected exception";
    }

    // Same rule as logException, but when debug is off the message is written at warn instead of
    // info.
    if(pLogger.isDebugEnabled())
    {
      pLogger.debug(messageUsed, pThrowable);
    }
    else
    {
      pLogger.warn(messageUsed);
    }
  }
}
