/*
 * Parses a SEQUENCE holding a hash algorithm identifier followed by the hash value, and prints
 * both in a compact dump.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;

import java.io.IOException;

public class OtherHashAlgAndValue extends ANY implements Dumpable {
	private AlgorithmIdentifier hashAlgorithm;
	private OCTETSTRING hashValue;

	public OtherHashAlgAndValue(Run run) throws ParseException {
		super(run, false);
		// next() yields a byte and is compared with the byte constant ASN1.SEQUENCE (0x30). A bare
		// int literal of 0x80 or above would need a (byte) cast.
		if (run.next() != ASN1.SEQUENCE)
			throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		// Only the length is recorded, not an end offset. The two children are then read back to
		// back, algorithm first.
		setLength(run.readLength());
		hashAlgorithm = new AlgorithmIdentifier(run);
		hashValue = new OCTETSTRING(run);
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}


	public OCTETSTRING getHashValue() {
		return hashValue;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');

		w.indent();
		w.newLine();
		// Writes only the algorithm's OID rather than a nested dump of it. The value is written as
		// a hex string prefixed with '#'.
		w.write("hashAlgorithm: " + hashAlgorithm.getOID());
		w.newLine();
		w.write("hashValue: #" + hashValue.getValueAsHexedString());
		w.outdent();

		w.newLine();
		w.write('}');
	}


}
