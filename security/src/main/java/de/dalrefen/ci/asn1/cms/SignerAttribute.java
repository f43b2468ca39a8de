/*
 * Parses a signer-attributes SEQUENCE whose elements are context tagged: [0] holds claimed
 * attributes and [1] holds attribute certificates. The constructor loops until the SEQUENCE end
 * and sorts each element into one of two lists. getAllClaimedAttributes flattens the claimed
 * groups into one list.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.Attribute;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;

import java.util.ArrayList;
import java.util.List;

public class SignerAttribute extends ANY {

	private List<ClaimedAttributes> claimedAttributes;
	private List<AttributeCertificate> certifiedAttributes;

	public SignerAttribute (Run run) throws ParseException {
		super(run, false);
		claimedAttributes = new ArrayList<>();
		certifiedAttributes = new ArrayList<>();
		if (run.next() != ASN1.SEQUENCE) throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
		setEnd(run.readLength() + run.pos());
		// Both lists start empty, so a SEQUENCE with no elements yields two empty lists.
		while (run.pos() < getEnd()) {
			// Each element's tag is consumed and its length read only to advance, so the inner
			// parser starts at the content. Any tag other than [0] or [1] stops parsing with an
			// exception.
			byte tag = run.next();
			if (ASN1.Factory.isTaggedAs(tag, 0)) {
				run.readLength();
				claimedAttributes.add(new ClaimedAttributes(run));
			}
			else if (ASN1.Factory.isTaggedAs(tag, 1)) {
				run.readLength();
				certifiedAttributes.add(new AttributeCertificate(run));
			}
			else throw new ParseException(this, "Wrong tag number", run.pos());
		}
	}

	public List<ClaimedAttributes> getClaimedAttributes () {
		return claimedAttributes;
	}

	/**
	 * Builds a new list on each call, keeping the order of the groups and of the attributes within
	 * each group.
	 */
	public List<Attribute> getAllClaimedAttributes () {
		List<Attribute> allClaimedAttributes = new ArrayList<>();
		for (ClaimedAttributes claimedAttributeElement : claimedAttributes) {
			allClaimedAttributes.addAll(claimedAttributeElement.getAttributes());
		}
		return allClaimedAttributes;
	}

	public List<AttributeCertificate> getCertifiedAttributes () {
		return certifiedAttributes;
	}
}
