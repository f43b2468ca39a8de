/*
 * Parses a monetary limit extension into a MonetaryLimitSyntax and exposes its value as a string.
 * dump nests the syntax's output in an indented brace block.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.MonetaryLimitSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class MonetaryLimitExtension extends AbstractExtension {

	MonetaryLimitSyntax	monetaryLimitSyntax;

	public MonetaryLimitExtension(Run _run) throws ParseException {
		super(_run);

	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		monetaryLimitSyntax = new MonetaryLimitSyntax(_run);
	}

	public String getMonetaryLimit() {
		return monetaryLimitSyntax.getValueAsString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
		monetaryLimitSyntax.dump(w);
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		// The caller's _short flag is passed on to the nested syntax, so the short or long form
		// also applies to the limit pairs.
		result.addAll( monetaryLimitSyntax.flatten(res, _short));
		return result;
	}
}
