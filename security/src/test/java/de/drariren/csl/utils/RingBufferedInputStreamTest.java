/*
 * Tests rewind on a RingBufferedInputStream with a buffer size of 4 over ASCII bytes. After
 * reading a, b and c, a rewind succeeds and the next read gives c again, then d follows. Before
 * any read, rewind returns false and the stream still starts at a.
 */
package de.drariren.csl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class RingBufferedInputStreamTest
{

  @Test
  void rewindGivesTheLastByteAgain() throws Exception
  {
    RingBufferedInputStream in = new RingBufferedInputStream(new ByteArrayInputStream("abcdef".getBytes(StandardCharsets.US_ASCII)), 4);
    assertEquals('a', in.read());
    assertEquals('b', in.read());
    assertEquals('c', in.read());

    assertTrue(in.rewind());
    assertEquals('c', in.read());
    assertEquals('d', in.read());
  }

  @Test
  void rewindBeforeAnyReadFails() throws Exception
  {
    RingBufferedInputStream in = new RingBufferedInputStream(new ByteArrayInputStream("ab".getBytes(StandardCharsets.US_ASCII)), 4);

    assertFalse(in.rewind());
    assertEquals('a', in.read());
  }
}
