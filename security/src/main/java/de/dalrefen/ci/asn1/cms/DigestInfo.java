/*
 * Models a DigestInfo, a SEQUENCE of an algorithm identifier followed by the digest octets. An
 * instance comes either from parsing a Run or from the two-argument constructor.
 * encode(OutputStream) rebuilds the DER bytes from the two parts, and encode() collects those
 * bytes into an array.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Iso ASN.1-Datenstruktur DigestInfo.
 */
public class DigestInfo extends ANY {
	AlgorithmIdentifier algorithmIdentifier;
	OCTETSTRING digest;

	/**
	 * Parsing-Konstruktor.
	 */
	public DigestInfo(final Run _run) throws ParseException {
		this(_run, false);
	}

	/**
	 * Parsing-Konstruktor.
	 */
	public DigestInfo(final Run _run, final boolean implizit) throws ParseException {
		super(_run, implizit);

		// The byte is masked to an unsigned int before it is compared with ASN1.SEQUENCE.
		int tag = _run.next() & 0xFF;
		if (tag != ASN1.SEQUENCE)
			throw new ParseException("", ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		// Only the content length is stored. The two children are then parsed in order from the
		// same Run, so the algorithm identifier must come first.
		setLength(_run.readLength());

		algorithmIdentifier = new AlgorithmIdentifier(_run);
		digest = new OCTETSTRING(_run, implizit);
	}

	/**
	 * Builds an instance for encoding without a Run. Nothing is checked, so both arguments must be
	 * non-null before encode or dump is called.
	 */
	public DigestInfo(final AlgorithmIdentifier _algorithmIdentifier, final OCTETSTRING _digest) {
		algorithmIdentifier = _algorithmIdentifier;
		digest = _digest;
	}

	public AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithmIdentifier;
	}

	public OCTETSTRING getDigest() {
		return digest;
	}

	public void dump(final DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		algorithmIdentifier.dump(w);
		w.write(digest.toString());

		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public void encode(final OutputStream os) throws IOException {
		os.write(ASN1.SEQUENCE);
		// The SEQUENCE length is the sum of the children's getLength values, which must be their
		// full encoded sizes including tag and length octets. For example, 15 plus 34 writes a
		// length of 49.
		int l = algorithmIdentifier.getLength();
		l += digest.getLength();
		INTEGER.writeLength(os, l);
		algorithmIdentifier.encode(os);
		digest.encode(os);
	}

	public byte[] encode() throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		encode(os);
		return os.toByteArray();
	}

}
