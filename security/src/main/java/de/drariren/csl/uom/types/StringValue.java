/*
 * Stores text as bytes in the charset named by getEncoding: fromObject encodes and toObject
 * decodes with it. Null and empty stay distinct, as null bytes and a zero-length array.
 */
package de.drariren.csl.uom.types;

import java.io.IOException;
import java.nio.charset.Charset;

public interface StringValue extends ByteArrayValue<String>
{

  String encoding();

  @Override
  default void fromObject(String value) throws IOException
  {
    if (value == null)
    {
      this.setValue(null);
      return;
    }

    if (value.isEmpty())
    {
      this.setValue(new byte[]
      {});
      return;
    }

    // getBytes with a charset name throws UnsupportedEncodingException, an IOException, for an
    // unknown name.
    this.setValue(value.getBytes(this.getEncoding()));
  }

  String getEncoding();

  void setEncoding(String encoding);

  @Override
  default String toObject()
  {
    // return null / empty string / string in correct encoding representation
    final byte[] value = this.getValue();
    
    if (value == null)
    {
      return null;
    }
    else if (value.length == 0)
    {
      return "";
    }
    else
    {
      return new String(value, Charset.forName(this.getEncoding()));
    }
  }

}
