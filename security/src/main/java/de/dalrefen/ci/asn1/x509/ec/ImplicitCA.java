/*
 * Gives the NULL choice of EC parameters a dump and a flatten form: an empty block, or one
 * unlabelled pair.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/** Arbeitet wie der Type NULL, liefert beim Flatten jedoch den Ressourcentext "general.publickey.ec.implicitca". */
public class ImplicitCA extends NULL implements ECPKParameters
{
    public ImplicitCA( Run run ) throws ParseException
    {
        // Parsing is left entirely to the NULL superclass.
        super( run );
    }

    @Override
    public void dump( DumpWriter w ) throws IOException
    {
        ANY.writeClassName( this, w );
        // The dump stays on one line because the value has no content to list.
        w.write( " {}" );
    }

    @Override
    public List<Flattable.Pair> flatten( ResourceBundle bundle, boolean onlyShortList )
    {
        List<Flattable.Pair> list = new ArrayList<>();
        // The label is null, so only the resource text is shown.
        list.add( new Flattable.Pair( null, bundle.getString( "general.publickey.ec.implicitca" ) ) );
        return list;
    }
}
