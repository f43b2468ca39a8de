/*
 * On load, reads the extension value as a single INTEGER. getCRLNumber returns it as a BigInteger,
 * flatten appends its text after the heading, and dump prints it in braces; all three need load to
 * have run.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * CRLNumber ::= INTEGER (0..MAX)
 * </pre>
 */
public class CRLNumberExtension extends AbstractExtension {

	private INTEGER crlNumber;

	public CRLNumberExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		// There is no SEQUENCE header: the value is the INTEGER itself.
		crlNumber = new INTEGER(_run);
	}

	public BigInteger getCRLNumber() {
		return crlNumber.getValue();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		result.add(new Flattable.Pair(null, crlNumber.getValueAsString()));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" { " + crlNumber.getValueAsString() + " }");
	}
}
