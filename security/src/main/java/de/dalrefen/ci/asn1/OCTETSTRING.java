/*
 * Parses OCTET STRING elements in primitive or constructed form. A constructed element holds
 * nested OCTET STRING children in construct, with either a definite length or an indefinite one
 * closed by two zero bytes. Content is read back from the shared source on demand: writeContent
 * and getContentStream walk the children recursively so callers see the joined bytes, while
 * writeOctets copies the raw encoding. getFingerPrint digests the joined content, and from wraps
 * raw bytes in a new primitive element.
 */
package de.dalrefen.ci.asn1;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.LengthOutputStream;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCTETSTRING extends ANY implements Dumpable {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCTETSTRING.class);

    /**
     * Null for a primitive string; for a constructed one, the parsed children in order.
     */
    private List<OCTETSTRING> construct;

    public OCTETSTRING(Run _run) throws ParseException {

        this(_run, false);
    }

    public OCTETSTRING(Run _run, boolean _implicit) throws ParseException {

        super(_run, _implicit);
        byte tag = _run.next();
        // Only tag bit 0x04 is tested, so both the primitive and the constructed tag pass, for
        // example 0x04 and 0x24.
        if (!_implicit && ((tag & 0x04) != 0x04)) {
            throw new ParseException(this, ASN1.Factory.toString(ASN1.OCTETSTRING)
                    + " expected at index " + _run.pos(), _run.pos());
        }
        int len = _run.readLength();
        // With an indefinite length the end is not known until the end-of-contents marker is
        // found.
        boolean indef = len == Run.INDEF_LEN;
        if (!indef) {
            setEnd(_run.pos() + len);
        }

        // Tag bit 0x20 marks the constructed form.
        final boolean constructed = ((tag & 0x20) == 0x20);
        if (constructed) {
            construct = new ArrayList<>();
            while (indef || _run.pos() < getEnd()) {
                if (indef) {
                    byte b = _run.get();
                    // A zero byte where a child tag should be starts the end-of-contents marker;
                    // both marker bytes are consumed, and the end is set just past them.
                    if (b == (byte) 0x00) {
                        _run.next();
                        _run.next();
                        setEnd(_run.pos());
                        return;
                    }
                }
                // Children are parsed as non-implicit, so each one must carry an OCTET STRING tag,
                // and each may itself be constructed.
                OCTETSTRING s = new OCTETSTRING(_run);
                construct.add(s);
            }
        } else {
            _run.skip(len);
        }
    }

    @Override
    public String getValueAsString() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        return source.asHexedString(run.pos(), len);
    }

    @Override
    public String toString() {

        return "OCT" + "(" + getLength() + ")[\"" + getValueAsString() + "\"]";
    }

    @Override
    public void dump(DumpWriter w) throws IOException {

        w.write(toString());
    }

    public byte[] getOctets() {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        // An indefinite-length element has no direct content here, so an empty array is returned;
        // its bytes are reached through the children.
        if (len == Run.INDEF_LEN) {
            return new byte[0];
        }
        return run.next(len);
    }

    /**
     * Writes the bytes from getOffset() spanning getLength(), which include any child encodings.
     */
    public void writeOctets(OutputStream os) throws IOException {
        getSource().write(os, getOffset(), getLength());
    }

    public void writeOctets(Signature _sig) throws IOException, SignatureException {
        getSource().write(_sig, getOffset(), getLength());
    }

    /**
     * Children are written depth first and in order, so nested constructed strings produce their
     * primitive contents joined end to end.
     */
    public void writeContent(OutputStream os) throws IOException {
        if (construct != null) {
            for (OCTETSTRING oct : construct) {
                oct.writeContent(os);
            }
        } else {
            byte[] octets = getOctets();
            os.write(octets);
        }
    }

    public InputStream getContentStream() throws IOException {
        Source source = getSource();
        Run run = Run.create(source, getOffset() + 1);
        int len = run.readLength();
        if (len == Run.INDEF_LEN || construct != null) {
            // Indefinite length and constructed strings have no direct content stream, only children.
            return new OCTETSTRINGStream(null, construct);
        }
        return new OCTETSTRINGStream(run.stream(len), construct);
    }

    public void writeContent(Signature _sig) throws IOException, SignatureException {
        if (construct != null) {
            for (OCTETSTRING oct : construct) {
                oct.writeContent(_sig);
            }
        } else {
            byte[] octets = getOctets();
            _sig.update(octets);
        }
    }

    public byte[] getFingerPrint(String alg, String _provider) {
        try {
            MessageDigest md = _provider == null
                    ? MessageDigest.getInstance(alg)
                    : MessageDigest.getInstance(alg, _provider);
            // Content passes through the DigestOutputStream into the LengthOutputStream, and only
            // the digest is used. Any failure, including an unknown algorithm or provider, is
            // logged and gives null.
            LengthOutputStream los = new LengthOutputStream();
            OutputStream out = new DigestOutputStream(los, md);
            writeContent(out);
            out.close();
            return md.digest();

        } catch (Exception ex) {
            LOGGER.error("Exception occurred while attempting to get fingerprint.", ex);
            return null;
        }
    }

    public static OCTETSTRING from(byte[] hash) throws ParseException {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(ASN1.OCTETSTRING);
            // For example, a 32-byte hash gives 04 20 followed by the bytes; lengths above 127
            // take a longer prefix.
            INTEGER.writeLength(os, hash.length);
            os.write(hash);
            return new OCTETSTRING(Run.create(new BSource(os.toByteArray())));
        } catch (IOException e) {
            LOGGER.error("Error occurred while parsing given hash to OCTETSTRING.", e);
        }
        return null;
    }
}
