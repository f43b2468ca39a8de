/*
 * Parses an ENUMERATED element by checking the tag (unless implicit) and skipping the content. The
 * value is decoded on request as a signed big-endian integer read back from the source.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.math.BigInteger;

public class ENUMERATED extends ANY {
    
    public ENUMERATED(Run _run) throws ParseException {

        this(_run, false);
    }

    public ENUMERATED(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        byte tag = _run.next();
        if (!_implicit && tag != ASN1.ENUMERATED) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.ENUMERATED)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        _run.skip(len);
        setEnd(_run.pos());
    }

    @Deprecated
    public BigInteger getValue() {
        return getValueAsBigInteger();
    }

    public BigInteger getValueAsBigInteger() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        // Empty content gives zero, because BigInteger rejects an empty array.
        if (len == 0) {
            return BigInteger.ZERO;
        } else {
            // The content is read as two's complement: for example, 0xFF gives -1 and 0x00 0xFF
            // gives 255.
            return new BigInteger(run.next(len));
        }
    }
}
