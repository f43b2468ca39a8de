/*
 * Picks one of the two SigningFor forms by looking at the next tag.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

/**
 * Either an IssuerSerial (encoded as SEQUENCE) or a GeneralName.
 */
public interface SigningFor extends Dumpable, Flattable {

	public final static class Factory {

		public static final SigningFor generate(Run _run) throws ParseException {
			// get peeks without consuming, so the chosen parser reads the tag itself; SEQUENCE
			// gives IssuerSerial and any other tag goes to GeneralName's factory.
			byte tag = _run.get();

			if (tag == ASN1.SEQUENCE) {
				return new IssuerSerial(_run);
			}
			return GeneralName.Factory.generate(_run);
		}

	}
}
