/*
 * Common view over UTCTime and GeneralizedTime values; the nested Factory looks at the tag byte
 * and builds the matching class from the same run.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;

import java.util.Date;

/**
 * ASN.1 Time (UTCTime or GeneralizedTime)
 *
 */
public interface Time {

  public final static String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";

  Date getDate();

  byte[] asByteArray();

  String getValueAsString();

  public final static class Factory {
    public static final Time generate(Run _run) throws ParseException {
      byte tag = _run.get();
      switch (tag) {
        case ASN1.UTC_TIME:
          return new UTCTime(_run);
        case ASN1.GENERALIZED_TIME:
          return new GeneralizedTime(_run);
        // Any other tag is wrapped in a plain ANY so the exception can report source and position.
        default:
          ANY any = new ANY(_run, false);
          throw new ParseException(any, "no representation for choice \"" + Hex.hexify(tag) + "\" at index " + _run.pos(), _run.pos());
      }
    }
  }

}
