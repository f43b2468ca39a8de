/*
 * Records the extent of an encoded EC point: it skips the tag, reads the length and steps over the
 * content bytes without decoding them.
 */
package de.dalrefen.ci.asn1.x509.ec;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ParseException;

public class ECPoint extends ANY
{
    public ECPoint( Run run ) throws ParseException
    {
        super( run, false );

        /* the tag is skipped without being checked */
        run.next();
        int length = run.readLength();
        run.skip( length );
        setEnd( run.pos() );
    }
}
