/*
 * Parses a SEQUENCE of an OcspIdentifier and an optional hash of the OCSP response, then prints
 * them. The identifier comes first. The hash is parsed only if the cursor is still before this
 * element's end.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class OcspResponsesID extends ANY implements Dumpable {
    private OcspIdentifier ocspIdentifier = null;
    private OtherHash ocspRepHash = null;

    public OcspResponsesID(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequence(this, run)) {
            return;
        }
        ocspIdentifier = new OcspIdentifier(run);
        // Stopping here leaves ocspRepHash null, a case that dump checks for before printing it.
        if (run.pos() >= getEnd()) {
            return;
        }

        ocspRepHash = new OtherHash(run);
        if (run.pos() >= getEnd()) {
            return;
        }
        run.next();
    }

    public OtherHash getOscpRepHash() {
        return ocspRepHash;
    }

    /**
     * The identifier is returned as ANY, so callers must cast it to reach OcspIdentifier's own
     * getters.
     */
    public ANY getOcspIdentifier() {
        return ocspIdentifier;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        ocspIdentifier.dump(w);
        if (ocspRepHash != null) {
            w.newLine();
            ocspRepHash.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
