package de.drariren.csl.transport.proxy;

/**
 * This class is used to evaluate strings against a wildcard filter string. Multiple wildcards are supported.
 */
public class WildcardStringMatcher
{

  private static final char WILDCARD = '*';

  private char[] wildCardPattern;

  /**
   * This stays false with the one-argument constructor.
   */
  private boolean ignoreCase;

  /**
   * Constructor which defines a case sensitive matcher
   * 
   * @param pattern String wildcard pattern which defines the checked input
   */
  public WildcardStringMatcher(String pattern)
  {
    wildCardPattern = pattern.toCharArray();
  }

  /**
   * Construcor
   * 
   * @param pattern String wildcard pattern which defines the checked input
   * @param ignoreCase defines if the wildcard matching should be case insensitive
   */
  public WildcardStringMatcher(String pattern, boolean ignoreCase)
  {
    String value = pattern;
    if (ignoreCase)
      value = value.toLowerCase();
    wildCardPattern = value.toCharArray();
    this.ignoreCase = ignoreCase;
  }

  /**
   * Checks if the provided string matches to the defined wildcard pattern
   * 
   * @param value String which should be checked
   * @return boolean true if the string matches the defined pattern. False otherwise.
   */
  public boolean matches(String value)
  {
    if (value == null)
    {
      // null never matches, not even the pattern "*".
      return false;
    }

    if (this.ignoreCase)
    {
      return isMatch(value.toLowerCase().toCharArray());
    }
    return isMatch(value.toCharArray());
  }

  private boolean isMatch(char[] testee)
  {
    int testeeIndex = 0;
    int patternIndex = 0;
    // -1 means no '*' has been seen yet. The pair of indexes records the latest '*' and the testee
    // position it started consuming from.
    int patternIndexAtOccurenceOfWildcard = -1;
    int testeeIndexAtOccurenceOfWildcard = -1;
    // An empty testee skips this loop and matches only an empty pattern or one made only of '*'.
    while (testeeIndex < testee.length)
    {
      if (patternIndex < this.wildCardPattern.length
          && this.wildCardPattern[patternIndex] == testee[testeeIndex])
      {
        testeeIndex++;
        patternIndex++;
      }
      else if (patternIndex < this.wildCardPattern.length
               && this.wildCardPattern[patternIndex] == WILDCARD)
      {
        // A wildcard first tries to match zero characters.
        patternIndexAtOccurenceOfWildcard = patternIndex;
        testeeIndexAtOccurenceOfWildcard = testeeIndex;
        patternIndex++;
      }
      else if (patternIndexAtOccurenceOfWildcard != -1)
      {
        // backtrack: let the last wildcard consume one more character
        patternIndex = patternIndexAtOccurenceOfWildcard + 1;
        // Example: pattern "a*c" against "abbc". After 'a', '*' is recorded at testee index 1. The
        // 'c' fails against 'b' twice, moving the restart to index 2 and then 3, where 'c' matches
        // and the result is true.
        testeeIndex = testeeIndexAtOccurenceOfWildcard + 1;
        testeeIndexAtOccurenceOfWildcard++;
      }
      else
      {
        return false;
      }
    }

    // check for trailing wildcards
    while (patternIndex < this.wildCardPattern.length
           && this.wildCardPattern[patternIndex] == WILDCARD)
    {
      // Trailing '*' match an empty rest, so "abc*" matches "abc". Any literal pattern characters
      // left over mean the testee was too short.
      patternIndex++;
    }

    return patternIndex == this.wildCardPattern.length;
  }

}
