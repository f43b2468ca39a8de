/*
 * Declares a subject that can be displayed, matched against a FlatCertificate and asked for its
 * Name, and parses it from a context-tagged choice.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

/**<pre>
 * Subject &#47;&#47; : see RFC3281
 * </pre>
 */
public interface Subject extends Dumpable, Flattable {

    String getDisplayName();

    boolean matches(FlatCertificate flatCert);

    Name getName();

    public final static class Factory {

		public static final Subject generate(Run _run) throws ParseException {
			return generate(_run, false);
		}

		public static final Subject generate(Run _run, boolean implicit) throws ParseException {
			// The outer tag and its length are consumed here, so the chosen parser starts at the
			// inner element; tag number 0 gives IssuerSerial and 1 gives GeneralNames.
			byte tag = _run.next();
			_run.readLength();
			if (ASN1.Factory.isTaggedAs(tag, 0)) {
				return new IssuerSerial(_run);
			}
			if (ASN1.Factory.isTaggedAs(tag, 1)) {
				return new GeneralNames(_run);
			}
			// Any other tag builds an ANY only so that the ParseException has an element to refer
			// to.
			ANY any = new ANY(_run, implicit);
			throw new ParseException(any, "no representation for choice \"" + Hex.hexify(tag) + "\" at index " + _run.pos(), _run.pos());
		}

	}
}
