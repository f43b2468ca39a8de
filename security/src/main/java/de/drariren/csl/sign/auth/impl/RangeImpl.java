package de.drariren.csl.sign.auth.impl;

import de.drariren.csl.sign.auth.Range;

/**
 * Base class for a numeric range with minimum and maximum value.
 *
 *
 */
public class RangeImpl<N extends Number & Comparable<N>>
implements Range<N>
{

  /** maximum allowed value */
  protected final N maximum;
  /** minimum allowed value */
  protected final N minimum;

  /**
   * Create with no limits.
   */
  public RangeImpl()
  {
    this(null, null);
  }

  /**
   * Create with maximum, no minimum limit.
   *
   * @param maximum
   *          optional maximum, if `null` no limit
   */
  public RangeImpl(N maximum)
  {
    this(maximum, null);
  }

  
  /**
   * Either bound may be null, meaning no limit on that side. If both are given, maximum must be at
   * least minimum, so equal bounds admit exactly one value. Note that maximum comes first in the
   * argument order.
   */
  public RangeImpl(N maximum, N minimum) throws IllegalArgumentException
  {
    if ((null != maximum) && (null != minimum) && (maximum.compareTo(minimum) < 0))
    {
      throw new IllegalArgumentException("maximum must be greater equals than minimum");
    }
    this.maximum = maximum;
    this.minimum = minimum;
  }

  @Override
  public final N getMinimum()
  {
    return this.minimum;
  }
  @Override
  public N getMaximum()
  {
    return this.maximum;
  }

  @Override
  public boolean isValid(N value)
  {
    // A null value always counts as valid, even when bounds are set.
    if (null == value)
    {
      return true;
    }
    else if (null == this.minimum && null == this.maximum)
    {
      // no definition -> valid
      return true;
    }
    else if (null != this.minimum && this.minimum.compareTo(value) > 0)
    {
      // defined minimum and value less than
      return false;
    }
    else if (null != this.maximum && this.maximum.compareTo(value) < 0)
    {
      // defined maximum and value greater than
      return false;
    }

    // Both bounds are inclusive: a value equal to the minimum or the maximum passes.
    return true;
  }

}
