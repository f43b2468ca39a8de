package de.drariren.csl.svp;

import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;

/**
 * Provides JAXB adapter methods for enumeration types which do not provide a original methods for easy conversion.
 */
public class EnumAdapter {
  
  public static String printFormatAlgorithm(FormatAlgorithm format) {
    return format.name();
  }
  
  public static FormatAlgorithm parseFormatAlgorithm(String format) {
    return FormatAlgorithm.valueOf(format);
  }
  
  public static String printSignatureAlgorithmBase(SignatureAlgorithmBase base) {
    return base.name();
  }
  
  public static SignatureAlgorithmBase parseSignatureAlgorithmBase(String base) {
    return SignatureAlgorithmBase.valueOf(base);
  }

}
