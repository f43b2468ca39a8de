/*
 * VisibleString element; AbstractString parses it under the VISIBLE_STRING tag.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class VisibleString extends AbstractString {

  public VisibleString(Run _run) throws ParseException {
    super(_run, ASN1.VISIBLE_STRING);
  }
}
