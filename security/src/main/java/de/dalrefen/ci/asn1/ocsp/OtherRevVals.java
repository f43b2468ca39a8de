/*
 * Parses an OtherRevVals sequence: an OID naming the type of revocation values, followed by one
 * element of any type. That element's tag and length are read but its content is skipped rather
 * than decoded. dump prints the OID and the element's string form.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;

import java.io.IOException;

public class OtherRevVals extends ANY implements Dumpable {

	private OBJECTIDENTIFIER otherRevValType;
	private ANY otherRevVals;

	public OtherRevVals(Run run) throws ParseException {
		super(run, false);
		if (run.next() != ASN1.SEQUENCE) {
			throw new UnexpectedASN1ObjectException(this, ASN1.SEQUENCE, run.pos());
		}
		setLength(run.readLength());
		otherRevValType = new OBJECTIDENTIFIER(run);
		// The ANY is created at the element's start; then its tag byte is consumed and its length
		// recorded before the content is skipped, so the Run ends just after the element.
		otherRevVals = new ANY(run, false);
		run.next();
		otherRevVals.setLength(run.readLength());
		run.skip(otherRevVals.getLength());
		
	}

	/**
	 * @return the otherRevValType
	 */
	public OBJECTIDENTIFIER getOtherRevValType() {
		return otherRevValType;
	}

	/**
	 * @return the otherRevVals
	 */
	public ANY getOtherRevVals() {
		return otherRevVals;
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.append(" {");
		w.indent();
		w.newLine();
		w.write("otherRevValType: ");
		w.write(otherRevValType.getOID());
		w.newLine();
		w.write("otherRevVals: ");
		w.write(otherRevVals.getValueAsString());
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
