/*
 * Handles EC parameters given as a curve object identifier. The superclass parses the OID, and it
 * is the only thing written, either as an indented oid line inside a dump block or as one labelled
 * pair.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class NamedECurve extends OBJECTIDENTIFIER implements ECPKParameters
{
    public NamedECurve( Run run ) throws ParseException
    {
        // The superclass parses the identifier from the Run; nothing else is read here.
        super( run );
    }

    @Override
    public void dump( DumpWriter w ) throws IOException
    {
        ANY.writeClassName( this, w );
        w.write( ' ' );
        w.write( '{' );
        w.indent();
        w.newLine();
        w.write( "oid: " + getOID() );
        w.outdent();
        w.newLine();
        w.write( '}' );
    }

    @Override
    public List<Flattable.Pair> flatten( ResourceBundle bundle, boolean onlyShortList )
    {
        List<Flattable.Pair> result = new ArrayList<>();
        result.add( new Flattable.Pair( bundle.getString( "general.publickey.ec.namedcurve.oid" ), getOID() ) );
        return result;
    }
}
