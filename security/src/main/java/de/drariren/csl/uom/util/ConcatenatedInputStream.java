package de.drariren.csl.uom.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Implementation of an {@link InputStream} that lets you combine several
 * streams to one stream.
 * <p>
 * To implement the method {@link #getNextInputStream()} you have to decide
 * whether to create the next streams directly or on demand.
 */
public abstract class ConcatenatedInputStream extends InputStream
{
  /**
   * Every stream handed out by getNextInputStream() is kept here, so close() can close all of
   * them, including ones already read to the end.
   */
  private List<InputStream> streams = new ArrayList<>();

  private InputStream currentStream = null;

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    if (currentStream == null)
    {
      currentStream = getNextStream();
    }

    int currentOffset = off;
    int bytesLeft = len;
    int bytesRead = 0;

    while (currentStream != null && bytesLeft > 0)
    {
      int numBytesRead = IOUtils.read(currentStream, b, currentOffset, bytesLeft);
      if (numBytesRead < 0)
      {
        // Current stream is at the end -> switch to next stream
        currentStream = getNextStream();
        continue;
      }

      // IOUtils.read only returns fewer bytes than asked when the current stream has ended, so the
      // switch happens now and not after one more read returning -1.
      if (numBytesRead != bytesLeft)
      {
        // We already know that currentStream now is at the end.
        // In this case we immediately switch to the next stream
        currentStream = getNextStream();
      }

      // Update offset, bytesRead and bytesLeft for a new IOUtils.read() call
      currentOffset += numBytesRead;
      bytesRead += numBytesRead;
      bytesLeft -= numBytesRead;
    }

    // -1 only when nothing was read and no stream is left; bytes read from the last stream are
    // returned first.
    if (bytesRead == 0 && currentStream == null)
    {
      // We are at the end
      return -1;
    }

    return bytesRead;
  }

  @Override
  public int read(byte[] b) throws IOException
  {
    return read(b, 0, b.length);
  }

  @Override
  public int read() throws IOException
  {
    if (currentStream == null)
    {
      currentStream = getNextStream();
    }

    if (currentStream != null)
    {
      while (true)
      {
        int read = currentStream.read();
        if (read >= 0)
        {
          // There is a byte
          return read;
        }

        currentStream = getNextStream();

        // If the next stream is null we are at the end of the last stream
        if (currentStream == null)
        {
          return -1;
        }
      }
    }
    return -1;
  }

  /**
   * Return null when there are no more streams; every stream returned here is closed by close().
   */
  protected abstract InputStream getNextInputStream() throws IOException;

  private InputStream getNextStream() throws IOException
  {
    InputStream is = getNextInputStream();

    if (is != null)
    {
      streams.add(is);
    }
    return is;
  }

  @Override
  public void close() throws IOException
  {
    for (InputStream is : streams)
    {
      try
      {
        is.close();

      }
      catch (IOException ignored)
      {
        // Nothing to do here
      }
    }
  }

}
