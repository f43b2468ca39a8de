/*
 * Parses a SEQUENCE of CrlOcspRef entries from the shared Run cursor and prints them as an
 * indented tree. The constructor reads one entry after another while the cursor is before this
 * element's end, so each CrlOcspRef must move the cursor forward. dump then writes the entry
 * count, followed by each entry's own dump.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CompleteRevocationRefs extends ANY implements Dumpable {
    private List<CrlOcspRef> crlOcspRefs = new ArrayList<CrlOcspRef>();

    public CompleteRevocationRefs(Run run) throws ParseException {
        super(run, false);
        // When initSequence returns true the constructor stops here and the list stays empty.
        if (ANY.initSequence(this, run)) {
            return;
        }
        while (run.pos() < getEnd()) {
            crlOcspRefs.add(new CrlOcspRef(run));
        }
        if (run.pos() >= getEnd()) {
            return;
        }
        run.next();
    }

    public List<CrlOcspRef> getCrlOcspRefs() {
        return crlOcspRefs;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        if (crlOcspRefs != null ) {
            w.write("crlOcspRefs[" + crlOcspRefs.size() +"]:");
            w.indent();
            w.newLine();
            int i = 0;
            for (CrlOcspRef crlOcspRef : crlOcspRefs) {
                crlOcspRef.dump(w);
                i++;
                // A newline goes only between entries: with three entries i becomes 1, 2 and 3, so
                // breaks follow only the first two.
                if (i < crlOcspRefs.size()) {
                    w.newLine();
                }
            }
            w.outdent();
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
