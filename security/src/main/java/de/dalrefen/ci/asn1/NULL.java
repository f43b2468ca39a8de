/*
 * Parses the two-byte NULL element, requiring a zero length byte, or builds one over its own
 * encoding. Every NULL instance is equal to every other and hashes to 0.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

public class NULL extends ANY {

    public NULL() throws ParseException {

        // The encoding is the NULL tag followed by a zero length.
        this(Run.create(new BSource(new byte[]{ASN1.NULL, 0x00})));
    }

    public NULL(Run run) throws ParseException {

        this(run, false);
    }

    public NULL(Run run, boolean implicit) throws ParseException {

        super(run, false);
        byte tag = run.next();
        if (!implicit && tag != ASN1.NULL) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.NULL)
                    + " expected at index " + run.pos(), run.pos());
        }
        // The length byte is read directly rather than through readLength, so only the single byte
        // 0x00 is accepted.
        if (run.next() != (byte) 0x00) {
            throw new ParseException(this, "\"0x00\" expected at index " + run.pos(), run.pos());
        }
        setEnd(run.pos());
    }

    @Override
    public String toString() {
        
        return "NULL";
    }
    
    @Override
    public int hashCode() {
        
        return 0;
    }
    
    @Override
    public boolean equals(Object o) {
    
        if ((o == null) || !(o instanceof NULL)) {
            return false;
        } else {
            return true;
        }
    }
}
