/*
 * A named integer parameter of a signature algorithm, plus key-name constants for DSA, ECDSA, RSA
 * and padding parameters. Instances are mutable, with getters and setters for both fields.
 */
package de.drariren.csl.uom.validate;

public class SignatureAlgorithmParameter
{
  // key of DSA parameters
  public static final String DSA_PLENGTH = "plength";
  public static final String DSA_QLENGTH = "qlength";

  // key of ECDSA parameters
  public static final String ECDSA_PLENGTH = "plength";
  /**
   * The ECDSA plength and qlength keys use the same strings as the DSA keys, so a parameter's name
   * alone does not identify the algorithm family.
   */
  public static final String ECDSA_MLENGTH = "mlength";
  public static final String ECDSA_QLENGTH = "qlength";
  public static final String ECDSA_CURVE = "class"; // Curve class
  public static final String ECDSA_R0 = "r0";

  // key of RSA parameters
  public static final String RSA_MODULUSLENGTH = "moduluslength";
  public static final String RSA_ELENGTH = "elength";

  // key of PADDING parameters
  public static final String PADDING_SALTENTROPY = "saltentropy";
  public static final String PADDING_DIGESTALGORITHM = "digestAlgorithm";

  private int value;
  private String name;

  public SignatureAlgorithmParameter() {
    // A parameter built without arguments starts with value -1 and no name until the setters fill
    // it in.
    this.value = -1;
    this.name = null;
  }

  public SignatureAlgorithmParameter(String name, int value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }
}
