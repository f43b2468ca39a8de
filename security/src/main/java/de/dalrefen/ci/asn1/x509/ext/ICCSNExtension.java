/*
 * Reads an ICCSN extension by handing the value to ICCSNSyntax and exposes the chip card serial
 * number it holds. flatten appends the syntax's long-form pairs after the base pairs, and dump
 * nests the syntax's output in an indented brace block. Neither checks for null, so both, like the
 * getter, require internalLoad to have set iccsnSyntax.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ICCSNSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class ICCSNExtension extends AbstractExtension {

	protected ICCSNSyntax	iccsnSyntax;

  public ICCSNExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		iccsnSyntax = new ICCSNSyntax(_run);
	}

	public OCTETSTRING getChipCardSerialNumber() {
		return iccsnSyntax.getChipCardSerialNumber();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		result.addAll(iccsnSyntax.flatten(res, false));
		return result;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
			iccsnSyntax.dump(w);
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}
}
