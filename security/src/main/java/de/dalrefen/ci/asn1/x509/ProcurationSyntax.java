/*
 * Parses a procuration SEQUENCE with an optional explicitly tagged country [1], an optional
 * substitution type [2] and a required signing-for part [3]. The elements are read in tag order
 * from one Run. The result is shown through dump, flatten or the getters.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ProcurationSyntax extends ANY implements Flattable {

    PrintableString     country;
    CharString          typeOfSubstitution;
    SigningFor          signingFor;

    public ProcurationSyntax(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        }
        int end = run.readLength();
        end += run.pos();
        setEnd(end);

        // Each optional element is detected by peeking at the tag and comparing its low four bits
        // with the tag number; for example, 0xA1 & 0x0F gives 1.
        tag = run.get();
        if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 1) {
            // The explicit wrapper's tag and length are skipped, since the inner element carries
            // its own tag and length; the result of readLength is discarded.
            run.next();
            run.readLength();
            this.country = new PrintableString(run);
            // Peeking again after each element lets the next check see the following tag. If the
            // country is absent, the same first tag is tested against 2.
            tag = run.get();
        }

        if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 2) {
            run.next();
            run.readLength();
            this.typeOfSubstitution = DirectoryString.Factory.createDirectoryString(run);
            tag = run.get();
        }

        // The signing-for part is required: if tag number 3 is not found at this point, the
        // constructor throws.
        if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 3) {
            run.next();
            run.readLength();
            this.signingFor = SigningFor.Factory.generate(run);
        } else {
            throw new ParseException(this, "explicit SigningFor expected", run.pos());
        }


    }

    /**
     * The country and substitution blocks appear only when present, each as a label with its value
     * indented beneath it. signingFor is always dumped last.
     */
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        if (this.country != null) {
            w.write("country:");
            w.indent();
            w.newLine();
            this.country.dump(w);
            w.outdent();
            w.newLine();
        }
        if (this.typeOfSubstitution != null) {
            w.write("typeOfSubstitution:");
            w.indent();
            w.newLine();
            this.typeOfSubstitution.dump(w);
            w.outdent();
            w.newLine();
        }
        this.signingFor.dump(w);
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean brief) {
        List<Pair> result = new ArrayList<>();
        if (this.country != null)
            result.add(new Pair(res.getString("procuration.country"), this.country.getValue()));
        if (this.typeOfSubstitution != null)
            result.add(new Pair(res.getString("procuration.substitution"), this.typeOfSubstitution.getValue()));
        // spacer line
        result.add(new Pair(null, null));
        // header for the substituted person
        result.add(new Pair(res.getString("procuration.substituted_person"), ""));
        result.addAll(this.signingFor.flatten(res, false));
        return result;
    }

    /**
     * Returns null when the optional country was absent from the encoding.
     */
    public String getCountry() {
        return this.country == null ? null : this.country.getValue();
    }

    public String getTypeOfSubstitution() {
        return this.typeOfSubstitution == null ? null : this.typeOfSubstitution.getValue();
    }

    public SigningFor getSigningFor() {
        return this.signingFor;
    }

}
