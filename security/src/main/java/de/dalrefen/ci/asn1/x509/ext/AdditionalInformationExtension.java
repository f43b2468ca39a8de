/*
 * Holds a directory string decoded from the extension value. The constructor only reads the outer
 * extension, and the field is set when load calls internalLoad. getAdditionalInformation, flatten
 * and dump all dereference that field, so load has to run first.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DirectoryString;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Common PKI additional information (1.3.36.8.3.15):
 * <pre>
 * AdditionalInformationSyntax ::= DirectoryString (SIZE(1..2048))
 * </pre>
 */
public class AdditionalInformationExtension extends AbstractExtension {

	private CharString information;

	public AdditionalInformationExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		// The factory chooses the string type from the tag at the run's position.
		information = DirectoryString.Factory.createDirectoryString(_run);
	}

	public String getAdditionalInformation() {
		return information.getValue();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		// The null label puts the text on its own under the heading line from the superclass.
		result.add(new Flattable.Pair(null, information.getValue()));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" { " + information.getValue() + " }");
	}
}
