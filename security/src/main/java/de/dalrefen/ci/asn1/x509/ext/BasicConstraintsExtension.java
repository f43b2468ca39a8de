/*
 * On load, reads the BasicConstraints SEQUENCE, taking an optional BOOLEAN and then an optional
 * INTEGER. Each is read only when bytes remain and the peeked tag matches. A missing cA leaves
 * false and a missing path length leaves null, which getPathLenConstraint turns into the
 * platform's -1 / limit / Integer.MAX_VALUE convention.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * BasicConstraints ::= SEQUENCE {
 *   cA                BOOLEAN DEFAULT FALSE,
 *   pathLenConstraint INTEGER (0..MAX) OPTIONAL }
 * </pre>
 */
public class BasicConstraintsExtension extends AbstractExtension {

	private boolean ca;

	private INTEGER pathLenConstraint;

	public BasicConstraintsExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		int end = readSequenceHeader(_run);
		// If the first element is an INTEGER, ca stays false and the next check picks it up. An
		// element of any other type is left unread without an error.
		if (_run.pos() < end && _run.get() == ASN1.BOOLEAN) {
			ca = new BOOLEAN(_run).getValue();
		}
		if (_run.pos() < end && _run.get() == ASN1.INTEGER) {
			pathLenConstraint = new INTEGER(_run);
		}
	}

	public boolean isCA() {
		return ca;
	}

	/**
	 * As {@link java.security.cert.X509Certificate#getBasicConstraints()}: -1 for an end
	 * entity, the path length for a CA, Integer.MAX_VALUE for a CA without limit.
	 */
	public int getPathLenConstraint() {
		// Example: cA true with path length 2 gives 2, cA true without one gives
		// Integer.MAX_VALUE, and cA false gives -1 even when a path length was encoded.
		if (!ca)
			return -1;
		return pathLenConstraint == null ? Integer.MAX_VALUE : pathLenConstraint.getValue().intValue();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(_res, _short);
		// The cA pair is always written, so an absent BOOLEAN shows as the "no" text.
		result.add(new Flattable.Pair(_res.getString("basicconstraints.ca"), _res.getString(ca ? "yes" : "no")));
		if (pathLenConstraint != null)
			result.add(new Flattable.Pair(_res.getString("basicconstraints.pathlen"), pathLenConstraint.getValueAsString()));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		SequenceOf.dumpBlock(this, _w, w -> {
			w.newLine();
			w.write("cA: " + ca);
			if (pathLenConstraint != null) {
				w.newLine();
				w.write("pathLenConstraint: " + pathLenConstraint.getValueAsString());
			}
		});
	}
}
