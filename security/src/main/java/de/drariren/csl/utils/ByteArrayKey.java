package de.drariren.csl.utils;

import java.util.Arrays;

/**
 * A byte array (e.g. a key identifier) as map key: equal and hashed by content.
 */
public final class ByteArrayKey
{

  private final byte[] value;

  public ByteArrayKey(byte[] value)
  {
    this.value = value == null ? null : value.clone();
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(value);
  }

  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof ByteArrayKey && Arrays.equals(value, ((ByteArrayKey)obj).value);
  }
}
