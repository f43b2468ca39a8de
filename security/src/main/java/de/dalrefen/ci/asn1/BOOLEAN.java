/*
 * Wraps a BOOLEAN element that is either parsed from a Run or is one of two shared constants, each
 * built over its own three-byte encoding. The value is read back from the source on every call,
 * and equals and hashCode both follow that value.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

public class BOOLEAN extends ANY {

    public static final BOOLEAN FALSE = new BOOLEAN(false);

    public static final BOOLEAN TRUE = new BOOLEAN(true);

    private BOOLEAN(boolean b) {

        // The encoding is the tag, a length of 1, and 0xFF for true or 0x00 for false; offset 0
        // points at the tag.
        super(new BSource(new byte[]{ASN1.BOOLEAN, 0x01, b ? ((byte) 0xFF) : ((byte) 0x00)}), 0, false);
    }

    public BOOLEAN(Run _run) throws ParseException {

        super(_run, false);
        byte tag = _run.next();
        if (tag != ASN1.BOOLEAN) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.BOOLEAN)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        _run.skip(len);
        setEnd(_run.pos());
    }

    public boolean getValue() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        run.readLength();
        byte b = run.next();
        // Only the byte 0xFF counts as true; any other content byte, such as 0x01, gives false.
        return b == (byte) 0xFF;
    }

    @Override
    public String getValueAsString() {
        return Boolean.toString(getValue());
    }

    @Override
    public String toString() {

        return "BOOLEAN[" + getValueAsString() + "]";
    }

    @Override
    public int hashCode() {

        return getValue() ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {

        if ((o == null) || !(o instanceof BOOLEAN)) {
            return false;
        } else {
            return getValue() == ((BOOLEAN) o).getValue();
        }
    }

    public static BOOLEAN valueOf(boolean b) {

        return b ? TRUE : FALSE;
    }
}
