/*
 * UTCTime element. The constructor checks the tag and skips the content; the getters decode the
 * stored bytes on demand. getDateString rewrites the text into a zone form SimpleDateFormat
 * accepts, getAdjustedDateString prefixes the century, and getDate parses that.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UTCTime extends ANY implements Time {

  private final static String DATE_FORMAT_LONG_YEAR = "yyyyMMddHHmmssZ";

  /*
   * YYMMDDhhmm (ssZ)
   */
  public UTCTime(Run _run) throws ParseException {
    super(_run, false);
    // A tag other than UTC_TIME is still accepted when ASN1.Factory.isTagged reports it as tagged.
    byte tag = _run.next();
    if (tag != ASN1.UTC_TIME) {
      if (!ASN1.Factory.isTagged(tag)) {
        throw new ParseException(this, (ASN1.Factory.toString(ASN1.UTC_TIME) + " expected at index " + _run.pos()), _run.pos());
      }
    }
    int len = _run.readLength();
    _run.skip(len);
    setEnd(_run.pos());
  }

  public String getValue() {
    Source source = getSource();
    Run run = Run.create(source, getOffset() + 1);
    int len = run.readLength();
    return source.asUFT8String(run.pos(), len);
  }


  public Date getDate() {
    try {
      String adjustedDateString = getAdjustedDateString();
      SimpleDateFormat longYearDateFormat = new SimpleDateFormat(DATE_FORMAT_LONG_YEAR);
      return longYearDateFormat.parse(adjustedDateString);
    } catch (java.text.ParseException e) {
      // Unparseable text yields null, which makes toString fall into its catch branch.
      return null;
    }
  }

  public String getAdjustedDateString() {
    String dateString = getDateString();
    // Years below 50 map to 20xx and the rest to 19xx: "12..." becomes 2012, "98..." becomes 1998.
    if (dateString.charAt(0) < '5') {
      return "20" + dateString;
    }
    return "19" + dateString;
  }

  public String getDateString() {
    final String value = getValue();
    if (value.indexOf('-') >= 0 || value.indexOf('+') >= 0) {
      int index = value.indexOf('-');
      if (index < 0) {
        index = value.indexOf('+');
      }
      String adjusted = value;
      // A zone written as +hh gets "00" minutes appended, so both forms end in hhmm.
      if (index == value.length() - 3) {
        adjusted = adjusted + "00";
      }
      /*
      * 121114132744+0100  = 14.11.2012 13:27:44 GMT+01:00
      */
      if (index == 10) {
        return adjusted.substring(0, 10) + "00GMT" + adjusted.substring(10, 13) + ":" + adjusted.substring(13, 15);
      }
      return adjusted.substring(0, 12) + "GMT" + adjusted.substring(12, 15) + ":" + adjusted.substring(15, 17);
    } else {
      /*
      *  121114132744Z  = 14.11.2012 13:27:44 UTC
      */
      if (value.length() == 11) {
        return value.substring(0, 10) + "00GMT+00:00";
      }
      return value.substring(0, 12) + "GMT+00:00";
    }
  }

  @Override
  public String toString() {
    try {
      return "UTCTime[" + new SimpleDateFormat(DATE_FORMAT).format(getDate()) + "]";
    } catch (Exception ex) {
      return "UTCTime[" + ex.getLocalizedMessage() + "]";
    }
  }
}
