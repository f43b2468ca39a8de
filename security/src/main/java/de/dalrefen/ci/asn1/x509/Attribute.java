/*
 * Parses a generic attribute, a SEQUENCE holding an object identifier and a SET of values, and
 * renders it as an indented dump or as label/value pairs. The static OID constants drive two
 * parallel if-chains. nameFor maps an OID to a readable name for dumps. forOID picks the parser
 * for each value in the SET and falls back to the generic ASN1 factory for unlisted OIDs. The
 * constructor fills type and values once; dump, flatten, the getters and toString only read them,
 * and toString builds its text from flatten.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.cms.ArchiveTimestamp;
import de.dalrefen.ci.asn1.cms.AtsHashIndex;
import de.dalrefen.ci.asn1.cms.CertificateValues;
import de.dalrefen.ci.asn1.cms.CompleteCertificateRefs;
import de.dalrefen.ci.asn1.cms.ContentType;
import de.dalrefen.ci.asn1.cms.SignerInfo;
import de.dalrefen.ci.asn1.er.EvidenceRecord;
import de.dalrefen.ci.asn1.esf.CompleteRevocationRefs;
import de.dalrefen.ci.asn1.ocsp.RevocationValues;
import de.dalrefen.ci.asn1.tsp.SignatureTimeStampToken;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The default Attribute class. Should work with most Attributes to provide
 * at least raw view into the content.
 *
 */
public class Attribute extends ANY implements Dumpable, Flattable {

    /**
     * Attribute-type OIDs recognised by nameFor and forOID; a new one needs a branch in both
     * chains to get both a display name and a dedicated parser.
     */
    public static final OBJECTIDENTIFIER CONTENT_TIME_STAMP =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.20");
    public static final OBJECTIDENTIFIER COUNTER_SIGNATURE =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.6");
    public static final OBJECTIDENTIFIER id_sigi_at_admission =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.3");
    public static final OBJECTIDENTIFIER id_sigi_at_dateOfCertGen =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.1");
    public static final OBJECTIDENTIFIER id_sigi_at_declarationOfMajority =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.5");
    public static final OBJECTIDENTIFIER id_sigi_at_ICCSN =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.6");
    public static final OBJECTIDENTIFIER id_sigi_at_monetaryLimit =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.4");
    public static final OBJECTIDENTIFIER id_sigi_at_pKReference =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.7");
    public static final OBJECTIDENTIFIER id_sigi_at_procuration =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.2");
    public static final OBJECTIDENTIFIER id_sigi_at_restriction =
            OBJECTIDENTIFIER.valueOf("1.3.36.8.3.8");
    public static final OBJECTIDENTIFIER REVOCATION_REFS =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.22");
    public static final OBJECTIDENTIFIER REVOCATION_VALUES =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.24");
    public static final OBJECTIDENTIFIER CERTIFICATE_REFS =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.21");
    public static final OBJECTIDENTIFIER CERT_VALUES =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.23");
    public static final OBJECTIDENTIFIER ESC_TIMESTAMP_TOKEN = 
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.25");
    public static final OBJECTIDENTIFIER CERTCRLTIMESTAMP= 
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.26");
    /**
     * Reuses the identifier held by ContentType rather than parsing its own dotted string, so both
     * classes compare against the same OID object.
     */
    public static final OBJECTIDENTIFIER SIGNATURE_TIME_STAMP =
            ContentType.id_aa_timeStampToken;

    /**
     * Archive Timestamp V1.
     */
    public static final OBJECTIDENTIFIER ARCHIVE_TIMESTAMP_V1 =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.27");
    /**
     * Archive Timestamp V2.
     */
    public static final OBJECTIDENTIFIER ARCHIVE_TIMESTAMP_V2 =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.48");
    /**
     * Archive Timestamp V3
     */
    public static final OBJECTIDENTIFIER ARCHIVE_TIMESTAMP_V3 =
            OBJECTIDENTIFIER.valueOf("0.4.0.1733.2.4");

    /**
     * Hash Index Attribute V3
     */
    public static final OBJECTIDENTIFIER ATS_HASH_INDEX_V3 =
            OBJECTIDENTIFIER.valueOf("0.4.0.19122.1.5");
    /**
     * Hash Index Attribute V2
     */
    public static final OBJECTIDENTIFIER ATS_HASH_INDEX_V2 =
            OBJECTIDENTIFIER.valueOf("0.4.0.19122.1.4");
    /**
     * Hash Index Attribute V1
     */
    public static final OBJECTIDENTIFIER ATS_HASH_INDEX_V1 =
            OBJECTIDENTIFIER.valueOf("0.4.0.1733.2.5");

