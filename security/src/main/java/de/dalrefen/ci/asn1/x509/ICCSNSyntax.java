/*
 * Reads one OCTET STRING as a chip card serial number and shows its value as text, in dumps and as
 * a single labelled pair when flattened.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI chip card serial number:
 * <pre>
 * ICCSNSyntax ::= OCTET STRING (SIZE(8..20))
 * </pre>
 */
public class ICCSNSyntax extends ANY implements Dumpable, Flattable {

	private final OCTETSTRING chipCardSerialNumber;

	public ICCSNSyntax(Run _run) throws ParseException {
		super(_run, false);
		this.chipCardSerialNumber = new OCTETSTRING(_run);
		// The end is wherever the OCTETSTRING parser left the run, so this object spans exactly
		// that element.
		setEnd(_run.pos());
	}

	public OCTETSTRING getChipCardSerialNumber() {
		return chipCardSerialNumber;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		_w.write("ICCSN: " + chipCardSerialNumber.getValueAsString());
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		// One pair whose label is the bundle text for "iccsn"; ResourceBundle.getString throws
		// when that key is missing.
		return Arrays.asList(new Pair(_res.getString("iccsn"), chipCardSerialNumber.getValueAsString()));
	}
}
