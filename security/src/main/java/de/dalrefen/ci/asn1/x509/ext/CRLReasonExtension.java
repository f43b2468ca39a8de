/*
 * On load, decodes the extension value as a CRLReason. flatten shows the bundle text for the
 * reason code when there is one and the value string otherwise. dump wraps the reason's own dump
 * in braces. Everything except the constructor uses the field set by load.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CRLReason;

import java.io.IOException;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reason code of a CRL entry: a {@link CRLReason}.
 */
public class CRLReasonExtension extends AbstractExtension {

	private CRLReason reason;

	public CRLReasonExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		reason = new CRLReason(_run);
	}

	public CRLReason getReason() {
		return reason;
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		// The bundle key is "crlreason." followed by the code. A missing key keeps this value
		// string.
		String text = reason.getValueAsString();
		try {
			text = _res.getString("crlreason." + reason.getCode());
		} catch (MissingResourceException e) {
			// keep the enum name
		}
		result.add(new Flattable.Pair(null, text));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(" { ");
		reason.dump(_w);
		_w.write(" }");
	}
}
