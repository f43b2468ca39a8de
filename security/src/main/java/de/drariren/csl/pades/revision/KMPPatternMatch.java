package de.drariren.csl.pades.revision;

import java.io.IOException;

import org.apache.pdfbox.io.RandomAccessRead;

/**
 * Knuth-Morris-Pratt search for a byte pattern in a random access reader, used to find the
 * %%EOF markers that end the revisions of a PDF.
 */
public final class KMPPatternMatch
{

  private KMPPatternMatch()
  {
  }

  /**
   * Finds the next occurrence of {@code pattern} at or after {@code from}.
   *
   * @return the position just after the match, or -1 when there is none
   */
  public static long endIndexOf(RandomAccessRead raf, long from, byte[] pattern) throws IOException
  {
    if (pattern.length == 0)
    {
      return from;
    }
    int[] failure = failure(pattern);
    raf.seek(from);
    int matched = 0;
    int b;
    while ((b = raf.read()) != -1)
    {
      while (matched > 0 && pattern[matched] != (byte)b)
      {
        matched = failure[matched - 1];
      }
      if (pattern[matched] == (byte)b)
      {
        matched++;
      }
      if (matched == pattern.length)
      {
        return raf.getPosition();
      }
    }
    return -1;
  }

  /**
   * @return the first position at or after {@code index} that holds no PDF white-space byte (or
   *         the end of the data)
   */
  public static long skipWhiteSpace(long index, RandomAccessRead raf) throws IOException
  {
    raf.seek(index);
    long position = index;
    int b;
    while ((b = raf.read()) != -1 && isWhiteSpace(b))
    {
      position++;
    }
    raf.seek(position);
    return position;
  }

  private static boolean isWhiteSpace(int b)
  {
    return b == 0 || b == 9 || b == 10 || b == 12 || b == 13 || b == 32;
  }

  private static int[] failure(byte[] pattern)
  {
    int[] failure = new int[pattern.length];
    int k = 0;
    for ( int i = 1 ; i < pattern.length ; i++ )
    {
      while (k > 0 && pattern[k] != pattern[i])
      {
        k = failure[k - 1];
      }
      if (pattern[k] == pattern[i])
      {
        k++;
      }
      failure[i] = k;
    }
    return failure;
  }
}
