/*
 * Reads a DER BIT STRING of CRL reason flags and prints the set bits by name, using bit positions
 * 0 to 8 as listed below.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

public class ReasonFlags extends BITSTRING implements Dumpable {

	// 0 unused
	// 1 keyCompromise 
    // 2 cACompromise
    // 3 affiliationChanged
    // 4 superseded
    // 5 cessationOfOperation
    // 6 certificateHold
    // 7 privilegeWithdrawn
    // 8 aACompromise

	public static final int unused= 0;
	public static final int keyCompromise= 1;
	public static final int cACompromise= 2;
	public static final int affiliationChanged= 3;
	public static final int superseded= 4;
	public static final int cessationOfOperation= 5;
	public static final int certificateHold= 6;
	public static final int privilegeWithdrawn= 7;
	public static final int aACompromise= 8;
	/**
	 * This is the number of named bit positions, and toString checks only bits 0 through flagcount
	 * - 1.
	 */
	public static final int flagcount= 9;

	public ReasonFlags(Run _run) throws ParseException {
		this(_run, false);
	}
	
	public ReasonFlags(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
	}


	@Override
	public void dump(DumpWriter w) throws IOException {
		// The dump output is exactly the toString text, written on one line.
		w.write(toString());
	}
	
	public String toString() {
		final StringBuilder sb= new StringBuilder("ReasonFlags[");
		boolean anyWritten= false;
		// Set bits are listed in ascending order, separated by ", ". Bits 1 and 5 give
		// "ReasonFlags[keyCompromise, cessationOfOperation]", and no set bits give
		// "ReasonFlags[]".
		for (int i= 0; i < flagcount; i++) {
			if (is(i)) {
				if (anyWritten) {
					sb.append(',');
					sb.append(' ');
				}
				sb.append(toString(i));
				anyWritten= true;
			}
		}
		sb.append(']');
		return sb.toString();
	}

	public static String toString(final int flag) {
		switch (flag) {
		case unused: return "unused";
		case keyCompromise: return "keyCompromise";
		case cACompromise: return "cACompromise";
		case affiliationChanged: return "affiliationChanged";
		case superseded: return "superseded";
		case cessationOfOperation: return "cessationOfOperation";
		case certificateHold: return "certificateHold";
		case privilegeWithdrawn: return "privilegeWithdrawn";
		case aACompromise: return "aACompromise";
		// Any other number falls through to here, so 12 gives unknown flag "12" with the number in
		// quotes.
		default: return "unknown flag \"" + flag + "\"";
		}
	}

}
