package de.drariren.csl.transport.soap;

import jakarta.xml.soap.SOAPException;

import java.io.IOException;

/**
 * Verpackt eine {@link SOAPException} in eine {@link IOException}, damit sie
 * durch die HTTP-Schicht gereicht und danach wieder ausgepackt werden kann.
 */
public class SoapExceptionWrapper extends IOException
{

  private static final long serialVersionUID = -2789000561210978147L;

  /**
   * Stored with its own type so getDelegate returns a SOAPException without casting getCause.
   */
  private final SOAPException delegate;

  /**
   * @param message
   * @param cause
   */
  public SoapExceptionWrapper(String message, SOAPException cause)
  {
    super(message, cause);
    this.delegate = cause;

  }

  /**
   * @param cause
   */
  public SoapExceptionWrapper(SOAPException cause)
  {
    super(cause);
    this.delegate = cause;
  }

  public SOAPException getDelegate()
  {
    return delegate;
  }

}
