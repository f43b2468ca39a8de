/*
 * Parses a policy entry: a SEQUENCE with a policy identifier and an optional nested SEQUENCE of
 * qualifiers, in either definite or indefinite BER length. Each qualifier is built by
 * PolicyQualifierInfo from the same Run. The results are exposed by getters, written as an
 * indented tree by dump, or turned into label/value pairs by flatten.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PolicyInformation extends ANY implements Dumpable, Flattable {

    CertPolicyId            policyIdentifier;
    List<PolicyQualifierInfo> policyQualifiers;

    public PolicyInformation(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        int len = run.readLength();
        // With an indefinite length there is no end position, so setEnd is skipped. The content is
        // instead closed by an end-of-contents marker.
        boolean indef = len == Run.INDEF_LEN;
        int end = indef ? -1 : run.pos() + len;
        if (!indef) {
            setEnd(end);
        }
        this.policyIdentifier = new CertPolicyId(run);
        this.policyQualifiers = new ArrayList<>();

        // run.get only peeks at the next byte. If an end-of-contents marker follows the identifier
        // directly, the two next calls consume its two octets and the entry ends with an empty
        // qualifier list.
        if (indef) {
            byte b = run.get();
            if (b == Tag.END_OF_CONTENT) {
                run.next();
                run.next();
                return;
            }
        }

        // In the definite case, qualifiers are read only when bytes remain. For example, len 20 at
        // position 10 gives end 30, and an identifier that ends at 30 means there are no
        // qualifiers.
        if (indef || run.pos() < end) {
            tag = run.next();
            if (tag != ASN1.SEQUENCE)
                throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
            int len2 = run.readLength();
            boolean indef2 = len2 == Run.INDEF_LEN;
            int end2 = indef2 ? -1 : run.pos() + len2;


            // An indefinite qualifier sequence is left only through its end-of-contents marker,
            // which is checked after each qualifier. A definite one ends when the position reaches
            // end2.
            while (indef2 || run.pos() < end2) {
                PolicyQualifierInfo pqi = new PolicyQualifierInfo(run);
                this.policyQualifiers.add(pqi);

                if (indef2) {
                    byte b = run.get();
                    if (b == Tag.END_OF_CONTENT) {
                        run.next();
                        run.next();
                        break;
                    }
                }
            }

        }
        // The outer indefinite sequence has its own end-of-contents marker, which is consumed
        // after the qualifiers so that the cursor ends up past this entry.
        if (indef) {
            byte b = run.get();
            if (b == Tag.END_OF_CONTENT) {
                run.next();
                run.next();
                return;
            }
        }


    }

    public CertPolicyId getCertPolicyId() {
        return this.policyIdentifier;
    }

    public List<PolicyQualifierInfo> getPolicyQualifiers() {
        return this.policyQualifiers;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(this.policyIdentifier.toString());

        if (this.policyQualifiers != null && !this.policyQualifiers.isEmpty()) {
            w.newLine();
            for (Iterator<PolicyQualifierInfo> iter = this.policyQualifiers.iterator(); iter.hasNext();) {
                PolicyQualifierInfo pqi = iter.next();
                pqi.dump(w);
                if (iter.hasNext()) {
                    w.newLine();
                }
            }
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean brief) {
        List<Pair> result = new ArrayList<>();
        String value = this.policyIdentifier.getOID();
        try {
            if (this.policyIdentifier != null) {
                value = res.getString(this.policyIdentifier.getOID());
            }
        } catch (MissingResourceException ex) {
        }

        result.add(new Pair(
                res.getString("policyIdentifier"),
                value
        ));

        if (this.policyQualifiers != null) {
            for (PolicyQualifierInfo pqi : this.policyQualifiers) {
                result.addAll(pqi.flatten(res, false));
            }
        }

        return result;
    }

}
