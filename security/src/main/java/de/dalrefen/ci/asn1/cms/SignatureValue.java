/*
 * An OCTETSTRING holding a signature value. It parses like any octet string, but dump prints the
 * class name and then the value string inside an indented brace block.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class SignatureValue extends OCTETSTRING {

	public SignatureValue(Run run) throws ParseException {
		super(run);
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write(getValueAsString());
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