    /**
     * Internal Evidence Record attribute.
     */
    public static final OBJECTIDENTIFIER ID_AA_ER_INTERNAL =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.49");

    /**
     * External Evidence Record attribute.
     */
    public static final OBJECTIDENTIFIER ID_AA_ER_EXTERNAL =
            OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.50");

    /**
     * Tests equals against each known OID in turn and returns the first matching name; any other
     * OID falls through to "unknown (...)" with the OID's string form.
     */
    public static String nameFor(OBJECTIDENTIFIER oid) {
        if (id_sigi_at_dateOfCertGen.equals(oid)) {
            return "id_sigi_at_dateOfCertGen";
        } else if (id_sigi_at_procuration.equals(oid)) {
            return "id_sigi_at_procuration";
        } else if (id_sigi_at_admission.equals(oid)) {
            return "id_sigi_at_admission";
        } else if (id_sigi_at_monetaryLimit.equals(oid)) {
            return "id_sigi_at_monetaryLimit";
        } else if (id_sigi_at_declarationOfMajority.equals(oid)) {
            return "id_sigi_at_declarationOfMajority";
        } else if (id_sigi_at_ICCSN.equals(oid)) {
            return "id_sigi_at_ICCSN";
        } else if (id_sigi_at_pKReference.equals(oid)) {
            return "id_sigi_at_pKReference";
        } else if (id_sigi_at_restriction.equals(oid)) {
            return "id_sigi_at_restriction";
        } else if (CONTENT_TIME_STAMP.equals(oid)) {
            return "id-aa-ets-contentTimestamp";
        } else if (SIGNATURE_TIME_STAMP.equals(oid)) {
            return "id-aa-signatureTimeStampToken";
        } else if (REVOCATION_VALUES.equals(oid)) {
            return "id-aa-ets-revocationValues";
        } else if (REVOCATION_REFS.equals(oid)) {
            return "id-aa-ets-revocationRefs";
        } else if (CERT_VALUES.equals(oid)) {
            return "id-aa-ets-certValues";
        } else if (CERTIFICATE_REFS.equals(oid)) {
            return "id-aa-ets-certitificateRefs";
        } else if (ARCHIVE_TIMESTAMP_V3.equals(oid)) {
            return "id-aa-ets-archiveTimestampV3";
        } else if (ARCHIVE_TIMESTAMP_V2.equals(oid)) {
            return "id-aa-ets-archiveTimestampV2";
        } else if (ARCHIVE_TIMESTAMP_V1.equals(oid)) {
            return "id-aa-ets-archiveTimeStamp";
        } else if (ATS_HASH_INDEX_V3.equals(oid)) {
            return "ats-hash-index-v3";
        } else if (ATS_HASH_INDEX_V2.equals(oid)) {
            return "ats-hash-index-v2";
        } else if (ATS_HASH_INDEX_V1.equals(oid)) {
            return "ats-hash-index";
        } else if (ID_AA_ER_INTERNAL.equals(oid)) {
            return "id-aa-er-internal";
        } else if (ID_AA_ER_EXTERNAL.equals(oid)) {
            return "id-aa-er-external";
        } else if (COUNTER_SIGNATURE.equals(oid)) {
            return "id-countersignature";
        } else if (ESC_TIMESTAMP_TOKEN.equals(oid)) {
            return "id-aa-ets-escTimeStamp";
        } else if (CERTCRLTIMESTAMP.equals(oid)) {
            return "id-aa-ets-certCRLTimestamp";
        } else {
            return "unknown (" + oid + ")";
        }
    }

    /**
     * Stays null when the SEQUENCE has no content; otherwise holds the OID read first inside it.
     */
    protected OBJECTIDENTIFIER type;

    /**
     * A HashSet, so iteration order in dump and flatten need not match the encoding order, and
     * values equal under ANY.equals are kept once.
     */
    protected Set<ANY> values;

