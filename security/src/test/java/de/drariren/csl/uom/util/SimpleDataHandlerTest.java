/*
 * Gives SimpleDataHandler a stream that yields four bytes and then throws. getInputStream must
 * fail on each of two calls instead of handing out the partly read data on the second.
 */
package de.drariren.csl.uom.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class SimpleDataHandlerTest
{

  /** gives a few bytes, then fails as a broken source does */
  private static final class FailingStream extends InputStream
  {

    private int left = 4;

    @Override
    public int read() throws IOException
    {
      // Post-decrement is true for left at 4, 3, 2 and 1, so exactly four x bytes come before the
      // exception.
      if (left-- > 0)
      {
        return 'x';
      }
      throw new IOException("source broken");
    }
  }

  @Test
  void failedCopyGivesNoTruncatedDataLater() throws Exception
  {
    SimpleDataHandler<InputStream> handler = new SimpleDataHandler<>(new FailingStream(), "application/octet-stream");

    assertThrows(IOException.class, handler::getInputStream);
    assertThrows(IOException.class, handler::getInputStream);
  }
}
