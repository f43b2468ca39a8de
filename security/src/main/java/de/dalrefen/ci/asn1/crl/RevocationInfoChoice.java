/*
 * Chooses the parser for one revocation entry from its tag, which is peeked without advancing: an
 * untagged element is read as a CRL, context tag [1] as an other-format entry, and any other tag
 * fails.
 */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;

public interface RevocationInfoChoice {

	static class Factory {

		public static RevocationInfoChoice generate(Run run) throws ParseException {
			byte tag = run.get();

			if (!ASN1.Factory.isTagged(tag))
				return new CertificateList(run, false);

			if (ASN1.Factory.isTaggedAs(tag, 1))
				return new OtherRevocationInfoFormat(run, true);

			throw new ParseException("Unknown RevocationInfoChoice type as position " + run.pos());
		}
	}

}
