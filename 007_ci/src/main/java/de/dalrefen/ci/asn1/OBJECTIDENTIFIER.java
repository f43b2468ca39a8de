package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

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
        this.oid = toDotted(content);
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

        if (_oid == null) {
            throw new ParseException("OID is null");
        }
        String[] arcs = _oid.trim().split("\\.");
        if (arcs.length < 2) {
            throw new ParseException("OID needs at least two arcs: " + _oid);
        }
        try {
            BigInteger first = new BigInteger(arcs[0]);
            BigInteger second = new BigInteger(arcs[1]);
            if (first.signum() < 0 || first.intValue() > 2 || second.signum() < 0
                    || (first.intValue() < 2 && second.intValue() > 39)) {
                throw new ParseException("invalid first arcs in OID " + _oid);
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            writeArc(os, first.multiply(BigInteger.valueOf(40)).add(second));
            for (int i = 2; i < arcs.length; i++) {
                BigInteger arc = new BigInteger(arcs[i]);
                if (arc.signum() < 0) {
                    throw new ParseException("negative arc in OID " + _oid);
                }
                writeArc(os, arc);
            }
            return os.toByteArray();
        } catch (NumberFormatException e) {
            throw new ParseException("invalid OID " + _oid);
        }
    }

    /**
     * Complete DER encoding (tag, length, content) of the given dotted OID.
     */
    protected static byte[] createTLVStructureFor(String _oid) throws ParseException {

        byte[] content = toByteArray(_oid);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        os.write(ASN1.OBJECTIDENTIFIER);
        try {
            INTEGER.writeLength(os, content.length);
        } catch (java.io.IOException e) {
            throw new ParseException(e.getMessage());
        }
        os.write(content, 0, content.length);
        return os.toByteArray();
    }

    /**
     * Base-128 with the continuation bit set on all but the last byte.
     */
    private static void writeArc(ByteArrayOutputStream _os, BigInteger _arc) {

        int bits = Math.max(_arc.bitLength(), 1);
        int groups = (bits + 6) / 7;
        for (int i = groups - 1; i >= 0; i--) {
            int b = _arc.shiftRight(7 * i).intValue() & 0x7f;
            if (i > 0) {
                b |= 0x80;
            }
            _os.write(b);
        }
    }

    private static String toDotted(byte[] _content) throws ParseException {

        StringBuilder sb = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i < _content.length; i++) {
            int b = _content[i] & 0xff;
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
            if ((b & 0x80) != 0) {
                if (i == _content.length - 1) {
                    throw new ParseException("truncated OBJECT IDENTIFIER");
                }
                continue;
            }
            if (first) {
                // the first subidentifier holds the first two arcs: 40 * X + Y
                int x = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                sb.append(x).append('.').append(value.subtract(BigInteger.valueOf(40L * x)));
                first = false;
            } else {
                sb.append('.').append(value);
            }
            value = BigInteger.ZERO;
        }
        return sb.toString();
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
