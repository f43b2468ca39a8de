/*
 * Wraps an issuing distribution point extension whose value is parsed into an
 * IssuingDistPointSyntax. dump writes the class name and the syntax's own output inside indented
 * braces, and flatten adds the syntax's long-form pairs after the base pairs. Both skip the nested
 * part when the field is null, leaving only the frame or the base pairs.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.IssuingDistPointSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class IssuingDistributionPointExtension extends AbstractExtension {

	IssuingDistPointSyntax issuingDistributionPoint;

	public IssuingDistributionPointExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		issuingDistributionPoint = new IssuingDistPointSyntax(_run);
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		if( issuingDistributionPoint != null) {
			issuingDistributionPoint.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		if( issuingDistributionPoint != null) {
			result.addAll(issuingDistributionPoint.flatten(res, false));
		}
		return result;
	}
}
