/*
 * Parses a GeneralizedTime element at construction time: the content bytes are decoded as UTF-8
 * text, and ISO8601Format turns that text into a Calendar, so a malformed time makes the parse
 * fail. getDate and toString both use this stored Calendar.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.ISO8601Format;
import de.dalrefen.ci.Run;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GeneralizedTime extends ANY implements Time {

    private Calendar time;

    public GeneralizedTime(Run _run) throws ParseException {

        this(_run, false);
    }

    public GeneralizedTime(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        byte tag = _run.next();
        if (!_implicit && tag != ASN1.GENERALIZED_TIME) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.GENERALIZED_TIME)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int length = _run.readLength();
        // The end is set before the content is read, because next(length) moves the run past the
        // content.
        setEnd(_run.pos() + length);
        ByteBuffer bb = ByteBuffer.wrap(_run.next(length));
        CharBuffer cb = Charset.forName("UTF-8").decode(bb);
        // Calendar.getInstance uses the default time zone and locale; only the instant of the
        // parsed Date is kept.
        this.time = Calendar.getInstance();
        try {
            ISO8601Format iso8601 = new ISO8601Format();
            this.time.setTime(iso8601.parse(cb.toString()));
        } catch (java.text.ParseException ex) {
            // Both kinds of failure are rethrown as this package's ParseException with the text
            // attached; a number error has no offset, so 0 is used.
            throw new ParseException(cb.toString(), ex.getMessage(), ex.getErrorOffset());
        } catch (NumberFormatException ex) {
            throw new ParseException(cb.toString(), ex.getMessage(), 0);
        }
    }

    @Override
    public String toString() {
        try {
            // SimpleDateFormat formats the date in the default time zone.
            return "GTime[" + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(getDate())
                    + "]";
        } catch (Exception ex) {
            return "GTime[" + ex.getLocalizedMessage() + "]";
        }
    }

    @Override
    public Date getDate() {

        return this.time.getTime();
    }
}
