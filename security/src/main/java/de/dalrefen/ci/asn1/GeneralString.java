/*
 * Parses a GeneralString element; the tag check and decoding are left to AbstractString.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class GeneralString extends AbstractString {

    public GeneralString(Run run) throws ParseException {

        super(run, ASN1.GENERAL_STRING);
    }
}
