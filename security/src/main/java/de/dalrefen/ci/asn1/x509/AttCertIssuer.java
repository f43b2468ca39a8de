/*
 * Parses the issuer of an attribute certificate in one of two encodings and exposes it for dumping
 * and flattening. The constructor inspects the first byte. A context tag [0] selects form version
 * 2, whose inner names are read from a SEQUENCE. A bare SEQUENCE selects form version 1. In both
 * cases the element's end offset is set during parsing, and dump and flatten emit only the parts
 * that are non-null.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class AttCertIssuer extends ANY implements Dumpable, Flattable {
    
    /**
     * Set to 1 for the bare SEQUENCE form and 2 for the tagged form; the constructor assigns one
     * of these or throws.
     */
    private int formVersion = 0;
    
    private IssuerSerial baseCertificateID;
    
    private GeneralNames issuer;
    
    public AttCertIssuer(Run run) throws ParseException {
        super(run, false);
        byte b = run.get();
        // The first byte is only inspected here; the tag is consumed separately by next below, and
        // GeneralNames is handed the run positioned at its own SEQUENCE byte.
        if(ASN1.Factory.isTagged(b)) {
            formVersion = 2;
            // Tag can be 0, not 1
            if(!ASN1.Factory.isTaggedAs(b, 0)) {
                throw new ParseException(this, ASN1.Factory.toString((byte) -128)
                        + "(0) expected at index " + run.pos(),
                        run.pos());
            }
            // skip over tag
            run.next();
            int l = run.readLength();
            // The length is read after the tag, so the end is absolute: a length of 10 read when
            // the position stands at 5 gives an end of 15.
            setEnd(run.pos() + l);
            
            b = run.get();
            // SEQUENCE
            if(b == ASN1.SEQUENCE) {
                issuer = new GeneralNames(run);
            }
            b = run.get();
        }
        else {
            formVersion = 1;
            // SEQUENCE
            if(b != ASN1.SEQUENCE) {
                throw new ParseException(this, ASN1.Factory.toString(
                        ASN1.SEQUENCE) + " expected at index " + run.pos() + ", found byte: "
                        + b,
                        run.pos());
            }
            issuer = new GeneralNames(run);
            // In the untagged form the element ends where the parsed names end.
            setEnd(issuer.getEnd());
        }
        
    }

    /**
     * @return the formVersion
     */
    public int getFormVersion() {
        return formVersion;
    }

    /**
     * @return the baseCertificateID
     */
    public IssuerSerial getBaseCertificateID() {
        return baseCertificateID;
    }

    /**
     * @return the issuer
     */
    public GeneralNames getIssuer() {
        return issuer;
    }
    
    @Override
    public void dump(DumpWriter w) throws IOException {
        writeClassName(this, w);
        w.write(' ');
        w.write('{');
        // The braces are always written; the indented block is opened only when there is something
        // to put in it, so an empty issuer is written as an opening brace, a newline and a closing
        // brace.
        if(baseCertificateID != null || issuer != null) {
            w.indent();
            w.newLine();
            if(baseCertificateID != null) {
                baseCertificateID.dump(w);
                if(issuer != null) {
                    w.newLine();
                }
            }
            if(issuer != null) {
                issuer.dump(w);
            }
            w.outdent();
        }
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle bundle, boolean onlyShortList) {
        List<Pair> result = new ArrayList<Pair>();
        // Pairs of the certificate ID come before those of the names; null parts add nothing, so
        // an empty issuer yields an empty list.
        if (baseCertificateID != null) {
            result.addAll(baseCertificateID.flatten(bundle, onlyShortList));
        }
        if (issuer != null) {
            result.addAll(issuer.flatten(bundle, onlyShortList));
        }
        return result;
    }
}
