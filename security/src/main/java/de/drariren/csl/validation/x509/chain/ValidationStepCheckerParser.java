/*
 * Turns a step pattern string into a ValidationStepChecker, or returns one of three prebuilt
 * checkers chosen by RevocationValueValidationDepth through the shared singleton. While a pattern
 * is parsed, parsePattern, parsePrecondition and parseNumber all advance one CharIterator.
 * parsePattern dispatches on the current character, and parseNumber builds each ValueCheck. A
 * bracket group is parsed recursively, and its checks are attached as preconditions to the next
 * check that is built. The parse methods are static and keep no state between calls.
 */
package de.drariren.csl.validation.x509.chain;

import de.drariren.csl.uom.validate.RevocationValueValidationDepth;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class is used to parse a given pattern string to a steps checker
 * 
 */
public class ValidationStepCheckerParser {

  private static final ValidationStepCheckerParser INSTANCE = new ValidationStepCheckerParser();

  private ValidationStepChecker maximalCertChainValidationStepChecker;

  private ValidationStepChecker minimalCertChainValidationStepChecker;

  private ValidationStepChecker normalCertChainValidationStepChecker;

  /**
   * The MAXIMAL checker gets one OkCheck flagged for all following version parts. The MINIMAL
   * checker gets one unflagged OkCheck, and the NORMAL checker gets two unflagged OkChecks.
   */
  private ValidationStepCheckerParser() {
    List<ValidationStepCheck> checks = new ArrayList<>();
    OkCheck check = new OkCheck();
    check.setForAllFollowingVersionParts(true);
    checks.add(check);
    maximalCertChainValidationStepChecker = new ValidationStepChecker(checks);

    checks = new ArrayList<>();
    check = new OkCheck();
    checks.add(check);
    minimalCertChainValidationStepChecker = new ValidationStepChecker(checks);

    checks = new ArrayList<>();
    checks.add(new OkCheck());
    checks.add(new OkCheck());
    normalCertChainValidationStepChecker = new ValidationStepChecker(checks);
  }

  public static ValidationStepCheckerParser getInstance() {
    return INSTANCE;
  }

  /**
   * The same prebuilt checker is returned on every call. A depth other than the three listed
   * yields null, and a null depth makes the enum switch throw NullPointerException.
   */
  public ValidationStepChecker getVersionChecker(RevocationValueValidationDepth depth) throws ParseException {
    switch (depth) {
      case MAXIMAL:
        return maximalCertChainValidationStepChecker;

      case MINIMAL:
        return minimalCertChainValidationStepChecker;

      case NORMAL:
        return normalCertChainValidationStepChecker;

      default:
        return null;
    }
  }

  /**
   * A pattern can parse without error and still yield no check, such as "," or "[1],", where the
   * preconditions are left with nothing to attach to. Such a pattern is rejected below.
   */
  public ValidationStepChecker getVersionCheckerFromString(String pattern) throws ParseException,
                                                                          IllegalArgumentException {
    if (pattern == null) {
      throw new IllegalArgumentException("The given pattern is null!");
    } else {
      CharIterator iterator = new CharIterator(pattern);
      List<ValidationStepCheck> checks = new ArrayList<>();
      parsePattern(iterator, checks);
      if (checks.isEmpty()) {
        throw new ParseException("Pattern doesn't contain any parseable data", iterator.pos);
      }
      return new ValidationStepChecker(checks);
    }
  }

  /**
   * Reads the pattern until it is exhausted or a pass consumes nothing. Preconditions from a
   * bracket group are held until the next number or '*' check. Example "[1]2": the group yields
   * ValueCheck(LESSTHAN, 1), and "2" then yields ValueCheck(LESSTHAN, 2) carrying that check, so
   * result holds one check.
   */
  private static void parsePattern(CharIterator iterator, List<ValidationStepCheck> result) throws ParseException {
    List<ValidationStepCheck> preconditions = null;
    ValidationStepCheck lastCheck = null;
    int pos = -1;
    do {
      pos = iterator.pos;
      switch (iterator.getCurrent()) {
        case '<':
        case '=':
        case '>':
        case '-':
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
          lastCheck = parseNumber(iterator);
          if (preconditions != null) {
            lastCheck.setPreconditionalChecks(preconditions);
            preconditions = null;
          }
          result.add(lastCheck);
          break;

        case '[':
          preconditions = parsePrecondition(iterator);
          break;

        case '*':
          lastCheck = new OkCheck();
          result.add(lastCheck);
          if (preconditions != null) {
            lastCheck.setPreconditionalChecks(preconditions);
            preconditions = null;
          }
          iterator.next();
          break;

        // A '+' is handled here unless it directly follows an operator, where it is a number sign.
        // It reaches back over commas, so "1,+" flags the 1, but a leading "+" has no check to
        // apply to.
        case '+':
          // applies the previous check to all following parts
          if (lastCheck == null) {
            throw new ParseException("Unsupported pattern", iterator.pos);
          }
          lastCheck.setForAllFollowingVersionParts(true);
          iterator.next();
          break;

        case ',':
          iterator.next();
          break;

        default:
          // A ']' also ends up here. parsePrecondition matches this exact message text to detect
          // the end of a group, so changing the text breaks closing brackets.
          throw new ParseException("Unexpected character in pattern!", iterator.pos);
      }
    } while (iterator.pos != pos && !iterator.completelyProcessed());
  }

