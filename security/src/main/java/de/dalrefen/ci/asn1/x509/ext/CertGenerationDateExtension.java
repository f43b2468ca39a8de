/*
 * On load, decodes the extension value as a CertGenerationDateSyntax. getDate, flatten and dump
 * delegate to it, so load must run before any of them.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertGenerationDateSyntax;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI date of certificate generation (1.3.36.8.3.1), a GeneralizedTime.
 */
public class CertGenerationDateExtension extends AbstractExtension {

	private CertGenerationDateSyntax syntax;

	public CertGenerationDateExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		syntax = new CertGenerationDateSyntax(_run);
	}

	public Date getDate() {
		return syntax.getDate();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		// The syntax's pairs follow the heading line, with _short passed through unchanged.
		result.addAll(syntax.flatten(_res, _short));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" { ");
		syntax.dump(_w);
		_w.write(" }");
	}
}
