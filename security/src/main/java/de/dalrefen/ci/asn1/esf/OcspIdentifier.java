/*
 * Parses a SEQUENCE of an OCSP responder ID followed by a GeneralizedTime and prints both. The two
 * members are read one after the other from the shared Run, with no optional parts between them.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.ocsp.ResponderID;

import java.io.IOException;

public class OcspIdentifier extends ANY implements Dumpable {
    private ResponderID responderID = null;
    private GeneralizedTime producedAt = null;

    public OcspIdentifier(Run run) throws ParseException {
        super(run, false);
        // A true result ends construction with both fields still null.
        if (ANY.initSequence(this, run)) {
            return;
        }
        responderID = new ResponderID(run);
        producedAt = new GeneralizedTime(run);
        if (run.pos() >= getEnd()) {
            return;
        }

        run.next();
    }

    public ResponderID getResponderID() {
        return responderID;
    }

    public GeneralizedTime getProducedAt() {
        return producedAt;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        // The responder ID prints its own nested block, and the time is shown through getDate on
        // the next line.
        responderID.dump(w);
        w.newLine();
        w.write("producedAt: " + producedAt.getDate());
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
