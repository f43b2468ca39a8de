package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * TSA policy id for Time-Stamp Token 
 * TSAPolicyId ::= OBJECT IDENTIFIER 
 */
public class TSAPolicyId extends OBJECTIDENTIFIER {

    /**
     * Parsed exactly like an OBJECT IDENTIFIER; the type only names the field.
     */
    public TSAPolicyId(Run _run) throws ParseException{
        super(_run);
    }
    
}
