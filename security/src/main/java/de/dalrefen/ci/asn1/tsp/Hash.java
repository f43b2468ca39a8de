package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Hash ::= OCTET STRING -- hash of entire certificate
 */
public class Hash extends OCTETSTRING {

    /**
     * Parsed exactly like an OCTET STRING; the type only names the field.
     */
    public Hash(Run _run) throws ParseException{
        super(_run);
    }
    
}
