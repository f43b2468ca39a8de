/*
 * ParseException whose message names the expected ASN.1 type, optionally the type actually found,
 * and the position, which also places the caret.
 */
package de.dalrefen.ci.asn1;

public class UnexpectedASN1ObjectException extends ParseException {

  public UnexpectedASN1ObjectException(ANY source, byte expectedType, int position) {
    super(source, (ASN1.Factory.toString(expectedType) + " expected at index " + position), position);
  }

  public UnexpectedASN1ObjectException(ANY source, byte expectedType, byte actualType, int position) {
    super(source, (ASN1.Factory.toString(expectedType) + " expected but got " + ASN1.Factory.toString(actualType) + " at index " + position), position);
  }
}
