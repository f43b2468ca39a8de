package de.drariren.csl.utils;

/**
 * Fixed-capacity circular store over the array passed in. Once the write position catches up with
 * the read position, each further write drops the oldest unread item.
 */
public class RingBuffer<T>
{

  private T[] buffer;

  private int readPtr = 0;

  private int writePtr = 0;

  private int maxIndex;

  private int dataToRead = 0;

  private boolean completelyWritten = false;

  /**
   * Constructor.
   *
   * @param buffer the array used as storage, its length is the number of items that can be stored
   */
  public RingBuffer(final T[] buffer)
  {
    this.maxIndex = buffer.length - 1;
    this.buffer = buffer;
  }

  /**
   * Get the oldest stored item.
   *
   * @return the item or null if no data to read
   */
  public T read()
  {
    // A zero count means there is nothing left to read; equal positions may also mean a full buffer.
    if (this.dataToRead == 0)
    {
      return null;
    }
    else
    {
      T t = this.buffer[this.readPtr];
      this.readPtr = this.incrementPtr(this.readPtr);
      dataToRead--;
      return t;
    }
  }

  /**
   * Store a new item. If the buffer is full, the oldest one is released.
   *
   * @param t the item to store
   */
  public void write(final T t)
  {
    this.buffer[this.writePtr] = t;
    this.writePtr = this.incrementPtr(this.writePtr);
    this.dataToRead++;
    // The write position wrapping to zero marks that every slot has been filled at least once.
    if (this.writePtr == 0)
    {
      this.completelyWritten = true;
    }

    // The writer has overwritten the oldest unread item, so the read position skips that slot
    // and the count is pinned to the array length.
    if (this.dataToRead > this.maxIndex + 1)
    {
      this.readPtr = this.incrementPtr(this.readPtr);
      this.dataToRead = this.maxIndex + 1;
    }
  }

  public boolean goBack()
  {
    // Equal positions with data left to read mean a full buffer: nothing older to step back to.
    if (this.readPtr == this.writePtr && this.dataToRead > 0)
    {
      return false;
    }

    int r = this.decrementPtr(readPtr);
    if (this.readPtr == 0 && !this.completelyWritten)
    {
      return false;
    }

    // Stepping back onto the write position would reach data that has already been overwritten.
    if (r == writePtr)
    {
      return false;
    }

    this.readPtr = r;
    this.dataToRead++;
    return true;
  }

  private int incrementPtr(final int ptr)
  {
    int r = ptr + 1;
    if (r > this.maxIndex)
    {
      return 0;
    }
    else
    {
      return r;
    }
  }

  private int decrementPtr(final int ptr)
  {
    int r = ptr - 1;
    if (r < 0)
    {
      return this.maxIndex;
    }
    else
    {
      return r;
    }
  }

}
