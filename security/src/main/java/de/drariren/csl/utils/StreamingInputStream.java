package de.drariren.csl.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.extern.slf4j.Slf4j;

/**
 * Copies the source on a background thread into a pipe. Construction blocks until the first byte
 * is in the pipe or the source is exhausted.
 */
@Slf4j
public class StreamingInputStream extends FilterInputStream
{

  public StreamingInputStream(final InputStream is) throws IOException
  {
    this(is, 4096);
  }

  public StreamingInputStream(final InputStream is, final int bufferSize) throws IOException
  {
    super(new PipedInputStream(bufferSize));
    this.transferAsync(is, bufferSize);
  }

  protected void transferAsync(final InputStream is, final int bufferSize)
  {
    AtomicBoolean wait = new AtomicBoolean(true);
    Object lock = new Object();
    // The super constructor stored the PipedInputStream in the field "in", so this cast holds.
    PipedInputStream pis = (PipedInputStream) this.in;

    new Thread(() -> {
      try
      {
        PipedOutputStream pos = new PipedOutputStream(pis);
        try
        {
          int read;
          while ((read = is.read()) != -1)
          {
            pos.write(read);
            // as soon as there is data, we notify the creator of the stream which wants to read from it
            if (wait.get())
            {
              synchronized (lock)
              {
                lock.notifyAll();
                wait.set(false);
              }
            }
          }
        }
        catch (IOException | RuntimeException e)
        {
          // close only the read side, so readers get an IOException instead of end of stream
          pis.close();
          throw e;
        }
        pos.close();
      }
      catch (IOException e)
      {
        // Thrown on the copying thread; readers see the closed pipe as an IOException instead.
        Thread.currentThread().interrupt();
        throw new IllegalStateException(e);
      }
      finally
      {
        // release the waiting creator also if no data was written at all
        synchronized (lock)
        {
          wait.set(false);
          lock.notifyAll();
        }
      }
    }).start();

    synchronized (lock)
    {
      try
      {
        // we want to wait until the creator of the stream reads from this stream, otherwise it might be closed
        // prematurely. With this we wait that the stream has some data to read and therefore got read
        while (wait.get())
        {
          lock.wait();
        }
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        throw new IllegalStateException(e);
      }
    }
  }
}
