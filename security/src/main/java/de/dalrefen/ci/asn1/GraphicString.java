/*
 * Parses a GraphicString element; the tag check and decoding are left to AbstractString.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

public class GraphicString extends AbstractString {

    public GraphicString(Run run) throws ParseException {

        super(run, ASN1.GRAPHIC_STRING);
    }
}
