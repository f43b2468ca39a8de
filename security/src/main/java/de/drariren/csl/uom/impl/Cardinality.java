package de.drariren.csl.uom.impl;

/**
 * Range of allowed occurrences, given by a minimum and a maximum.
 */
public enum Cardinality {

  NONE(0, 0), ONE(1, 1), ONE_OR_MORE(1, Integer.MAX_VALUE), ZERO_OR_ONE(0, 1), ZERO_OR_MORE(0, Integer.MAX_VALUE);

  private final int min;
  private final int max;

  /**
   * minimum number
   * @return minimum number
   */
  public int getMin() {
    return min;
  }

  /**
   * maximum number
   * @return maximum number
   */
  public int getMax() {
    return max;
  }

  /**
   * create new instance thoes values are in the range of the enumeration value
   * @param min minimum
   * @param max maximum
   */
  private Cardinality(int min, int max) {
    if(max < 0 || min < 0)
      throw new IllegalArgumentException("minimum and maximum of cardinality must be greater equals than zero");
    if (min > max)
      throw new IllegalArgumentException("minimum can no be greater than maximum");
    this.min = min;
    this.max = max;
  }

  /**
   * check if a given value is in the cardinality range
   * @param n number to check
   * @return true if the given number is in the range of this cardinality
   */
  public boolean check (int n){
    return min <= n && n <= max;
  }
}
