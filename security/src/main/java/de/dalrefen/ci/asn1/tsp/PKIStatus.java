/*
 * Wraps the PKIStatus INTEGER so that toString shows the status name for known values.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;

/**
 * <pre>
 * PKIStatus ::= INTEGER {
 *   granted (0), grantedWithMods (1), rejection (2), waiting (3),
 *   revocationWarning (4), revocationNotification (5) }
 * </pre>
 */
public class PKIStatus extends INTEGER {

	private static final String[] NAMES = { "granted", "grantedWithMods", "rejection", "waiting",
			"revocationWarning", "revocationNotification" };

	public PKIStatus(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public String toString() {
		int v = getValue().intValue();
		// NAMES is indexed by value, so only 0 to 5 map to names. For example, 2 gives
		// PKIStatus[rejection], while 7 or -1 print as the plain number, such as PKIStatus[7].
		return "PKIStatus[" + (v >= 0 && v < NAMES.length ? NAMES[v] : Integer.toString(v)) + "]";
	}
}
