/*
 * Parses a list of OcspResponsesID entries and prints them under a count header. Setup uses
 * initSequenceOfSequence; when that returns true the list stays empty. Otherwise entries are read
 * one by one until the cursor reaches this element's end.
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

public class OcspListID extends ANY implements Dumpable {
    private List<OcspResponsesID> ocspResponsesID =  new ArrayList<OcspResponsesID>();

    public OcspListID(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequenceOfSequence(this, run)) {
            return;
        }
        // Relies on every OcspResponsesID advancing the cursor; an entry that consumed nothing
        // would leave the position fixed and repeat forever.
        while (run.pos() < getEnd()) {
            ocspResponsesID.add(new OcspResponsesID(run));
        }
        if (run.pos() >= getEnd()) {
            return;
        }
        run.next();
    }

    public List<OcspResponsesID> getOcspResponsesIDs() {
        return ocspResponsesID;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        if (ocspResponsesID != null ) {
            // With an empty list this writes "ocspResponsesID[0]:" and no entries follow.
            w.write("ocspResponsesID[" + ocspResponsesID.size() +"]:");
            w.indent();
            w.newLine();
            int i = 0;
            for (OcspResponsesID ocspResponseID : ocspResponsesID) {
                ocspResponseID.dump(w);
                i++;
                if (i < ocspResponsesID.size()) {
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
