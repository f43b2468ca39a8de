/*
 * Wraps an ORAddress parsed from the Run as a GeneralName, and shows its string value in toString,
 * flatten and the display name.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class X400Address extends ORAddress implements GeneralName
{
    public X400Address( Run _run ) throws ParseException
    {
        // The one-argument form passes false as the implicit flag to the two-argument constructor.
        this( _run, false );
    }

    public X400Address( Run _run, boolean implicit ) throws ParseException
    {
        super( _run, implicit );
    }

    @Override
    public String toString()
    {
        return "X400Address[" + getValueAsString() + "]";
    }

    @Override
    public List<Flattable.Pair> flatten( ResourceBundle res, boolean _short )
    {
        // The single pair has a null label, leaving only the value to show.
        return Arrays.asList( new Flattable.Pair( null, getValueAsString() ) );
    }

    @Override
    public String getDisplayName()
    {
        return getValueAsString();
    }
}
