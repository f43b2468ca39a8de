/*
 * Parses explicit elliptic-curve parameters from a SEQUENCE into version, field ID, curve, base
 * point, order and an optional cofactor, reading each in this fixed order from the shared Run.
 * dump and flatten then emit the same fields in the same order and skip the cofactor when it is
 * absent. Both need the constructor to have set the required fields first.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.FieldID;
import de.dalrefen.ci.asn1.x509.Version;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ECParameters extends ANY implements ECPKParameters, Dumpable, Flattable
{
    Version version;
    FieldID fieldID;
    ECurve curve;
    ECPoint base;
    INTEGER order;
    INTEGER cofactor;

    public ECParameters( Run run ) throws ParseException
    {
        super( run, false );

        // The tag is consumed here and must be a SEQUENCE, otherwise parsing stops with a
        // ParseException.
        byte tag = run.next();

        if( tag != ASN1.SEQUENCE )
        {
            throw new ParseException( this, ASN1.Factory.toString( ASN1.SEQUENCE ) + " expected at index "
                                            + run.pos(), run.pos() );
        }

        int length = run.readLength();
        // The end is the position after the length plus the content length. For example, a length
        // of 120 read with the cursor then at 5 gives an end of 125, which bounds the optional
        // cofactor check below.
        int end = length + run.pos();
        setEnd( end );
        version = new Version( run );
        fieldID = new FieldID( run );
        curve = new ECurve( run );
        base = new ECPoint( run );
        order = new INTEGER( run );
        // The cofactor is optional: once the order ends at or past end, nothing is left for it and
        // cofactor stays null, which dump and flatten both check.
        if( run.pos() >= end )
        {
            return;
        }
        cofactor = new INTEGER( run );
    }

    @Override
    public void dump( DumpWriter w ) throws IOException
    {
        writeClassName( this, w );
        w.write( ' ' );
        w.write( '{' );
        w.indent();
        w.newLine();
        w.write( "version: " + version.getValueAsString() );
        w.newLine();
        fieldID.dump( w );
        w.newLine();
        curve.dump( w );
        w.newLine();
        w.write( "base: " + base.getValueAsString() );
        w.newLine();
        // Order and cofactor use the hexed string form.
        w.write( "order: " + order.getValueAsHexedString() );

        if( cofactor != null )
        {
            w.newLine();
            w.write( "cofactor: " + cofactor.getValueAsHexedString() );
        }

        w.outdent();
        w.newLine();
        w.write( '}' );
    }

    @Override
    public List<Pair> flatten( ResourceBundle res, boolean _short )
    {
        List<Pair> result = new ArrayList<>();
        result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.version" ), version.getValueAsString( ) ) );
        result.addAll( fieldID.flatten( res, _short ) );
        result.addAll( curve.flatten( res, _short ) );
        result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.base" ), base.getValueAsString( ) ) );
        result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.order" ), order.getValueAsHexedString( ) ) );

        if( cofactor != null )
        {
            result.add( new Pair( res.getString( "general.publickey.ec.ecparameters.cofactor" ), cofactor.getValueAsHexedString( ) ) );
        }

        return result;
    }
}
