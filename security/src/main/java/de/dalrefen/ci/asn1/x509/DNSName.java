/*
 * Wraps an X.509 DNS name as an IA5String that can also stand as a GeneralName. It exposes the
 * decoded text both as a flattened value and as its display name.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Represents a X.509 DNSName. The DNSName is contained in IA5String form.
 */
public class DNSName extends IA5String implements GeneralName {

	public DNSName(Run run) throws ParseException {
		this(run, false);
	}

	public DNSName(Run run, boolean implicit) throws ParseException {
		super(run, implicit);
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) {
		// Yields exactly one pair with a null label, so the host name appears as an unlabelled
		// value; the bundle and the short-list flag are not used.
		return Arrays.asList(new Pair[] { new Pair(null, getValue()) });
	}

	@Override
	public String getDisplayName() {
		return getValue();
	}
	
}