    public Attribute(Run run) throws ParseException {
        super(run, false);

        // Unlike AttCertIssuer, the tag byte is consumed here with next, so readLength starts at
        // the length octets.
        byte b =  run.next();
        // SEQUENCE
        if(b != ASN1.SEQUENCE) {
            throw new ParseException(this, ASN1.Factory.toString(
                    ASN1.SEQUENCE) + " expected at index " + run.pos(),
                    run.pos());
        }
        int end = run.readLength();
        // Turns the length into an absolute end: a length of 32 read when the position is 2 gives
        // an end of 34.
        end += run.pos();
        setEnd(end);
        // If end == run.pos(), there is no content
        if(run.pos() < end) {
            type = new OBJECTIDENTIFIER(run);

            // The SET is only read when the SEQUENCE has content, so an empty attribute leaves
            // both type and values null.
            values = new HashSet<ANY>();
            b = run.next();
            // SET
            if(b != ASN1.SET) {
                throw new ParseException(this, ASN1.Factory.toString(
                        ASN1.SET) + " expected at index " + run.pos(),
                        run.pos());
            }
            int vend = run.readLength();
            vend += run.pos();

            // The parser for every value is chosen by the attribute's OID, so all values in one
            // SET go through the same branch of forOID; each call must advance the run past its
            // element for this loop to reach vend.
            while(run.pos() < vend) {
                values.add(forOID(type, run));
            }
        }
    }

    @Override
    public void dump(final DumpWriter w) throws IOException {
        writeClassName(this, w);
        w.write(' ');
        w.write('{');
        w.indent();
        w.newLine();
        w.write(nameFor(type) + " (" + type.toString() + ")");
        w.write(' ');
        w.write(':');
        // This is the second indent level, for the values under the attribute name; the two
        // outdents below undo the levels in reverse order.
        w.indent();
        w.newLine();
        Iterator<ANY> iterator = values.iterator();
        while (iterator.hasNext()) {
            ANY any = iterator.next();
            // Values that cannot dump themselves fall back to their toString text.
            if(any instanceof Dumpable) {
                Dumpable d = (Dumpable) any;
                d.dump(w);
            }
            else {
                w.write(any.toString());
            }
            // Newlines go only between values; the last value is followed by the newline written
            // after the outdent.
            if(iterator.hasNext()) {
                w.newLine();
            }
        }
        w.outdent();
        w.newLine();
        w.outdent();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) {
        List<Pair> result = new ArrayList<Pair>();
        String oid = type.getOID();
        try {
            // The label defaults to the dotted OID and is replaced when the bundle has a key equal
            // to that string; ResourceBundle.getString throws MissingResourceException, a
            // RuntimeException, for an absent key, which the catch absorbs.
            oid = res.getString(oid);
        }
        catch (RuntimeException e) {
            // no localized label, keep the OID
        }
        StringBuilder sb = new StringBuilder();
        Iterator<ANY> iterator = values.iterator();
        while (iterator.hasNext()) {
            ANY any = iterator.next();
            // String and Time are tested before Flattable, so a value of those kinds is joined
            // into the text even if it is also Flattable.
            if (any instanceof AbstractString) {
                sb.append(((AbstractString) any).getValue());
            } else if (any instanceof Time) {
                // A new date format is created for each Time value, from the bundle and the
                // short-list flag.
                DateFormat sdf = FlattableUtil.newDateFormat(res, onlyShortList);
                sb.append(sdf.format(((Time) any).getDate()));
            } else if(any instanceof Flattable) {
                // A Flattable value contributes its own pairs, always as the full list rather than
                // the short one. It also clears the label, so the attribute's own summary pair is
                // dropped along with any text gathered from other values.
                result.addAll(((Flattable) any).flatten(res, false));
                oid = null;
            }
            else {
                sb.append(any.getValueAsString());
            }
            // Values are joined with a comma and a space: two strings "A" and "B" give "A, B", in
            // the set's iteration order.
            if (iterator.hasNext()) {
                sb.append(',');
                sb.append(' ');
            }
        }
        // Example: an attribute with no bundle entry and a single string value "X" yields one pair
        // labelled with its dotted OID and valued "X".
        if(oid != null) {
            result.add(new Pair(oid, sb.toString()));
        }
        return result;
    }

