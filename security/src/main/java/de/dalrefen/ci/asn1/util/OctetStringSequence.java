/*
 * Parses a SEQUENCE OF OCTET STRING into a list by reading one OCTETSTRING after another until the
 * cursor reaches the end of the sequence.
 */
package de.dalrefen.ci.asn1.util;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * parses a structure like <code>SEQUENCE OF OCTETSTRING</code>
 *
 *
 */
public class OctetStringSequence extends ANY {
	private List<OCTETSTRING> data;


	/**
	 * @param run
	 * @throws ParseException
	 */
	public OctetStringSequence(Run run) throws ParseException {
		super(run, true);
		data = new ArrayList<OCTETSTRING>();
		// When initSequence reports no content, data stays an empty list rather than null.
		if (initSequence(this, run)) {
			return; // no content
		}

		// Each OCTETSTRING constructor advances the run past its element, so the loop ends once
		// the cursor reaches or passes the end recorded by initSequence.
		while (run.pos() < getEnd()) {
			OCTETSTRING octetstring = new OCTETSTRING(run);
			data.add(octetstring);
		}
		if (run.pos() >= getEnd()) {
			return;
		}
		run.next();
	}


	public List<OCTETSTRING> getData() {
		return data;
	}

}
