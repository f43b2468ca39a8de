/*
 * Holds fixed leading-byte signatures for several content types and tests whether data starts with
 * one of them. getBytes hands out a copy, so callers cannot alter the shared constants.
 */
package de.drariren.csl.utils;

import org.bouncycastle.util.Arrays;

public class MagicBytes
{
  public static final MagicBytes MAGIC_BYTES_XML = new MagicBytes(new byte[]
  {
    0x3c, 0x3f, 0x78, 0x6d, 0x6c
  });

  public static final MagicBytes MAGIC_BYTES_ZIP = new MagicBytes(new byte[]
  {
    80, 75, 3, 4
  });

  public static final MagicBytes MAGIC_BYTES_OSCI = new MagicBytes(new byte[]
  {
    77, 73, 77, 69
  });

  public static final MagicBytes MAGIC_BYTES_PDF = new MagicBytes(new byte[]
  {
    0x25, 0x50, 0x44, 0x46
  });

  public static final MagicBytes MAGIC_BYTES_CMS = new MagicBytes(new byte[]
  {
    0x30, (byte) 0x80, 0x06, 0x09, 0x2a
  });

  public static final MagicBytes MAGIC_BYTES_X509 = new MagicBytes(new byte[]
  {
    0x30, (byte) 0x82
  });

  private byte[] value;

  private MagicBytes(byte[] value)
  {
    this.value = value;
  }

  public boolean containedIn(byte[] magicBytes)
  {
    if (magicBytes == null || value == null)
    {
      return false;
    }

    // Input shorter than the signature cannot match. Longer input is compared only over the
    // signature's length, so any array of two or more bytes that begins like MAGIC_BYTES_X509
    // matches it.
    if (magicBytes.length < value.length)
    {
      return false;
    }

    for (int i = 0; i < value.length; i++)
    {
      if (value[i] != magicBytes[i])
      {
        return false;
      }
    }

    return true;
  }

  public byte[] getBytes()
  {
    return Arrays.copyOf(value, value.length);
  }

}
