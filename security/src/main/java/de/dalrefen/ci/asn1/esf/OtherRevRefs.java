/*
 * Parses a SEQUENCE of an object identifier naming a reference type and a value of any form, and
 * prints the OID and the value's encoding in hex. The value is read with ANY.createANY, so no
 * type-specific parsing is done here.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class OtherRevRefs extends ANY implements Dumpable {
    private OBJECTIDENTIFIER otherRevRefType = null;
    private ANY otherRevRefs = null;

    public OtherRevRefs(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequence(this, run)) {
            return;
        }
        otherRevRefType = new OBJECTIDENTIFIER(run);
        // The value is read generically whatever the OID says; dump shows it through getEncoded as
        // hex after a '#'.
        otherRevRefs = ANY.createANY(run);

        if (run.pos() >= getEnd()) {
            return;
        }
        run.next();
    }

    public OBJECTIDENTIFIER getOtherRevRefType() {
        return otherRevRefType;
    }

    public ANY getOtherRevRefs() {
        return otherRevRefs;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write("otherRevRefType: " + otherRevRefType.getOID());
        w.newLine();
        w.write("otherRevRefs: #" + Hex.hexify(otherRevRefs.getEncoded()));
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
