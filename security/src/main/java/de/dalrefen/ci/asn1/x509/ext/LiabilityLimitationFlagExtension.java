/*
 * Reads a liability limitation flag extension whose value is a single ASN.1 BOOLEAN. flag()
 * returns it as a boolean, and dump prints it using its toString.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class LiabilityLimitationFlagExtension extends AbstractExtension {

	BOOLEAN	flag;

	public LiabilityLimitationFlagExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		flag = new BOOLEAN(_run);
	}

	public boolean flag() {
		return flag.getValue();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
		w.write(flag.toString());
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		// The boolean picks the resource key, liabilitylimitation.true or
		// liabilitylimitation.false. The BOOLEAN's toString follows in parentheses, so a true flag
		// gives that key's text, a space, and the bracketed value.
		result.add( new Flattable.Pair(null, res.getString("liabilitylimitation." + flag.getValue()) + " (" + flag.toString() + ")"));
		return result;
	}

}
