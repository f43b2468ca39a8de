/*
 * Parses a profession entry: an optional explicitly tagged [0] naming authority, a required
 * SEQUENCE of profession item strings, then an optional OID list, registration number and
 * additional-info octet string. The constructor reads these in order from one Run and stops as
 * soon as the position reaches the end of the entry, leaving later fields null. Getters expose the
 * fields, dump writes an indented tree, and flatten turns the fields into labelled rows for
 * display.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class ProfessionInfo extends ANY implements Dumpable, Flattable {

    NamingAuthority namingAuthority;
    List<CharString> professionItems;
    List<OBJECTIDENTIFIER> professionOIDs;
    PrintableString registrationNumber;
    OCTETSTRING addProfessionInfo;

    public ProfessionInfo(Run run) throws ParseException {
        super(run, false);
        byte tag = run.next();
        if (tag != ASN1.SEQUENCE)
            throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
        int end = run.readLength();
        end += run.pos();
        setEnd(end);

        tag = run.get();
        // The optional naming authority is recognised by a tag whose low four bits are 0. Its
        // explicit wrapper tag and length are skipped before the inner element is parsed.
        if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
            run.next();
            run.readLength();
            this.namingAuthority = new NamingAuthority(run);
        }

        // Consumes the tag of the item sequence so that readLength below reads that sequence's
        // length.
        run.next(); // tag == 0x30
        this.professionItems = new ArrayList<>();
        // piEnd is absolute, like end. Each factory call advances the Run, so the loop reads items
        // until piEnd; an empty sequence gives an empty, non-null list.
        int piEnd = run.readLength();
        piEnd += run.pos();
        while (run.pos() < piEnd) {
            CharString directoryString = DirectoryString.Factory.createDirectoryString(run);
            this.professionItems.add(directoryString);
        }
        // Early exits like this one leave the later optional fields null. For example, when the
        // items end exactly at end, professionOIDs stays null and getProfessionOIDs returns an
        // empty list.
        if (run.pos() >= end)
            return;
        tag = run.get();

        // The remaining optional parts are told apart only by their universal tag, in fixed order:
        // a SEQUENCE of OIDs, a PrintableString, then an OCTET STRING. Each one is read only if
        // its tag is the next byte.
        if (tag == ASN1.SEQUENCE) {
            run.next();
            this.professionOIDs = new ArrayList<>();
            int pOIDsEnd = run.readLength();
            pOIDsEnd += run.pos();
            while (run.pos() < pOIDsEnd) {
                OBJECTIDENTIFIER oid = new OBJECTIDENTIFIER(run);
                this.professionOIDs.add(oid);
            }
            if (run.pos() >= end)
                return;
            tag = run.get();
        }

        // The PrintableString and OCTETSTRING constructors read their own tags, so here the tag is
        // only peeked, not consumed.
        if (tag == ASN1.PRINTABLE_STRING) {
            this.registrationNumber = new PrintableString(run);
            if (run.pos() >= end)
                return;
            tag = run.get();
        }

        if (tag == ASN1.OCTETSTRING) {
            this.addProfessionInfo = new OCTETSTRING(run);
        }

    }

    public NamingAuthority getNamingAuthority() {
        return this.namingAuthority;
    }

    public List<CharString> getProfessionItems() {
        return this.professionItems;
    }

    /**
     * Returns an empty list rather than null when the OIDs were absent, unlike the other getters.
     */
    public List<OBJECTIDENTIFIER> getProfessionOIDs() {
        if (this.professionOIDs == null) {
            return Collections.emptyList();
        }
        return this.professionOIDs;
    }

    public String getRegistrationNumber() {
        return this.registrationNumber == null ? null : this.registrationNumber.getValue();
    }

    /**
     * Returns the octet string's toString form, or null when the field was not encoded.
     */
    public String getAdditionalInfo() {
        if (this.addProfessionInfo == null)
            return null;

        return this.addProfessionInfo.toString();
    }

    public OCTETSTRING getAddProfessionInfo() {
        return addProfessionInfo;
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        if (this.namingAuthority != null) {
            this.namingAuthority.dump(w);
            w.newLine();
        }
        if (this.professionItems != null && !this.professionItems.isEmpty()) {
            w.write("professionItems:");
            w.indent();
            w.newLine();
            for (Iterator<CharString> iter = this.professionItems.iterator(); iter.hasNext();) {
                CharString directoryString = iter.next();
                directoryString.dump(w);
                if (iter.hasNext()) {
                    w.newLine();
                }
            }
            w.outdent();
            w.newLine();
        }
        if (this.professionOIDs != null && !this.professionOIDs.isEmpty()) {
            w.write("professionOIDs:");
            w.indent();
            w.newLine();
            for (Iterator<OBJECTIDENTIFIER> iter = this.professionOIDs.iterator(); iter.hasNext();) {
                OBJECTIDENTIFIER oid = iter.next();
                w.write(oid.toString());
                if (iter.hasNext()) {
                    w.newLine();
                }
            }
            w.outdent();
            w.newLine();
        }
        if (this.registrationNumber != null) {
            w.write("registrationNumber:");
            w.indent();
            w.newLine();
            w.write(this.registrationNumber.toString());
            w.outdent();
        }
        if (this.addProfessionInfo != null) {
            w.newLine();
            w.write("addProfessionInfo:");
            w.indent();
            w.newLine();
            w.write(this.addProfessionInfo.toString());
            w.outdent();
        }
        w.outdent();
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean brief) {
        List<Pair> result = new ArrayList<>();
        result.add(new Pair(null, null));
        result.add(new Pair(res.getString("profession_info"),""));
        if (this.namingAuthority != null) {
            result.add(new Pair(res.getString("naming_authority"), ""));
            result.addAll(this.namingAuthority.flatten(res, false));
        }
        if (this.professionItems != null && !this.professionItems.isEmpty()) {
            Iterator<CharString> iter = this.professionItems.iterator();
            if (iter.hasNext()) {
                CharString directoryString = iter.next();
                result.add(new Pair(
                        res.getString("profession_item"),
                        directoryString.getValue()
                ));
            }
            while (iter.hasNext()) {
                CharString directoryString = iter.next();
                result.add(new Pair(
                        null,
                        directoryString.getValue()
                ));
            }
        }
        if (this.professionOIDs != null && !this.professionOIDs.isEmpty()) {
            Iterator<OBJECTIDENTIFIER> iter = this.professionOIDs.iterator();
            if (iter.hasNext()) {
                OBJECTIDENTIFIER oid = iter.next();
                result.add(new Pair(
                        res.getString("profession_oid"),
                        oid.getOID()
                ));
            }
            while (iter.hasNext()) {
                OBJECTIDENTIFIER oid = iter.next();
                result.add(new Pair(null, oid.getOID()));
            }
        }
        if (this.registrationNumber != null) {
            result.add(new Pair(
                    res.getString("profession_regNr"),
                    this.registrationNumber.getValue()
            ));
        }
        // Additional info is shown through the octet string's toString form, the same text that
        // getAdditionalInfo returns.
        if (this.addProfessionInfo != null) {
            result.add(new Pair(
                    res.getString("addProfessionInfo"),
                    this.addProfessionInfo.toString()
            ));
        }
        return result;
    }

}
