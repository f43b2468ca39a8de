package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DirectoryString;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a SignerLocation SEQUENCE. Its three members are each optional but must appear in the
 * order [0], [1], [2]. An absent name stays null, and an absent address leaves the list empty.
 */
public class SignerLocation extends ANY {

	private CharString countryName;
	private CharString localityName;
	/**
	 * Never null; it stays empty when no postalAddress is encoded.
	 */
	private List<CharString> postalAddress = new ArrayList<CharString>();

	public SignerLocation(Run run) throws ParseException {
		super(run, false);
		
		byte tag = run.next(); // type and tag
		if (tag != ASN1.SEQUENCE)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index "
					+ run.pos(), run.pos());
		
		// The length is relative to the position after the length bytes. For example, length 20
		// read with the position at 10 gives an absolute end of 30.
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		// An empty SEQUENCE yields an object with every member absent.
		if (run.pos() >= end)
			return;

		tag = run.next();
		// A new tag is read only while content remains before end, so each later member is tested
		// against a tag inside this SEQUENCE.
		if (ASN1.Factory.isTaggedConstructedAs(tag, 0)) {
			run.readLength(); // length of the [0] tag, however not needed 
			countryName = DirectoryString.Factory.createDirectoryString(run);
			if (run.pos() >= end)
				return;
			tag = run.next();
		}
		
		if (ASN1.Factory.isTaggedConstructedAs(tag, 1)) {
			run.readLength();
			localityName = DirectoryString.Factory.createDirectoryString(run);
			if (run.pos() >= end)
				return;
			tag = run.next();
		}
		
		if (ASN1.Factory.isTaggedConstructedAs(tag, 2)) {
			run.readLength();
			
			tag = run.next(); // type and tag
			if (tag != ASN1.SEQUENCE)
				throw new ParseException(this, ASN1.Factory.toString(ASN1.SET) + " expected at index "
						+ run.pos(), run.pos());
			
			run.readLength();
			// Address lines are read up to the end of the whole SignerLocation, because
			// postalAddress is its last member.
			while (run.pos() < end) {
				postalAddress.add(DirectoryString.Factory.createDirectoryString(run));
			}
			
			if (postalAddress.size() > 6) { // ... < 1 .. 6 >
				throw new ParseException(this, "postalAddress must contain at least 6 strings", run.pos());
			}
		}
	}
	
	/**
	 * Returns the ISO 3166 2-letter country code as CharString
	 * 
	 * @return Country code
	 */
	public CharString getCountryName() {
		return countryName;
	}
	
	/**
	 * Returns the ISO 3166 2-letter country code as String
	 * 
	 * @return Country code
	 */
	public String getCountryNameAsString() {
		return (countryName != null ? countryName.getValueAsString() : null);
	}

	/**
	 * Returns the name of the locality as DirectoryString
	 * 
	 * @return Name of the locality
	 */
	public CharString getLocalityName() {
		return localityName;
	}

	/**
	 * Returns the name of the locality as String
	 * 
	 * @return Name of the locality
	 */
	public String getLocalityNameAsString() {
		return (localityName != null ? localityName.getValueAsString() : null);
	}

	/**
	 * Returns the internal list itself, so changes made by the caller affect this object.
	 */
	public List<CharString> getPostalAddress() {
		return postalAddress;
	}
	
	/**
	 * Returns the total number of strings in the postalAddress.
	 * 
	 * @return Number of strings in the postalAddress 
	 */
	public int getPostalAddressCount() {
		return postalAddress.size();
	}
	
	/**
	 * Returns the element at the given position in the postalAddress list.
	 * 
	 * @return String at the given position in the postalAddress 
	 */
	public String getPostalAddressAsString(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getPostalAddressCount() - 1.
		return getPostalAddress().get(index).getValueAsString();
	}
}
