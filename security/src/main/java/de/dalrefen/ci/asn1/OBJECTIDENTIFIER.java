package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.io.IOException;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OBJECT IDENTIFIER element. The value is kept as the dotted-decimal String, e.g.
 * "1.2.840.113549.1.1.11"; equality and hash code follow that String, so instances work as map
 * keys whatever source they were parsed from.
 */
public class OBJECTIDENTIFIER extends ANY implements OID {

    private final String oid;

    public OBJECTIDENTIFIER(Run _run) throws ParseException {

        this(_run, false);
    }

    public OBJECTIDENTIFIER(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        byte tag = _run.next();
        if (!_implicit && tag != ASN1.OBJECTIDENTIFIER) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.OBJECTIDENTIFIER)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        if (len <= 0) {
            throw new ParseException(this, "empty OBJECT IDENTIFIER at index " + _run.pos(), _run.pos());
        }
        byte[] content = _run.next(len);
        setEnd(_run.pos());
        try {
            this.oid = ASN1ObjectIdentifier.fromContents(content).getId();
        } catch (IllegalArgumentException e) {
            throw new ParseException(this, "invalid OBJECT IDENTIFIER at index " + _run.pos(), _run.pos());
        }
    }

    /**
     * Creates an instance backed by its own DER encoding.
     *
     * @param _oid dotted-decimal form
     * @throws ParseException when the String is no valid OID
     */
    public OBJECTIDENTIFIER(String _oid) throws ParseException {

        this(Run.create(new BSource(createTLVStructureFor(_oid))));
    }

    /**
     * Like {@link #OBJECTIDENTIFIER(String)} but for constants: a malformed OID throws
     * {@link IllegalArgumentException}.
     */
    public static OBJECTIDENTIFIER valueOf(String _oid) {

        try {
            return new OBJECTIDENTIFIER(_oid);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Content octets (without tag and length) of the given dotted OID.
     */
    public static byte[] toByteArray(String _oid) throws ParseException {

        byte[] tlv = createTLVStructureFor(_oid);
        return Arrays.copyOfRange(tlv, (tlv[1] & 0x80) == 0 ? 2 : 2 + (tlv[1] & 0x7f), tlv.length);
    }

    /**
     * Complete DER encoding (tag, length, content) of the given dotted OID.
     */
    protected static byte[] createTLVStructureFor(String _oid) throws ParseException {

        ASN1ObjectIdentifier oid = _oid == null ? null : ASN1ObjectIdentifier.tryFromID(_oid.trim());
        if (oid == null) {
            throw new ParseException("invalid OID " + _oid);
        }
        try {
            return oid.getEncoded();
        } catch (IOException e) {
            throw new ParseException(e.getMessage());
        }
    }

    @Override
    public String getOID() {

        return oid;
    }

    @Override
    public OBJECTIDENTIFIER getObjectID() {

        return this;
    }

    @Override
    public String getValueAsString() {

        return oid;
    }

    /**
     * The dotted form, so that callers can build OIDs by concatenation ("1.3.6.1.5.5.7" + ".48").
     */
    @Override
    public String toString() {

        return oid;
    }

    @Override
    public int hashCode() {

        return oid.hashCode();
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof OBJECTIDENTIFIER)) {
            return false;
        }
        return oid.equals(((OBJECTIDENTIFIER) o).oid);
    }
}
