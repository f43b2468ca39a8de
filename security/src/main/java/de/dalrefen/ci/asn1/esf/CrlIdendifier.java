/*
 * Reads a SEQUENCE holding an issuer name, an issue time and an optional CRL number, and prints
 * them. Members are consumed in that order from the shared Run. The number is parsed only if the
 * cursor is still before this element's end after the time has been read.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTCTime;
import de.dalrefen.ci.asn1.x509.GeneralName;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.IOException;

public class CrlIdendifier extends ANY implements Dumpable {
    private GeneralName crlIssuer = null;
    private UTCTime crlIssuedTime = null;
    private INTEGER crlNumber = null;

    public CrlIdendifier(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequence(this, run)) {
            return;
        }
        // The issuer is parsed as a Name and stored in the GeneralName-typed field.
        crlIssuer = new Name(run);
        crlIssuedTime = new UTCTime(run);
        // If the cursor has reached the end here, the optional number is absent and crlNumber
        // stays null.
        if (run.pos() >= getEnd()) {
            return;
        }


        crlNumber = new INTEGER(run);
        if (run.pos() >= getEnd()) {
            return;
        }

        run.next();
    }

    public GeneralName getCrlIssuer() {
        return crlIssuer;
    }

    public UTCTime getCrlIssuedTime() {
        return crlIssuedTime;
    }

    public INTEGER getCrlNumber() {
        return crlNumber;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write("crlIssuer: " + crlIssuer.getDisplayName());
        w.newLine();
        w.write("crlIssuedTime: " + crlIssuedTime.getDate());
        // Only the number is null-checked, because the constructor reads the issuer and the time
        // whenever it gets past initSequence.
        if (crlNumber != null) {
            w.newLine();
            w.write("crlNumber: " + crlNumber.getValue());
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
