/*
 * Parses an issuer alternative names extension into a GeneralNames object. The getter returns that
 * object, and flatten expands it in long form after the base pairs.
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
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

public class IssuerAltNamesExtension extends AbstractExtension {

	protected GeneralNames	generalNames;

	public IssuerAltNamesExtension(Run _run) throws ParseException {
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
		result.addAll( generalNames.flatten(res, false));
		return result;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		// An empty name list prints as the class name and braces split over two lines, with no
		// indented block. Otherwise each name is dumped one indent deeper, with a newline between
		// names but none after the last, because the newline before the closing brace supplies it.
		if( !generalNames.getGeneralNames().isEmpty()) {
			w.indent();
			w.newLine();
			Iterator<GeneralName> iter = generalNames.getGeneralNames().iterator();
			while (iter.hasNext()) {
				GeneralName generalName = iter.next();
				generalName.dump(w);
				if( iter.hasNext())
					w.newLine();
			}
			w.outdent();
		}
		w.newLine();
		w.write((byte)'}');
	}
}
