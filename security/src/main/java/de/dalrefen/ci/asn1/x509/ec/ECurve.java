/*
 * Parses an EC curve SEQUENCE holding coefficients a and b as octet strings and an optional seed
 * bit string. It writes them either as a dump block or as labelled pairs. The seed is read only
 * when bytes remain before the sequence end, and both output methods skip it when it is null.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ECurve extends ANY implements Dumpable, Flattable
{
    protected OCTETSTRING a;
    protected OCTETSTRING b;
    protected BITSTRING seed;

    public ECurve( Run run ) throws ParseException
    {
        super( run, false );

        byte tag = run.next();

        // The tag is consumed by next, so a non-SEQUENCE tag fails before any length is read.
        if( tag != ASN1.SEQUENCE )
        {
            throw new ParseException( this, ASN1.Factory.toString( ASN1.SEQUENCE ) + " expected at index "
                                            + run.pos(), run.pos() );
        }

        int length = run.readLength();
        // For example, a length of 40 read with the cursor then at 60 gives an end of 100, the
        // first position past the curve.
        int end = length + run.pos();
        setEnd( end );
        a = new OCTETSTRING( run );
        b = new OCTETSTRING( run );
        // When b ends exactly at end, or beyond it, the seed is taken as absent.
        if( run.pos() >= end )
        {
            return;
        }
        seed = new BITSTRING( run );
    }

    @Override
    public void dump( DumpWriter w ) throws IOException
    {
        writeClassName( this, w );
        w.write( ' ' );
        w.write( '{' );
        w.indent();
        w.newLine();
        w.write( "a: " + a.getValueAsString( ) );
        w.newLine();
        w.write( "b: " + b.getValueAsString( ) );
        if( seed != null )
        {
            w.newLine();
            w.write( "seed: " + seed.getValueAsString( ) );
        }
        w.outdent();
        w.newLine();
        w.write( '}' );
    }

    @Override
    public List<Pair> flatten( ResourceBundle res, boolean _short )
    {
        List<Pair> result = new ArrayList<>();
        // Each coefficient is shown through getValueAsString under its own resource label.
        result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.curve.parameters.a" ), a.getValueAsString( ) ) );
        result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.curve.parameters.b" ), b.getValueAsString( ) ) );

        if( seed != null )
        {
            result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.curve.parameters.seed" ), seed.getValueAsString( ) ) );
        }

        return result;
    }
}
