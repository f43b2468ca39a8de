package de.drariren.csl.utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the most recent bytes in a ring buffer of the given size, so that rewind can hand them out
 * again.
 */
public class RingBufferedInputStream extends InputStream
{

  private InputStream stream;

  private RingBuffer<Integer> buffer;

  private int numBytesFromBufferToRead;

  public RingBufferedInputStream(final InputStream is, final int size)
  {
    this.stream = is;
    this.buffer = new RingBuffer<>(new Integer[size]);
    this.numBytesFromBufferToRead = 0;
  }

  @Override
  public int read() throws IOException
  {
    // Bytes given back by rewind are served from the buffer before the underlying stream is read
    // again.
    if (this.numBytesFromBufferToRead > 0)
    {
      Integer read = this.buffer.read();
      this.numBytesFromBufferToRead--;
      return read != null ? read : this.read();
    }
    else
    {
      int r = this.stream.read();
      if (r < 0)
      {
        return -1;
      }
      else
      {
        // Only bytes fresh from the underlying stream are recorded, and taken as read at once, so
        // that rewind steps back onto them. Replayed bytes are not written again.
        this.buffer.write(r);
        this.buffer.read();
        return r;
      }
    }
  }

  @Override
  public void close() throws IOException
  {
    super.close();
    this.stream.close();
  }

  public boolean rewind()
  {
    if (!this.buffer.goBack())
    {
      return false;
    }
    this.numBytesFromBufferToRead++;
    return true;
  }

}
