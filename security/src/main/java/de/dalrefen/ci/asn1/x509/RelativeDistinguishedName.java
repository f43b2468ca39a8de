/*
 * Models one relative distinguished name as an unordered set of attribute type/value pairs. It can
 * be built by parsing a DER SET from a Run, by splitting a '+'-separated directory string, or from
 * a single OID/value pair. Once filled, the same set feeds equality, hashing, dumping, flattening,
 * length calculation and re-encoding. Duplicates collapse in the HashSet, and encode, dump and the
 * directory string use the set's iteration order, while flatten sorts with NameUtil's comparator.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <pre>
 * RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 *
 * RelativeDistinguishedName ::=
 *   SET SIZE (1..MAX) OF AttributeTypeAndValue
 *
 * AttributeTypeAndValue ::= SEQUENCE {
 *		type     OBJECT IDENTIFIER,
 *		value    ANY } -- DEFINED BY AttributeType
 * </pre>
 *
 * @see AttributeTypeAndValue
 */
public class RelativeDistinguishedName extends ANY implements Dumpable, DistributionPointName {
	/**
	 * Backing set shared by all methods; the Set getter hands it out directly, so changes made
	 * through that view alter this RDN.
	 */
	Set<AttributeTypeAndValue> attributeTypeAndValues;

	public RelativeDistinguishedName(Run _run) throws ParseException {
		this(_run, false);
	}

	/**
	 * When implicit is true the tag byte is still consumed but not checked against SET, because a
	 * context tag takes its place.
	 */
	public RelativeDistinguishedName(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);

		byte tag = _run.next();
		if (!implicit) {
			// SET, constructed
			if (tag != ASN1.SET) {
				throw new ParseException(this, ASN1.Factory.toString(ASN1.SET) + " expected at index " + _run.pos(), _run.pos());
			}
		}

		// readLength leaves the position just after the length bytes, so adding pos gives an
		// absolute end; e.g. a length of 20 read with pos at 5 gives end 25.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

        this.attributeTypeAndValues = new HashSet<>();

