package de.drariren.csl.transport.entity.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for the different types of parts in a multipart form body
 */
public interface MultipartFormBodyPart
{

  /**
   * Writes the content of the body with the necessary header
   * 
   * @param outstream
   * @throws IOException
   */
  void writeTo(OutputStream outstream) throws IOException;

}
