/*
 * Parses a hash that is either a bare SHA-1 value or an algorithm-and-value SEQUENCE, choosing
 * between them by the current byte, and prints whichever was read. Only one of the two fields is
 * set. The wrapper then takes its length and end from that member.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.OtherHashAlgAndValue;
import de.dalrefen.ci.asn1.tsp.Hash;

import java.io.IOException;

public class OtherHash extends ANY implements Dumpable {
    private Hash sha1Hash = null;
    private OtherHashAlgAndValue otherHash = null;
 
    public OtherHash(Run run) throws ParseException {
        super(run, false);

        ANY any = null;

        // anything but a SEQUENCE is taken as a plain SHA-1 hash
        if (run.get() != ASN1.SEQUENCE) {
            sha1Hash = new Hash(run);
            any = sha1Hash;
        } else {
            otherHash = new OtherHashAlgAndValue(run);
            any = otherHash;
        }

        // No header of its own is parsed, so this element's length and end copy the chosen
        // member's, and the end check below depends on them.
        setLength(any.getLength());
        setEnd(any.getEnd());

        if (run.pos() >= getEnd()) {
            return;
        }


        run.next();
    }

    public Hash getSha1Hash() {
        return sha1Hash;
    }

    public OtherHashAlgAndValue getOtherHash() {
        return otherHash;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // A null sha1Hash means the SEQUENCE form was taken and otherHash holds the value.
        if (sha1Hash != null) {
            sha1Hash.dump(w);
        } else {
            otherHash.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
