/*
 * UniversalString element; AbstractString parses it under the UNIVERSAL_STRING tag.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class UniversalString extends AbstractString {

  public UniversalString(Run _run) throws ParseException {
    super(_run, ASN1.UNIVERSAL_STRING);
  }
}
