/*
 * Decodes the extension value as an AdmissionSyntax on load. flatten appends its pairs after the
 * heading line, and dump nests its dump in braces; both use the field set by load.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AdmissionSyntax;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI admission (1.3.36.8.3.3): an {@link AdmissionSyntax}.
 */
public class AdmissionExtension extends AbstractExtension {

	private AdmissionSyntax admissionSyntax;

	public AdmissionExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		admissionSyntax = new AdmissionSyntax(_run);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		// False is passed instead of _short, so the admission details are always listed in full.
		result.addAll(admissionSyntax.flatten(_res, false));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		_w.newLine();
		admissionSyntax.dump(_w);
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