		// Each AttributeTypeAndValue advances the Run; an empty SET with length 0 leaves the set
		// empty.
		while (_run.pos() < end) {
			AttributeTypeAndValue attributeTypeAndValue = new AttributeTypeAndValue(_run);
			this.attributeTypeAndValues.add(attributeTypeAndValue);
		}
	}

	/**
	 * This creates a new RelativeDistinguishedName from a String that contains one
	 * or more '+' separated attribute type and value pairs.
	 */
	RelativeDistinguishedName(String rdn) throws ParseException {
	    this();
	    int offset = 0;
	    // search cursor
	    int i = 0;
	    // A quoted section moves i to the closing quote and the loop increment steps past it, so a
	    // '+' inside quotes never splits the string.
	    for (; i < rdn.length(); i++) {
	        // skip quoted sections
	        if (NameUtil.isUnescapedDoubleQuote(rdn, i)) {
                i = NameUtil.jumptToQuotationEnd(rdn, i);
                continue;
	        }
	        // E.g. "CN=A+OU=B" splits at index 4 into "CN=A", and offset then becomes 5.
	        if (isUnescapedAVASeparator(rdn, i)) {
	            String ava = rdn.substring(offset, i);
                addAttributeTypeAndValue(new AttributeTypeAndValue(ava));
                // skip separator itself
                offset = i + 1;
	        }
	    }
	    // Adds the tail after the last separator, "OU=B" in the example; a trailing '+' leaves i
	    // equal to offset, so no empty part is added.
	    if (i > offset) {
	        // also add last part
	        String ava = rdn.substring(offset);
	        addAttributeTypeAndValue(new AttributeTypeAndValue(ava));
	    }
	}

	/**
	 * True only for a '+' that NameUtil reports as unescaped, so an escaped plus stays inside the
	 * value.
	 */
	private static boolean isUnescapedAVASeparator(String rdn, int pos) {
	    return rdn.charAt(pos) == '+' && NameUtil.isUnescaped(rdn, pos);
	}

	RelativeDistinguishedName(OBJECTIDENTIFIER oid, ANY value) {
		attributeTypeAndValues = new HashSet<AttributeTypeAndValue>();
		AttributeTypeAndValue attributeTypeAndValue = new AttributeTypeAndValue(oid, value);
		this.attributeTypeAndValues.add(attributeTypeAndValue);
	}

	RelativeDistinguishedName() {
		this.attributeTypeAndValues = new HashSet<AttributeTypeAndValue>();
	}

	public void addAttributeTypeAndValue(AttributeTypeAndValue atav) {
		this.attributeTypeAndValues.add(atav);
	}

	/**
	 * Returns a fixed-size list over a fresh array, so changes to it do not reach this RDN; its
	 * order is the set's iteration order.
	 */
	public List<AttributeTypeAndValue> getAttributeTypeAndValues() {
		return Arrays.asList(attributeTypeAndValues.toArray(new AttributeTypeAndValue[0]));
	}

	public Set<AttributeTypeAndValue> getAttributeTypeAndValuesSet() {
		return this.attributeTypeAndValues;	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RelativeDistinguishedName))
			return false;

		RelativeDistinguishedName otherRDN = (RelativeDistinguishedName) other;

		// Order doesn't seem to be relevant, so we can't compare element-wise
        Set<AttributeTypeAndValue> otherATVs = new HashSet<AttributeTypeAndValue>(otherRDN.getAttributeTypeAndValuesSet());
        // Works on a copy so the other RDN is untouched; equal sizes plus every element of this
        // set being removable from the copy means both hold the same elements in any order.
        if (this.attributeTypeAndValues.size() != otherATVs.size()) {
            return false;
        }
        // remove all ATVs from other RDN as they occur in this one
        for (AttributeTypeAndValue atv : this.attributeTypeAndValues) {
            if (!otherATVs.remove(atv)) {
                return false;
            }
        }
        // both sets contain the same elements
		return true;
	}

	@Override
	public int hashCode() {
	    // Multiplying member hashes ignores order, matching the set-based equals; an empty RDN
	    // hashes to 1, any member hash of 0 makes the result 0, and the product wraps on int
	    // overflow.
	    int result = 1;
        for (AttributeTypeAndValue atv : this.attributeTypeAndValues) {
            result *= atv.hashCode();
        }
	    return result;
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		// With no members the output is the class name, "{", a new line and "}".
		if (!this.attributeTypeAndValues.isEmpty()) {
			w.indent();
			w.newLine();

			Iterator<AttributeTypeAndValue> iter = this.attributeTypeAndValues.iterator();
			while (iter.hasNext()) {
				AttributeTypeAndValue attributeTypeAndValue = iter.next();
				attributeTypeAndValue.dump(w);
				if (iter.hasNext()) {
					w.newLine();
				}
			}
			w.outdent();
		}
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		// Sorting a copy makes the flattened order independent of HashSet iteration.
		List<AttributeTypeAndValue> entries = new ArrayList<AttributeTypeAndValue>(attributeTypeAndValues);
		Collections.sort(entries, NameUtil.getComparator());
		for (AttributeTypeAndValue entry : entries) {
			result.addAll(entry.flatten(res, false));
		}
		return result;
	}

	@Override
	public int getLength() {
		// A parsed RDN keeps its source, so its length comes from the original encoding; only RDNs
		// built from strings or OIDs compute it here.
		if (getSource() != null) {
			return super.getLength();
		}
		// ASN.1 tag for rdn
		int result = 1;

		// Content length is the sum of member lengths; e.g. members of 10 and 12 bytes give 22,
		// and the result is 1 + lengthLength(22) + 22.
		int length = 0;
		for (AttributeTypeAndValue atav : this.attributeTypeAndValues) {
			length += atav.getLength();
		}

		// ASN.1 length encoding for rdn
		result += INTEGER.lengthLength(length);

		for (AttributeTypeAndValue atav : this.attributeTypeAndValues) {
			result += atav.getLength();
		}

		return result;
	}

	@Override
	public void encode(OutputStream os) throws IOException {
		// ASN.1 tag for rdn (SET, constructed)
		os.write(ASN1.SET);
		
		// The length is computed the same way as in getLength, and both loops walk the same set,
		// so header and content agree while the set is unchanged.
		int length = 0;
		for (AttributeTypeAndValue atav : this.attributeTypeAndValues) {
			length += atav.getLength();
		}

		INTEGER.writeLength(os, length);

		for (AttributeTypeAndValue atav : this.attributeTypeAndValues) {
			atav.encode(os);
		}
	}

	/**
	 * Joins the members' strings with '+', the separator the String constructor splits on.
	 */
	public String getAsDirectoryString() {
        StringBuilder sb = new StringBuilder();
        Iterator<AttributeTypeAndValue> iter = this.attributeTypeAndValues.iterator();
        while (iter.hasNext()) {
            AttributeTypeAndValue atv = iter.next();
            sb.append(atv.getAsDirectoryString());
            if (iter.hasNext()) {
                sb.append('+');
            }
        }
        return sb.toString();
    }

	@Override
	public String toString() {
		return getAsDirectoryString();
	}
}
