/*
 * Chooses how EC public-key parameters are parsed: the factory looks at the current tag and builds
 * a named curve, an implicit-CA NULL or an explicit parameter SEQUENCE. Each of these is dumpable
 * and flattable.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

public interface ECPKParameters extends Dumpable, Flattable
{
    public class Factory
    {
        public static ANY generate( Run run ) throws ParseException
        {
            switch( run.get() )
            {
                case ASN1.OBJECTIDENTIFIER: return new NamedECurve( run );   // OBJECT IDENTIFIER
                case ASN1.NULL: return new ImplicitCA( run );    // NULL
                case ASN1.SEQUENCE: return new ECParameters( run ); // SEQUENCE
                default:
                    // Any other tag fails with a ParseException at the current position.
                    throw new ParseException( (CharSequence) null, "Unexpected ECPKParameters detected", run.pos() );
            }
        }
    }
}
