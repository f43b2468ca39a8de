package de.drariren.csl.uom;

import java.io.OutputStream;

/**
 * P binds the options to one policy type, so getPolicy returns it without a cast.
 */
public interface Options<P extends Policy>
{


  /**
   * Returns a POLICY. This field must not be null.
   */
  P getPolicy();


  /**
   * Protocol specific output stream.
   */
  OutputStream getOutputStream();


  /**
   * a protocol specific (opaque) String which will send to the peer
   */
  String getOutputStreamMetaInf();

}