    /**
     * Dispatches on the attribute OID to the matching value parser. Several timestamp OIDs share
     * SignatureTimeStampToken. Archive timestamp and hash index receive their version, 1 to 3, as
     * an argument. The evidence record flag is true for the internal variant, and the pKReference
     * OID is read as a plain ANY.
     */
    public ANY forOID(OBJECTIDENTIFIER oid, Run run) throws ParseException {
        if(id_sigi_at_dateOfCertGen.equals(oid)) {
            return new CertGenerationDateSyntax(run);
        } else if (id_sigi_at_procuration.equals(oid)) {
            return new ProcurationSyntax(run);
        } else if (id_sigi_at_admission.equals(oid)) {
            return new AdmissionSyntax(run);
        } else if (id_sigi_at_monetaryLimit.equals(oid)) {
            return new MonetaryLimitSyntax(run);
        } else if (id_sigi_at_declarationOfMajority.equals(oid)) {
            return new DeclarationOfMajoritySyntax(run);
        } else if (id_sigi_at_ICCSN.equals(oid)) {
            return new ICCSNSyntax(run);
        } else if (id_sigi_at_pKReference.equals(oid)) {
            return new ANY(run, false);
        } else if (id_sigi_at_restriction.equals(oid)) {
            return new RestrictionSyntax(run);
        } else if (CONTENT_TIME_STAMP.equals(oid)) {
            return new SignatureTimeStampToken(run);
        } else if (SIGNATURE_TIME_STAMP.equals(oid)) {
            return new SignatureTimeStampToken(run);
        } else if (REVOCATION_VALUES.equals(oid)) {
            return new RevocationValues(run);
        } else if (REVOCATION_REFS.equals(oid)) {
            return new CompleteRevocationRefs(run);
        } else if (CERT_VALUES.equals(oid)) {
            return new CertificateValues(run, false);
        } else if (CERTIFICATE_REFS.equals(oid)) {
            return new CompleteCertificateRefs(run, false);
        } else if (COUNTER_SIGNATURE.equals(oid)) {
            return new SignerInfo(run);
        } else if (ESC_TIMESTAMP_TOKEN.equals(oid)) {
            return new SignatureTimeStampToken(run);
        } else if(CERTCRLTIMESTAMP.equals(oid)) {
            return new SignatureTimeStampToken(run);
        } else if (ARCHIVE_TIMESTAMP_V3.equals(oid)) {
            return new ArchiveTimestamp(run, 3);
        } else if (ARCHIVE_TIMESTAMP_V2.equals(oid)) {
            return new ArchiveTimestamp(run, 2);
        } else if (ARCHIVE_TIMESTAMP_V1.equals(oid)) {
            return new ArchiveTimestamp(run, 1);
        } else if (ATS_HASH_INDEX_V3.equals(oid)) {
            return new AtsHashIndex(run, 3);
        } else if (ATS_HASH_INDEX_V2.equals(oid)) {
            return new AtsHashIndex(run, 2);
        } else if (ATS_HASH_INDEX_V1.equals(oid)) {
            return new AtsHashIndex(run, 1);
        } else if (ID_AA_ER_INTERNAL.equals(oid)) {
            return new EvidenceRecord(run, true);
        } else if (ID_AA_ER_EXTERNAL.equals(oid)) {
            return new EvidenceRecord(run, false);
        } else {
            // Unlisted OIDs are parsed by the generic factory, which still gives a raw view of
            // attributes without a dedicated class.
            return ASN1.Factory.generate(run);
        }

    }

    /**
     * @return the oid
     */
    public OBJECTIDENTIFIER getObjectID() {
        return this.type;
    }

    /**
     * @return the oid in string form
     */
    public String getOID() {
        return this.type.getOID();
    }

    /**
     * @return the type
     */
    public OBJECTIDENTIFIER getType() {
        return type;
    }

    /**
     * @return the values
     */
    public List<ANY> getValues() {
        // Returns a new list copied from the set, so changes to it do not reach the attribute; its
        // order follows the set's iteration.
        return new ArrayList<ANY>(values);
    }

    @Override
    public String toString() {
        // Flattens with the bundle named after the Flattable class, then pads every label to the
        // longest one so that values line up; pairs with a null label do not affect the width.
        List<Pair> pairs = flatten(ResourceBundle.getBundle(
                Flattable.class.getName()), false);
        int indent = 0;
        for(Pair pair : pairs) {
            if(pair.label != null) {
                indent = Math.max(pair.label.length(), indent);
            }
        }
        StringWriter w = new StringWriter();
        for(Iterator<Pair> i = pairs.iterator(); i.hasNext();) {
            Pair pair = i.next();
            // A newline is written only between pairs, leaving no trailing newline.
            w.write(pair.toString(indent));
            if(i.hasNext()) {
                w.write('\n');
            }
        }
        return w.toString();
    }
}
