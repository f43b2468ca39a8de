/*
 * Parses a list of CrlValidatedID entries from the Run and prints them under a count header. Setup
 * goes through initSequenceOfSequence rather than initSequence, and a true result stops parsing
 * with the list left empty. Otherwise entries are read until the cursor reaches this element's
 * end.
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

public class CrlListID extends ANY implements Dumpable {
    private List<CrlValidatedID> crlValidatedIDs =  new ArrayList<CrlValidatedID>();

    public CrlListID(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequenceOfSequence(this, run)) {
            return;
        }
        // Each CrlValidatedID must move the cursor forward; a parse that consumed nothing would
        // leave the position fixed and repeat forever.
        while (run.pos() < getEnd()) {
            crlValidatedIDs.add(new CrlValidatedID(run));
        }
        if (run.pos() >= getEnd()) {
            return;
        }
        run.next();
    }

    public List<CrlValidatedID>getCrlValidatedIDs() {
        return crlValidatedIDs;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        if (crlValidatedIDs != null ) {
            w.write("crlValidatedID[" + crlValidatedIDs.size() +"]:");
            w.indent();
            w.newLine();
            int i = 0;
            for (CrlValidatedID crlValidatedID : crlValidatedIDs) {
                crlValidatedID.dump(w);
                i++;
                // Entries are separated by newlines with none after the last one, so the line
                // break before the closing brace comes from the outer newLine.
                if (i < crlValidatedIDs.size()) {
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
