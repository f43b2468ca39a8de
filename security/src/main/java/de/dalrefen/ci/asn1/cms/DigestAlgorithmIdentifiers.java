/*
 * Parses a DER SET of AlgorithmIdentifier entries from a Run and prints them through a DumpWriter.
 * The constructor reads the SET header and fixes the end offset, then parses identifiers until the
 * Run reaches that end. dump walks the collected entries.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DigestAlgorithmIdentifiers extends ANY {
	/**
	 * Held in a HashSet, so dump prints in hash order rather than encoding order, and entries that
	 * compare equal are kept once.
	 */
	Set<AlgorithmIdentifier> algorithmIdentifiers;

	public DigestAlgorithmIdentifiers(final Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		if (tag != ASN1.SET)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SET) + " expected at index " + _run.pos(), _run.pos());

		int len = _run.readLength();
		// The end is an absolute position: the length is counted from just after the length
		// octets. A SET of 20 content bytes whose header ends at position 5 ends at 25, which
		// bounds the loop below.
		int end = len + _run.pos();
		setEnd(end);
		algorithmIdentifiers = new HashSet<>();

		while (_run.pos() < end) {
			AlgorithmIdentifier ai = new AlgorithmIdentifier(_run);
			algorithmIdentifiers.add(ai);
		}

	}

	public void dump(final DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');

		// For an empty set only the braces are written, with a line break between them.
		if (!algorithmIdentifiers.isEmpty()) {
			w.indent();
			w.newLine();

			for (Iterator<AlgorithmIdentifier> iter = algorithmIdentifiers.iterator(); iter.hasNext();) {
				AlgorithmIdentifier ai = iter.next();
				ai.dump(w);
				if (iter.hasNext())
					w.newLine();
			}

			w.outdent();
		}

		w.newLine();
		w.write('}');
	}
}
