package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ENUMERATED;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/**
 * <pre>
 * CRLReason ::= ENUMERATED {
 *   unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 *   superseded (4), cessationOfOperation (5), certificateHold (6),
 *   -- value 7 is not used
 *   removeFromCRL (8), privilegeWithdrawn (9), aACompromise (10) }
 * </pre>
 */
public class CRLReason extends ENUMERATED implements Dumpable {

	public CRLReason(Run _run) throws ParseException {
		super(_run);
	}

	public int getCode() {
		return getValueAsBigInteger().intValue();
	}

	/**
	 * The reason as the JDK enum (whose ordinals are the codes); unknown codes give
	 * UNSPECIFIED.
	 */
	public java.security.cert.CRLReason getReason() {
		int code = getCode();
		java.security.cert.CRLReason[] values = java.security.cert.CRLReason.values();
		if (code < 0 || code >= values.length || code == 7)
			return java.security.cert.CRLReason.UNSPECIFIED;
		return values[code];
	}

	@Override
	public String getValueAsString() {
		return getReason().name();
	}

	@Override
	public String toString() {
		return "CRLReason[" + getCode() + " " + getReason() + "]";
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		_w.write(toString());
	}
}