  /**
   * The inner parse ends by throwing at ']'; that exception is caught and turned into a return
   * after stepping past the bracket. Because increment needs a character after ']', a group cannot
   * end the pattern. An unclosed group that runs to the end reaches the final throw.
   */
  private static List<ValidationStepCheck> parsePrecondition(CharIterator iterator) throws ParseException {
    char c = iterator.getCurrent();
    if (c == '[') {
      increment(iterator);
      List<ValidationStepCheck> result = new ArrayList<>();
      try {
        parsePattern(iterator, result);
      } catch (ParseException e) {
        // if nothing can be parsed then it is possible that the list is already closed!
        if (!iterator.completelyProcessed() && iterator.getCurrent() == ']'
            && "Unexpected character in pattern!".equals(e.getMessage())) {
          increment(iterator);
          return result;
        }
        throw e;
      }

    }
    throw new ParseException("Unexpected character in pattern!", iterator.pos);
  }

  /**
   * Reads an optional operator, then an optional sign, then a run of digits, and defaults to
   * LESSTHAN when no operator is given. For example, "=-12" gives ValueCheck(EQUAL, -12) and "7"
   * gives ValueCheck(LESSTHAN, 7).
   */
  private static ValidationStepCheck parseNumber(CharIterator iterator) throws ParseException {
    CompareOperator operator = CompareOperator.LESSTHAN;

    char c = iterator.getCurrent();
    switch (c) {
      case '<':
        operator = CompareOperator.LESSTHAN;
        increment(iterator);
        break;
      case '=':
        operator = CompareOperator.EQUAL;
        increment(iterator);
        break;
      case '>':
        operator = CompareOperator.GREATERTHAN;
        increment(iterator);
        break;
      default:
        break;
    }

    boolean minus = false;
    switch (iterator.getCurrent()) {
      case '+':
        increment(iterator);
        break;

      case '-':
        minus = true;
        increment(iterator);
        break;

      default:
        break;
    }

    StringBuilder sb = new StringBuilder();
    while (Character.isDigit(iterator.getCurrent())) {
      sb.append(iterator.getCurrent());
      if (!iterator.next()) {
        break;
      }
    }
    if (sb.length() == 0) {
      throw new ParseException("No digit detected!", iterator.pos);
    } else {
      // A digit run beyond the int range makes parseInt throw NumberFormatException. That
      // exception is not a ParseException, so no catch in this parser intercepts it.
      int value = Integer.parseInt(sb.toString());
      if (minus) {
        value *= (-1);
      }
      return new ValueCheck(operator, value);
    }
  }

  /**
   * Used wherever another character is required, for example after an operator, a sign or '['. A
   * pattern ending in "<" therefore fails here.
   */
  private static void increment(CharIterator iterator) throws ParseException {
    if (!iterator.next()) {
      throw new ParseException("The end of pattern is reached but another char is expected", iterator.pos);
    }
  }

  /**
   * The outer class reads pos directly, for error offsets and to check that parsing made progress.
   * next moves first and then reports whether pos is still in range, so after the last character
   * pos equals the length.
   */
  private static class CharIterator {

    private char[] chars;

    private int pos;

    public CharIterator(String s) {
      chars = s.toCharArray();
      pos = 0;
    }

    public char getCurrent() {
      return chars[pos];
    }

    public boolean next() {
      return ++pos < chars.length;
    }

    public boolean completelyProcessed() {
      return pos >= chars.length;
    }
  }

}
