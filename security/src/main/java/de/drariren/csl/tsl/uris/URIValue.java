package de.drariren.csl.tsl.uris;

import java.util.Objects;

/**
 * Base of the trusted list URI wrappers: holds one URI string. Two values are equal when they are of the same class
 * and hold the same URI.
 */
public abstract class URIValue
{

  private final String value;

  protected URIValue(String value)
  {
    this.value = value;
  }

  public String getValue()
  {
    return value;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    return Objects.equals(value, ((URIValue) obj).value);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(value);
  }

  @Override
  public String toString()
  {
    return value;
  }
}
