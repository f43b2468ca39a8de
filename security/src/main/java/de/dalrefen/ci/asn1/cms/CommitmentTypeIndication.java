/*
 * Decodes a commitment-type-indication value. After checking the outer SEQUENCE tag, it reads the
 * commitment type OID, then reads the optional qualifier sequence, keeping each qualifier as a
 * generic ANY. dump writes the class name, the OID and one line per qualifier inside braces.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value of the commitment-type-indication attribute:
 * <pre>
 * CommitmentTypeIndication ::= SEQUENCE {
 *   commitmentTypeId         OBJECT IDENTIFIER,
 *   commitmentTypeQualifier  SEQUENCE SIZE (1..MAX) OF CommitmentTypeQualifier OPTIONAL }
 * </pre>
 * The qualifiers are kept undecoded.
 */
public class CommitmentTypeIndication extends ANY implements Dumpable {

	private final OBJECTIDENTIFIER commitmentTypeId;

	private final List<ANY> qualifiers = new ArrayList<ANY>();

	public CommitmentTypeIndication(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		this.commitmentTypeId = new OBJECTIDENTIFIER(_run);
		// Bytes left before the outer end mean the optional qualifier sequence is present. When
		// the OID fills the whole SEQUENCE, qualifiers stays empty.
		if (_run.pos() < end) {
			_run.next(); // SEQUENCE OF
			// qend is absolute: the qualifier sequence length plus the position just after its
			// length bytes.
			int qend = _run.readLength() + _run.pos();
			while (_run.pos() < qend) {
				qualifiers.add(ANY.createANY(_run));
			}
		}
	}

	public OBJECTIDENTIFIER getCommitmentTypeId() {
		return commitmentTypeId;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		_w.newLine();
		_w.write("commitmentTypeId: " + commitmentTypeId.getOID());
		// Each qualifier prints through its own toString, since qualifiers are not decoded
		// further.
		for (ANY qualifier : qualifiers) {
			_w.newLine();
			_w.write(qualifier.toString());
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
