package de.drariren.csl.pades.revision;

import java.io.IOException;

import org.apache.pdfbox.io.RandomAccessRead;

/**
 * A view of the first {@code limit} bytes of another reader, so a PDF parser sees one revision of
 * an incrementally updated file as if the file ended there. Closing the view closes the reader.
 */
public class LimitedRandomAccessRead implements RandomAccessRead
{

  private final RandomAccessRead delegate;

  private final long limit;

  /**
   * @param delegate reader over the whole file, positioned anywhere; owned by this view
   * @param limit number of bytes visible, capped at the delegate's length
   */
  public LimitedRandomAccessRead(RandomAccessRead delegate, long limit) throws IOException
  {
    this.delegate = delegate;
    this.limit = Math.min(limit, delegate.length());
    delegate.seek(0);
  }

  @Override
  public int read() throws IOException
  {
    if (delegate.getPosition() >= limit)
    {
      return -1;
    }
    return delegate.read();
  }

  @Override
  public int read(byte[] b) throws IOException
  {
    return read(b, 0, b.length);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    long remaining = limit - delegate.getPosition();
    if (remaining <= 0)
    {
      return -1;
    }
    return delegate.read(b, off, (int)Math.min(len, remaining));
  }

  @Override
  public long getPosition() throws IOException
  {
    return delegate.getPosition();
  }

  @Override
  public void seek(long position) throws IOException
  {
    delegate.seek(Math.min(position, limit));
  }

  @Override
  public long length() throws IOException
  {
    return limit;
  }

  @Override
  public boolean isClosed()
  {
    return delegate.isClosed();
  }

  @Override
  public int peek() throws IOException
  {
    if (delegate.getPosition() >= limit)
    {
      return -1;
    }
    return delegate.peek();
  }

  @Override
  public void rewind(int bytes) throws IOException
  {
    delegate.rewind(bytes);
  }

  @Override
  public byte[] readFully(int length) throws IOException
  {
    if (delegate.getPosition() + length > limit)
    {
      throw new java.io.EOFException("Premature end of revision");
    }
    return delegate.readFully(length);
  }

  @Override
  public boolean isEOF() throws IOException
  {
    return delegate.getPosition() >= limit;
  }

  @Override
  public int available() throws IOException
  {
    return (int)Math.min(Integer.MAX_VALUE, Math.max(0, limit - delegate.getPosition()));
  }

  @Override
  public void close() throws IOException
  {
    delegate.close();
  }
}
