/*
 * Decodes a claimed-attributes SEQUENCE. The tag must be SEQUENCE, the length plus the position
 * after it gives the absolute end, and Attribute objects are read one after another until the run
 * reaches that end.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Claimed signer roles of the signer-attributes attribute:
 * <pre>
 * ClaimedAttributes ::= SEQUENCE OF Attribute
 * </pre>
 */
public class ClaimedAttributes extends ANY {

	private final List<Attribute> attributes = new ArrayList<Attribute>();

	public ClaimedAttributes(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		// For example, a length of 20 read when the run is then at 100 gives an end of 120. A
		// length of 0 leaves the list empty.
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			attributes.add(new Attribute(_run));
		}
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}
}
