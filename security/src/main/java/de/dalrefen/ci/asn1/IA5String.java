/*
 * Parses an IA5String element, with the tag checked only when the element is not implicit;
 * AbstractString does the work.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class IA5String extends AbstractString {

    public IA5String(Run _run) throws ParseException {

        this(_run, false);
    }

    public IA5String(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit, ASN1.IA5_STRING);
    }
}
