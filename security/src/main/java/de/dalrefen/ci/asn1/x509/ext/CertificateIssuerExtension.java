/*
 * Holds a certificate issuer extension whose value internalLoad parses into a GeneralNames
 * structure. The getter, flatten and dump all read that one field, so they expect loading to have
 * set it. dump writes the class name and then each name inside an indented brace block.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.GeneralName;
import de.dalrefen.ci.asn1.x509.GeneralNames;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

public class CertificateIssuerExtension extends AbstractExtension {

	protected GeneralNames	generalNames;

	public CertificateIssuerExtension(Run _run) throws ParseException {
		super(_run);

	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		generalNames = new GeneralNames(_run);
	}

	public GeneralNames getGeneralNames() {
		return generalNames;
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		// Names are always flattened in long form (false), whatever _short is; the caller's flag
		// reaches only the base class pairs.
		result.addAll( generalNames.flatten(res, false));
		return result;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
		for (GeneralName generalName : generalNames.getGeneralNames())
			generalName.dump(w);
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

}
