package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AbstractString;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Principal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class for X500 Names
 * 
 * 
 */
public class Name extends ANY implements GeneralName, Principal,
		NameConstants, AdmissionAuthority {

	/**
	 * Parsed RelativeDistinguishedNames
	 */
	List<RelativeDistinguishedName> relativeDistinguishedNames;

	/**
	 * Serialized value as directory string
	 */
	private String serialized;

	/**
	 * Returns the map of OID and OBJECTIDENTIFIER objects
	 * should not be changed
	 * 
	 * @return existing hashmap
	 */
	public static final synchronized Map<String, OBJECTIDENTIFIER> getKnownOIDs() {
		// Returns the shared map itself, not a copy, so callers must not modify it; the class lock
		// is released on return and does not guard later reads.
		return NameUtil.KNOWN_OID;
	}

	/**
	 * Returns the shortcut for a given OID
	 * 
	 * @param _oid
	 * @return String shortcut
	 */
	public static final synchronized String getShortcutFor(
			OBJECTIDENTIFIER _oid) {
		// Throws NullPointerException when _oid is null.
		return NameUtil.SHORTCUTS.get(_oid.getOID());
	}

	/**
	 * A constructor that take a byte array and wether the Name should be parsed
	 * implicit
	 * 
	 * @param _bytes
	 *            Bytes to parse
	 * @param _implicit
	 *            implicit encoding
	 * @throws ParseException
	 */
	public Name(byte[] _bytes, boolean _implicit) throws ParseException {
		this(Run.create(new BSource(_bytes)), _implicit);
	}

	/**
	 * A constructor that allows Name objects to be constructed from an
	 * underlying Run.
	 * 
	 * @param _run
	 *            The underlying _run.
	 * @throws ParseException
	 */
	public Name(Run _run) throws ParseException {
		this(_run, false);
	}

	public Name(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
		// The tag byte is consumed in both modes; only in explicit mode must it be 48 or 49, the
		// universal SEQUENCE and SET tags.
		final byte tag = _run.next();
		// an implicit tag is not checked
		if (!_implicit && tag != ASN1.SEQUENCE && tag != ASN1.SET) {
			throw new ParseException(this,
					ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(),
							_run.pos());
		}
		final int length = _run.readLength();
		// The length counts only content bytes, so the absolute end is the position after the
		// length field plus that length, e.g. length 20 read when pos() is 2 gives end offset 22.
		int end = length + _run.pos();
		this.setEnd(end);
		this.relativeDistinguishedNames = new ArrayList<RelativeDistinguishedName>();
		// Each RelativeDistinguishedName must advance the run or this loop never ends; a content
		// length of zero leaves the list empty.
		while (_run.pos() < end) {
			final RelativeDistinguishedName relativeDistinguishedName = new RelativeDistinguishedName(
					_run);
			relativeDistinguishedNames.add(relativeDistinguishedName);
		}
	}

	/**
	 * get all parsed RelativeDistinguishedNames
	 * 
	 * @return list of RDN
	 */
	public List<RelativeDistinguishedName> getRelativeDistinguishedNames() {
		// Returns the live internal list, not a copy.
		return this.relativeDistinguishedNames;
	}

	@Deprecated
	public Name() {
		super();
		relativeDistinguishedNames = new ArrayList<RelativeDistinguishedName>();
	}

	/**
	 * Parse the passed Name string
	 * 
	 * @param dn
	 *            A String that holds the Name
	 * @throws ParseException
	 */
	public Name(final String dn) throws ParseException {
		super();
		relativeDistinguishedNames = new ArrayList<RelativeDistinguishedName>();
		if (dn == null)
			throw new NullPointerException("passed null");
		int offset = 0;
		int i;
		// Quoted sections are skipped whole, so separators inside quotes do not split an RDN.
		for (i = 0; i < dn.length(); i++) {
			if (NameUtil.isUnescapedDoubleQuote(dn, i)) {
				i = NameUtil.jumptToQuotationEnd(dn, i);
			} else if (NameUtil.isUnescapedRDNSeparator(dn, i)) {
				final String rdn = dn.substring(offset, i);
				relativeDistinguishedNames.add(new RelativeDistinguishedName(
						rdn));
				offset = i + 1;
			}
		}
		// Adds the text after the last separator; a trailing separator or an empty string adds
		// nothing here.
		if ((i > offset)) {
			final String rdn = dn.substring(offset);
			relativeDistinguishedNames.add(new RelativeDistinguishedName(rdn));
		}
	}

	@Override
	public void dump(final DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		if (relativeDistinguishedNames != null && !relativeDistinguishedNames.isEmpty()) {
			w.indent();
			w.newLine();
			final Iterator<RelativeDistinguishedName> iter = relativeDistinguishedNames.iterator();
			while (iter.hasNext()) {
				final RelativeDistinguishedName relativeDistinguishedName = iter.next();
				relativeDistinguishedName.dump(w);
				if (iter.hasNext()) {
					w.newLine();
				}
			}
			w.outdent();
		}
		w.newLine();
		w.write('}');
	}

	/**
	 * Return the common name string representation from this object
	 * 
	 * @return CommonName
	 */
	public String getCommonName() {
		RelativeDistinguishedNameMatcher matcher = new RelativeDistinguishedNameMatcher(
				CN);
		List<String> cns = matcher.getMatches(this);
		if (!cns.isEmpty()) {
			return cns.get(0);
		} else {

			matcher = new RelativeDistinguishedNameMatcher(NameConstants.Name);
			List<String> names = matcher.getMatches(this);
			if (!names.isEmpty()) {
				return names.get(0);
			} else {
				return null;
			}
		}
	}

	/**
	 * Return the organisation string representation from this object
	 * 
	 * @return Organization
	 */
	public String getOrganisation() {
		RelativeDistinguishedNameMatcher matcher = new RelativeDistinguishedNameMatcher(
				O);
		List<String> orgs = matcher.getMatches(this);
		if (!orgs.isEmpty()) {
			return orgs.get(0);
		} else {
			return null;
		}
	}

	@Override
	public String getDisplayName() {
		String commonName = this.getCommonName();
		// An empty common name counts as absent, so the organisation is used; the result is null
		// when neither is found.
		if (commonName != null && commonName.length() != 0) {
			return commonName;
		} else {
			return this.getOrganisation();
		}
	}

	/**
	 * Return the Country string representation from this object
	 * 
	 * @return Country
	 */
	public String getCountry() {
		RelativeDistinguishedNameMatcher matcher = new RelativeDistinguishedNameMatcher(
				C);
		List<String> countries = matcher.getMatches(this);
		if (!countries.isEmpty()) {
			return countries.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Return the Organisation Unit string representation from this object
	 * 
	 * @return Ou
	 */
	public String getOrganisationUnit() {
		RelativeDistinguishedNameMatcher matcher = new RelativeDistinguishedNameMatcher(
				OU);
		List<String> orgUnits = matcher.getMatches(this);
		// Sorting makes the result independent of RDN order, e.g. OUs "Sales" and "IT" give "IT,
		// Sales"; a name without OU yields an empty string, never null.
		Collections.sort(orgUnits);
		final StringBuilder sb = new StringBuilder();
		Iterator<String> iter = orgUnits.iterator();
		while (iter.hasNext()) {
			sb.append(iter.next());
			if (iter.hasNext()) {
				sb.append(',');
				sb.append(' ');
			}
		}
		return sb.toString();
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		final List<Flattable.Pair> result = new ArrayList<Flattable.Pair>();
		if (relativeDistinguishedNames == null) {
			return result;
		}
		// Attributes of all RDNs are pooled into one list, so RDN boundaries do not show in the
		// flattened output.
		final List<AttributeTypeAndValue> entries = new ArrayList<AttributeTypeAndValue>();
		for (final RelativeDistinguishedName relativeDistinguishedName : relativeDistinguishedNames) {
			for (final AttributeTypeAndValue entry : relativeDistinguishedName.attributeTypeAndValues) {
				entries.add(entry);
			}
		}
		// AttributeTypeAndValue Sorting
		Collections.sort(entries, NameUtil.getComparator());
		for (final AttributeTypeAndValue entry : entries) {
			// The label is the OID unless the bundle has an entry keyed by that OID.
			String key = entry.type.getOID();
			try {
				key = res.getString(key);
			} catch (final MissingResourceException e) {
				// ignore
			}
			String value;
			if (entry.value instanceof AbstractString) {
				final AbstractString cs = (AbstractString) entry.value;
				value = cs.getValue();
			} else if (entry.value instanceof Time) {
				final Time time = (Time) entry.value;
				// Time values use the bundle's date format, in short or long form per _short.
				final DateFormat sdf = FlattableUtil.newDateFormat(res, _short);
				value = sdf.format(time.getDate());
			} else {
				value = entry.value.getValueAsString();
			}
			result.add(new Flattable.Pair(key, value));
		}
		return result;
	}
	
	public static synchronized Comparator<AttributeTypeAndValue> getComparator() {
		return NameUtil.getComparator();
	}

	/**
	 * Check if the given {@link Name} matches this one. This only is true if
	 * the other {@link Name} contains the same or more
	 * {@link AttributeTypeAndValue}s as this one.
	 * 
	 * @param other
	 *            The {@link Name} to check
	 * @return <code>true</code> if and only if all
	 *         {@link AttributeTypeAndValue} of this {@link Name} are
	 *         present in the other {@link Name}.
	 */
	public boolean matches(Name other) {
		if (this == other) {
			// a name matches itself
			return true;
		}
		if (other == null) {
			// we don't match null
			return false;
		}
		// Get all ATAV from other
		List<AttributeTypeAndValue> otherATVs = new ArrayList<AttributeTypeAndValue>();
		for (RelativeDistinguishedName rdn : other
				.getRelativeDistinguishedNames()) {
			otherATVs.addAll(rdn.getAttributeTypeAndValuesSet());
		}
		// remove all ATAV's of this from the other's list.
		for (RelativeDistinguishedName rdn : relativeDistinguishedNames) {
			for (AttributeTypeAndValue atv : rdn.getAttributeTypeAndValuesSet()) {
				// remove() drops a single occurrence, so an attribute this name holds twice must
				// appear twice in other; RDN grouping and order are not compared.
				if (!otherATVs.remove(atv)) {
					// ATV not found in other -> does not match
					return false;
				}
			}
		}
		// If we got here, all ATVs of this have been found in the other -> match
		return true;
	}

	/**
	 * Returns the Name as String
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns the hashcode from the string representation of this object
	 */
	@Override
	public int hashCode() {
		// Consistent with equals, which also compares directory strings.
		return this.getName().hashCode();
	}

	/**
	 * Compare two obects. Is only true if the other object is a Name and the
	 * string representations are equal
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == null || !(o instanceof Name)) {
			return false;
		} else if (o == this) {
			return true;
		}
		final Name other = (Name) o;
		// The comparison is order-sensitive: the same attributes in another RDN order give a
		// different string and are not equal, although matches() may still hold.
		return this.getName().equals(other.getName());
	}

	/**
	 * Returns the Name as String
	 * 
	 * @return String representation of this Name
	 */
	@Override
	public String getName() {
		return getAsDirectoryString();
	}

	public String getAsDirectoryString() {
		// The string is cached; every mutator must reset serialized to null, or getName, equals
		// and hashCode return the old value.
		if (serialized == null) {
			serialize();
		}
		return serialized;
	}

	/**
	 * serialize RDN list
	 */
	private void serialize() {
		final StringBuilder sb = new StringBuilder();
		if (relativeDistinguishedNames != null) {
			final Iterator<RelativeDistinguishedName> iter = this.relativeDistinguishedNames
					.iterator();
			while (iter.hasNext()) {
				final RelativeDistinguishedName relativeDistinguishedName = iter
						.next();
				sb.append(relativeDistinguishedName.getAsDirectoryString());
				if (iter.hasNext()) {
					// RDNs are joined by a bare comma in list order; an empty list gives an empty
					// string.
					sb.append(',');
				}
			}
		}
		this.serialized = sb.toString();
	}

	/**
	 * Escape value string as RFC2253 needs
	 * 
	 * @param valueAsString
	 *            String to be escaped
	 * @return escaped String
	 */
	public static String escapeRFC2253(final String valueAsString) {
		return NameUtil.escapeRFC2253(valueAsString);
	}

	/**
	 * Add an {@link RelativeDistinguishedName}
	 * 
	 * @param t
	 *            The type of the newly added {@link RelativeDistinguishedName}
	 * @param value
	 *            the value of the newly added
	 *            {@link RelativeDistinguishedName}
	 */
	public void addRelativeDistinguishedName(final OBJECTIDENTIFIER t,
			final ANY value) {
		// Clears the cached string because a new RDN changes it.
		serialized = null;
		final RelativeDistinguishedName relativeDistinguishedName = new RelativeDistinguishedName(
				t, value);
		this.relativeDistinguishedNames.add(relativeDistinguishedName);
	}

	/**
	 * Add a {@link RelativeDistinguishedName}
	 * 
	 * @param index
	 *            The index of the {@link RelativeDistinguishedName}
	 * @param t
	 *            The type to add
	 * @param value
	 */
	public void addRelativeDistinguishedName(final int index,
			final OBJECTIDENTIFIER t, final ANY value) {
		serialized = null;
		// Adds to an existing RDN, making it multi-valued; index must lie within the list or
		// List.get throws IndexOutOfBoundsException.
		final RelativeDistinguishedName relativeDistinguishedName = relativeDistinguishedNames
				.get(index);
		relativeDistinguishedName
				.addAttributeTypeAndValue(new AttributeTypeAndValue(t, value));
	}

	/**
	 * Returns the encoded data
	 * 
	 * @return the encoded data
	 * @throws IOException
	 *             if an I/O error occurs.
	 */
	public byte[] encode() throws IOException {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		encode(os);
		return os.toByteArray();
	}

	/**
	 * Encodes the Name as DER to the OutputStream
	 */
	@Override
	public void encode(OutputStream os) throws IOException {
		// Tag 48 is always written, whichever tag was accepted when parsing.
		os.write(ASN1.SEQUENCE);
		int length = 0;
		for (RelativeDistinguishedName rdn : relativeDistinguishedNames) {
			// This sum must equal the bytes the RDN encodes below write, e.g. RDNs of 11 and 13
			// bytes give a length of 24.
			length += rdn.getLength();
		}
		INTEGER.writeLength(os, length);
		for (RelativeDistinguishedName rdn : relativeDistinguishedNames) {
			rdn.encode(os);
		}
	}

	/**
	 * Parses a value according to its tag
	 * 
	 * @param _run
	 * @return ANY
	 * @throws ParseException
	 */
	@Deprecated
	public static ANY generate(final Run _run) throws ParseException {
		// Tags 1 to 6 are the universal BOOLEAN, INTEGER, BIT STRING, OCTET STRING, NULL and
		// OBJECT IDENTIFIER types; any other tag is handed to the string parser.
		final byte tag = _run.get();
		switch (tag) {
		case ASN1.BOOLEAN:
			return new BOOLEAN(_run);
		case ASN1.INTEGER:
			return new INTEGER(_run);
		case ASN1.BITSTRING:
			return new BITSTRING(_run);
		case ASN1.OCTETSTRING:
			return new OCTETSTRING(_run);
		case ASN1.NULL:
			return new NULL(_run);
		case ASN1.OBJECTIDENTIFIER:
			return new OBJECTIDENTIFIER(_run);
		default:
			return AbstractString.generate(_run);
		}
	}

	/**
	 * checks wether an int is a hexadecimal character
	 * 
	 * @param c
	 *            int to check
	 * @return true if c is a hexadecimal digit
	 */
	@Deprecated
	public static boolean isHexDigit(int c) {
		// Accepts the ASCII ranges '0' to '9', 'a' to 'f' and 'A' to 'F'.
		if (c >= 48 && c <= 57) {
			return true;
		} else if (c >= 97 && c <= 102) {
			return true;
		} else if (c >= 65 && c <= 70) {
			return true;
		}
		return false;
	}

	@Override
	public String getAsString() {
		return getAsDirectoryString();
	}
}
