/*
 * An IOException subtype, so callers that catch IOException also catch it; its four constructors
 * each pass message and cause straight to the matching IOException constructor.
 */
package de.drariren.csl.exceptions;

import java.io.IOException;

public class XmlStreamException extends IOException
{

  private static final long serialVersionUID = 4250996790703134686L;

  public XmlStreamException()
  {
    super();
  }

  public XmlStreamException( String msg, Throwable cause )
  {
    super( msg, cause );
  }

  public XmlStreamException( String msg )
  {
    super( msg );
  }

  public XmlStreamException( Throwable cause )
  {
    super( cause );
  }


}
