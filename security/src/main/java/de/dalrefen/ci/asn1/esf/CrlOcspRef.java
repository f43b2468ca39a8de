/*
 * Parses a SEQUENCE whose members are three optional context-tagged fields and prints whichever
 * were found: [0] a CRL list, [1] an OCSP list and [2] other references. One tag byte is read up
 * front and handed from check to check. A field that matches consumes that byte, parses its
 * content and reads the next tag; a field that does not match passes the same byte on to the next
 * check. Parsing stops as soon as the cursor reaches this element's end.
 */
package de.dalrefen.ci.asn1.esf;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class CrlOcspRef extends ANY implements Dumpable {
    /**
     * These two fields are package-private, unlike otherRevRefs, and each stays null when its tag
     * is absent.
     */
    CrlListID crlListID = null;
    OcspListID ocspListID = null;
    private OtherRevRefs otherRevRefs;

    public CrlOcspRef(Run run) throws ParseException {
        super(run, false);
        if (ANY.initSequence(this, run)) {
            return;
        }
        // optional context-specific tagged fields [0], [1] and [2]
        byte tag = run.next();
        if (ASN1.Factory.isTaggedAs(tag, 0)) {
            // The length after the tag is read and its value discarded before the inner list is
            // parsed.
            run.readLength();
            crlListID = new CrlListID(run);
            if (run.pos() >= getEnd()) {
                return;
            }
            tag = run.next();
        }
        if (ASN1.Factory.isTaggedAs(tag, 1)) {
            run.readLength();
            ocspListID = new OcspListID(run);
            if (run.pos() >= getEnd()) {
                return;
            }
            tag = run.next();
        }
        if (ASN1.Factory.isTaggedAs(tag, 2)) {
            run.readLength();
            otherRevRefs = new OtherRevRefs(run);
            if (run.pos() >= getEnd()) {
                return;
            }
            tag = run.next();
        }
    }

    public CrlListID getCrlids() {
        return crlListID;
    }

    public OcspListID getOcspids() {
        return ocspListID;
    }

    public ANY getOtherRev() {
        return otherRevRefs;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        // Absent fields are skipped, so a sequence with none of the three prints just the braces.
        if (crlListID != null) {
            w.newLine();
            crlListID.dump(w);
        }
        if (ocspListID != null) {
            w.newLine();
            ocspListID.dump(w);
        }
        if (otherRevRefs != null) {
            w.newLine();
            otherRevRefs.dump(w);
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }
}
