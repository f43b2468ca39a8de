/*
 * PrintableString element whose value is decoded from its content bytes as ISO-8859-1.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

public class PrintableString extends AbstractString {

  public PrintableString(Run _run) throws ParseException {
    super(_run, ASN1.PRINTABLE_STRING);
  }

  @Override
  public String getValue() {
    Source source = getSource();
    // Offset + 1 skips the tag byte; after readLength, pos() is the first content byte.
    Run run = Run.create(source, getOffset() + 1);
    int len = run.readLength();
    return source.toCharBuffer("ISO-8859-1", run.pos(), len).toString();
  }
}
