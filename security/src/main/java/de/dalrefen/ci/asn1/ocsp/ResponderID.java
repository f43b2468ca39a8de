/*
 * Decodes the responder ID CHOICE, where explicit context tag 1 carries a Name and tag 2 carries
 * an OCTET STRING key hash. A successful parse sets exactly one of the two fields.
 * BasicOCSPResponse uses whichever is set to find the signer certificate among the embedded
 * certificates.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Name;

import java.io.IOException;

public class ResponderID extends ANY implements Dumpable {

	private Name byName;
	private OCTETSTRING byKey;
	
	/**
	 * The outer tag's length is read only to step past it, and the inner Name or OCTET STRING then
	 * parses its own tag and length; any other tag throws ParseException.
	 */
	public ResponderID(Run run) throws ParseException {
		byte tag =  run.next();
		if (ASN1.Factory.isTaggedAs(tag, 1)) {
			run.readLength();
			byName = new Name(run);
		} else if (ASN1.Factory.isTaggedAs(tag, 2)) {
			run.readLength();
			byKey = new OCTETSTRING(run);
		} else {
			throw new ParseException("ResponderID: Expected tagged object with tag number 1 or 2");
		}
	}

	/**
	 * @return the byName
	 */
	public Name getName() {
		return byName;
	}

	/**
	 * @return the byKey
	 */
	public OCTETSTRING getKeyHash() {
		return byKey;
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(" {");
		w.indent();
		if (byName != null) {
			w.newLine();
			w.write("byName: ");
			w.write(byName.getAsDirectoryString());
		}
		if (byKey != null) {
			w.newLine();
			w.write("byKey: ");
			w.write(byKey.getValueAsString());
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
	
	@Override
	public String toString() {
		// Shows the key hash when one is present, and otherwise the name.
		return "ResponderID[\""+(byKey != null ? byKey : byName)+"\"]";
	}
}
