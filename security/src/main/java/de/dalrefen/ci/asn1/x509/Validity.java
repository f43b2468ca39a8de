/*
 * Parses an X.509 validity period into two Time values. It then renders them either as an indented
 * dump block or as two labelled, localised date pairs. The constructor fills notBefore and
 * notAfter from the shared Run cursor, and every other method reads those fields, so the
 * constructor must run first.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class Validity extends ANY implements Dumpable, Flattable
{
    Time notBefore;
    Time notAfter;

    public Validity(Run _run) throws ParseException
    {
        super(_run, false);

        // SEQUENCE (48), UTCTime (23) or GeneralizedTime (24)
        byte tag = _run.get();
        if (tag != ASN1.SEQUENCE && tag != ASN1.UTC_TIME && tag != ASN1.GENERALIZED_TIME)
        {
            throw new ParseException( this, ASN1.Factory.toString( ASN1.SEQUENCE )
                                           + " expected at index " + _run.pos(), _run.pos() );
        }

        // Only a SEQUENCE header is stepped over, together with its length. When the first tag is
        // already a time, both times are read straight from the current position with no enclosing
        // header.
        if( tag == ASN1.SEQUENCE )
        {
            _run.next(); // sequence
            _run.readLength();
        }

        notBefore = Time.Factory.generate( _run );
        notAfter = Time.Factory.generate( _run );
        // The end is taken from where the second time stopped, not from the length read above,
        // which is discarded.
        setEnd( _run.pos() );
    }

    @Override
    public void dump( DumpWriter w ) throws IOException
    {
        writeClassName( this, w );
        w.write( ' ' );
        w.write( '{' );
        w.indent();
        w.newLine();
        w.write( notBefore.toString() );
        w.newLine();
        w.write( notAfter.toString() );
        w.outdent();
        w.newLine();
        w.write( '}' );
    }

    public Date getNotBefore()
    {
        return notBefore.getDate();
    }

    public Date getNotAfter()
    {
        return notAfter.getDate();
    }

    public Time getNotBeforeTime()
    {
        return notBefore;
    }

    public Time getNotAfterTime()
    {
        return notAfter;
    }

    @Override
    public List<Pair> flatten( ResourceBundle res, boolean _short )
    {
        // The _short flag picks the date format through FlattableUtil, so both pairs use the same
        // style.
        DateFormat sdf = FlattableUtil.newDateFormat( res, _short );
        List<Pair> pairs = new ArrayList<>();
        pairs.add( new Pair( res.getString( "general.validfrom" ),
                             sdf.format( notBefore.getDate() ) ) );
        pairs.add( new Pair( res.getString( "general.validto" ),
                             sdf.format( notAfter.getDate() ) ) );
        return pairs;
    }
}
