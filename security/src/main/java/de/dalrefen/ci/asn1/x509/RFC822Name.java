/*
 * Parses an IA5String, under its own tag or an implicit one, and exposes it as a general name
 * whose display and flattened forms are the raw string.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class RFC822Name extends IA5String implements GeneralName {

	public RFC822Name(Run _run) throws ParseException {
		this(_run, false);
	}
	
	public RFC822Name(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);		
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		// Returns a single pair with a null label, so the string is shown without a caption.
		return Arrays.asList(new Flattable.Pair(null, getValue()));
	}

	@Override
	public String getDisplayName() {
		return getValue();
	}

}
