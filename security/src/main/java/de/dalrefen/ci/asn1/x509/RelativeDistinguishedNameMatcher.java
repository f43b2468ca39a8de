/*
 * Collects the values of every attribute type/value pair whose type equals the given OID, across
 * all RDNs of a Name in RDN order.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;

import java.util.ArrayList;
import java.util.List;

class RelativeDistinguishedNameMatcher {

	private OBJECTIDENTIFIER matchingType;

	public RelativeDistinguishedNameMatcher(OBJECTIDENTIFIER type) {
		this.matchingType = type;
	}

	public List<String> getMatches(Name name) {
		List<String> matches = new ArrayList<String>();
		// A Name without RDNs yields null, while a Name whose RDNs hold no match yields an empty
		// list.
		if (name.getRelativeDistinguishedNames() == null) {
			return null;
		}
		for (RelativeDistinguishedName relativeDistinguishedName : name.getRelativeDistinguishedNames()) {
			for (AttributeTypeAndValue entry : relativeDistinguishedName.attributeTypeAndValues) {
			    if (this.matchingType.equals(entry.type)) {
					// String-typed values contribute their decoded text; any other value falls
					// back to getValueAsString.
					if (entry.value instanceof AbstractString) {
						AbstractString cs = (AbstractString) entry.value;
						matches.add(cs.getValue());
					} else {
						matches.add(entry.value.getValueAsString());
					}
				}

			}
		}
		return matches;
	}

}
