package de.drariren.csl.uom.jce;

/**
 * A null bound means the range is unbounded on that side.
 */
public class Range<T extends Number & Comparable<T>> {
  
  private final Bound<T> min;
  
  private final Bound<T> max;

  public Bound<T> getMin() {
    return min;
  }

  public Bound<T> getMax() {
    return max;
  }

  public Range(T min, T max) {
    this(min == null ? null : new Bound<T>(min, BoundType.INCLUSIVE),
           max == null ? null : new Bound<T>(max, BoundType.INCLUSIVE));
  }
  
  /**
   * A single value makes both bounds the same inclusive bound, so Range(256) accepts 256 only.
   */
  public Range(T value) {
    this(new Bound<T>(value, BoundType.INCLUSIVE));
  }
  
  public Range(Bound<T> value) {
    this(value, value);
  }
  
  /**
   * The order is checked only when both bounds exist. Equal values pass whatever their bound
   * types.
   */
  public Range(Bound<T> min, Bound<T> max) {
    // check correct order and validity of range
    if (min != null && max != null) {
      if (min.getValue().compareTo(max.getValue()) > 0) {
        throw new IllegalArgumentException("min and max bound are not in valid order");
      }
    }
    this.min = min;
    this.max = max;
  }
  
  @Override
  public String toString() {
    return "Range " + (min == null || min.isInclusive() ? "[" : "(") + "min=" + (min == null ? null : min.getValue()) + ", max=" + (max == null ? null : max.getValue()) + (max == null || max.isInclusive() ? "]" : ")");
  }

  /**
   * get boolean value if passed value is inside the range
   * @param value
   * @return true if value is inside the range; a null value is accepted if the range is unbounded on at least one side
   */
  public boolean isValueValid(T value) {
    // A null value is valid only if at least one side is unbounded.
    if (value == null) {
      return isValueValidMin(value) || isValueValidMax(value);
    }
    return isValueValidMin(value) && isValueValidMax(value);
  }

  private boolean isValueValidMax(T value) {
    if (getMax() == null) {
      return true;
    }
    if (value == null) {
      return false;
    }
    // An exclusive bound rejects an equal value. An inclusive bound accepts it.
    final int compare = getMax().getValue().compareTo(value);
    if (compare == 0 && getMax().isInclusive()) {
      return true;
    }
    return compare > 0;
  }

  private boolean isValueValidMin(T value) {
    if (getMin() == null) {
      return true;
    }
    if (value == null) {
      return false;
    }
    final int compare = getMin().getValue().compareTo(value);
    if (compare == 0 && getMin().isInclusive()) {
      return true;
    }
    return compare < 0;
  }
  
}
