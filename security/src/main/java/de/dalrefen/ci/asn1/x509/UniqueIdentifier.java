/*
 * Gives a BIT STRING the unique identifier type and passes the implicit-tag flag straight to the
 * BITSTRING parser.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.ParseException;

public class UniqueIdentifier extends BITSTRING {

    public UniqueIdentifier(Run _run, boolean _implizit) throws ParseException {
        super(_run, _implizit);
    }

}
