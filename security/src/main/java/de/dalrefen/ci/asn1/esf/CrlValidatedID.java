/*
 * Parses a SEQUENCE of a required CRL hash and an optional CrlIdendifier, and prints both. The
 * hash is parsed first. The identifier is read only if the cursor is still before this element's
 * end.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class CrlValidatedID extends ANY implements Dumpable {
    private OtherHash crlHash = null;
    private  CrlIdendifier crlIdentifier = null;

    public CrlValidatedID(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequence(this, run)) {
            return;
        }
        crlHash = new OtherHash(run);

        // If the cursor is at the end after the hash, there is no identifier and crlIdentifier
        // stays null.
        if (run.pos() >= getEnd()) {
            return;
        }
        crlIdentifier = new CrlIdendifier(run);
        if (run.pos() >= getEnd()) {
            return;
        }

        run.next();
    }

    public OtherHash getCrlHash() {
        return crlHash;
    }

    public CrlIdendifier getCrlIdentifier() {
        return crlIdentifier;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // The hash is dumped without a null check because the constructor sets it whenever parsing
        // gets past initSequence.
        crlHash.dump(w);
        if (crlIdentifier != null) {
            w.newLine();
            crlIdentifier.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
