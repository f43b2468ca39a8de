/*
 * Picks the form of a distribution point name from its context tag. [0] yields GeneralNames and
 * any other tag is read as a RelativeDistinguishedName, both parsed as implicit.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

public interface DistributionPointName extends Dumpable, Flattable {

	static final class Factory {

		public static final DistributionPointName generate(Run run) throws ParseException {
			byte b = run.get();
			if (ASN1.Factory.isTagged(b) && (b & 0xF) == 0)
				return new GeneralNames(run, true);
			return new RelativeDistinguishedName(run, true);
		}
	}

}
