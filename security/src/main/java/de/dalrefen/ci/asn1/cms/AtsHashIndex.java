package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.util.OctetStringSequence;

import java.io.IOException;
import java.util.List;

/**
 * Value of the ats-hash-index attribute of an archive time-stamp (ETSI EN 319 122-1):
 * <pre>
 * ATSHashIndexV3 ::= SEQUENCE {
 *   hashIndAlgorithm            AlgorithmIdentifier DEFAULT {algorithm id-sha256},
 *   certificatesHashIndex       SEQUENCE OF OCTET STRING,
 *   crlsHashIndex               SEQUENCE OF OCTET STRING,
 *   unsignedAttrValuesHashIndex SEQUENCE OF OCTET STRING }
 * </pre>
 * Versions 1 and 2 have the same shape; their last element hashes whole unsigned attributes.
 */
public class AtsHashIndex extends ANY implements Dumpable {

	private static final String SHA256 = "2.16.840.1.101.3.4.2.1";

	private final int version;

	private final AlgorithmIdentifier hashAlgorithm;

	private final OctetStringSequence certificatesHashIndex;

	private final OctetStringSequence crlsHashIndex;

	private final OctetStringSequence unsignedAttributesHashIndex;

	public AtsHashIndex(Run _run, int _version) throws ParseException {
		super(_run, false);
		this.version = _version;
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength() + _run.pos();
		setEnd(end);

		// the AlgorithmIdentifier starts with a SEQUENCE holding an OID, the hash lists with a
		// SEQUENCE holding OCTET STRINGs (or nothing)
		Run peek = Run.create(getSource(), _run.pos());
		peek.next();
		peek.readLength();
		if (peek.get() == ASN1.OBJECTIDENTIFIER) {
			this.hashAlgorithm = new AlgorithmIdentifier(_run);
		} else {
			this.hashAlgorithm = AlgorithmIdentifier.valueOf(SHA256);
		}
		this.certificatesHashIndex = new OctetStringSequence(_run);
		this.crlsHashIndex = new OctetStringSequence(_run);
		this.unsignedAttributesHashIndex = new OctetStringSequence(_run);
		if (_run.pos() != end) {
			throw new ParseException(this, "end of ATSHashIndex expected at index " + _run.pos(), _run.pos());
		}
	}

	public int getVersion() {
		return version;
	}

	public AlgorithmIdentifier getHashAlgorithm() {
		return hashAlgorithm;
	}

	public List<OCTETSTRING> getCertificatesHashIndex() {
		return certificatesHashIndex.getData();
	}

	public List<OCTETSTRING> getCrlsHashIndex() {
		return crlsHashIndex.getData();
	}

	public List<OCTETSTRING> getUnsignedAttributesHashIndex() {
		return unsignedAttributesHashIndex.getData();
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		_w.newLine();
		_w.write("version: " + version);
		_w.newLine();
		hashAlgorithm.dump(_w);
		dumpList(_w, "certificatesHashIndex", getCertificatesHashIndex());
		dumpList(_w, "crlsHashIndex", getCrlsHashIndex());
		dumpList(_w, "unsignedAttributesHashIndex", getUnsignedAttributesHashIndex());
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}

	private static void dumpList(DumpWriter _w, String _name, List<OCTETSTRING> _list) throws IOException {
		_w.newLine();
		_w.write(_name + ":");
		_w.indent();
		for (OCTETSTRING octets : _list) {
			_w.newLine();
			_w.write(octets.getValueAsString());
		}
		_w.outdent();
	}
}
