/*
 * Levels controlling how many certificates around a revocation value are validated. Each constant
 * carries a fixed depth pattern string, returned by getDepthPattern.
 */
package de.drariren.csl.uom.validate;

@SuppressWarnings("java:S115")
public enum RevocationValueValidationDepth {

  MINIMAL("*"), // OCSP Responder Certificate
  NORMAL("*,*"), // OCSP Responder Certificate + CA Certificate
  MAXIMAL("*+"); // OCSP Responder Certificate + all certificates of same representation

  private final String PATTERN;

  RevocationValueValidationDepth(String depthPattern) {
    PATTERN = depthPattern;
  }

  public static RevocationValueValidationDepth parse(String s) {
    return valueOf(s);
  }

  public static String print(RevocationValueValidationDepth certificateValidationDepth) {
    return certificateValidationDepth.toString();
  }

  /**
   * Lowercases the constant name and capitalises only its first letter; for example, MAXIMAL gives
   * "Maximal".
   */
  public String inspectionSheetName() {
    char[] charArray = this.name().toLowerCase().toCharArray();
    charArray[0] = Character.toUpperCase(charArray[0]);
    return new String(charArray);
  }

  public String getDepthPattern() {
    return PATTERN;
  }
}
