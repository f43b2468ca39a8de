/*
 * Wraps a stream and counts the bytes actually returned, failing with LimitedInputStreamException
 * once the count has exceeded maxBytesToRead.
 */
package de.drariren.csl.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.Builder;

public class LimitedInputStream extends FilterInputStream
{

  private Long count = 0L;

  private Long maxBytesToRead;

  @Builder
  public LimitedInputStream(InputStream data, long maxBytesToRead)
  {
    super(data);
    this.maxBytesToRead = maxBytesToRead;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    // The check runs before reading and uses a strict comparison, so reading exactly the limit is
    // allowed. With a limit of 10, reads of 8 and 8 both succeed for a count of 16, and only the
    // next call throws.
    if (count > maxBytesToRead)
    {
      throw new LimitedInputStreamException(this.maxBytesToRead);
    }
    int read = in.read(b, off, len);
    if (read != -1)
    {
      count += read;
    }
    return read;
  }

  @Override
  public int read() throws IOException
  {
    if (count > maxBytesToRead)
    {
      throw new LimitedInputStreamException(this.maxBytesToRead);
    }
    int read = in.read();
    if (read != -1)
    {
      count++;
    }
    return read;
  }

  @Override
  public int read(byte[] b) throws IOException
  {
    // Delegates to the three-argument read so each byte is counted once.
    return read(b, 0, b.length);
  }

  public static class LimitedInputStreamException extends IOException
  {

    private static final long serialVersionUID = 6358461876572307606L;

    public LimitedInputStreamException(Long maxBytesToRead)
    {
      super(String.format("Data size exceeds max. allowed size: %s", maxBytesToRead));
    }

  }

}
