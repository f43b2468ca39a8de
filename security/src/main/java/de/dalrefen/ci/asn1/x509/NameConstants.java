/*
 * Holds the attribute-type OIDs that Name and its helpers match against, each built once by
 * OBJECTIDENTIFIER.valueOf from a dotted string when the interface is initialized. Name implements
 * this interface, so its code refers to CN, O, C and OU unqualified. No state changes after
 * initialization, so the constants can be shared across threads and instances.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;

/**
 * Contains the OIDs of known name attributes
 * 
 * 
 */
public interface NameConstants {
	/**
	 * Known OIDs
	 */

	public static final OBJECTIDENTIFIER UID = OBJECTIDENTIFIER
			.valueOf("0.9.2342.19200300.100.1.1");
	public static final OBJECTIDENTIFIER DC = OBJECTIDENTIFIER
			.valueOf("0.9.2342.19200300.100.1.25");
	/**
	 * EMAILADDRESS and E are built from the same OID string, so a lookup by either selects the
	 * same attributes.
	 */
	public static final OBJECTIDENTIFIER EMAILADDRESS = OBJECTIDENTIFIER
			.valueOf("1.2.840.113549.1.9.1");
	public static final OBJECTIDENTIFIER E = OBJECTIDENTIFIER
			.valueOf("1.2.840.113549.1.9.1");
	/**
	 * Name.getCommonName returns the first CN value; if there is none it tries the Name constant,
	 * and getDisplayName falls back to O when both yield null or an empty string.
	 */
	public static final OBJECTIDENTIFIER CN = OBJECTIDENTIFIER
			.valueOf("2.5.4.3");
	public static final OBJECTIDENTIFIER SURNAME = OBJECTIDENTIFIER
			.valueOf("2.5.4.4");
	public static final OBJECTIDENTIFIER SN = OBJECTIDENTIFIER
			.valueOf("2.5.4.5");
	public static final OBJECTIDENTIFIER C = OBJECTIDENTIFIER.valueOf("2.5.4.6");
	public static final OBJECTIDENTIFIER L = OBJECTIDENTIFIER.valueOf("2.5.4.7");
	public static final OBJECTIDENTIFIER ST = OBJECTIDENTIFIER
			.valueOf("2.5.4.8");
	public static final OBJECTIDENTIFIER STREET = OBJECTIDENTIFIER
			.valueOf("2.5.4.9");
	public static final OBJECTIDENTIFIER O = OBJECTIDENTIFIER.valueOf("2.5.4.10");
	/**
	 * getOrganisationUnit sorts every OU value and joins them with ", ", so the values "B" and "A"
	 * give "A, B".
	 */
	public static final OBJECTIDENTIFIER OU = OBJECTIDENTIFIER
			.valueOf("2.5.4.11");
	public static final OBJECTIDENTIFIER T = OBJECTIDENTIFIER.valueOf("2.5.4.12");
	public static final OBJECTIDENTIFIER DESCRIPTION = OBJECTIDENTIFIER
			.valueOf("2.5.4.13");
	public static final OBJECTIDENTIFIER SH = OBJECTIDENTIFIER
			.valueOf("2.5.4.14");
	public static final OBJECTIDENTIFIER BRANCHE = OBJECTIDENTIFIER
			.valueOf("2.5.4.15");
	public static final OBJECTIDENTIFIER POSTALADDRESS = OBJECTIDENTIFIER
			.valueOf("2.5.4.16");
	public static final OBJECTIDENTIFIER PLZ = OBJECTIDENTIFIER
			.valueOf("2.5.4.17");
	public static final OBJECTIDENTIFIER POBOX = OBJECTIDENTIFIER
			.valueOf("2.5.4.18");
	public static final OBJECTIDENTIFIER PhysicalDeliveryOfficeName = OBJECTIDENTIFIER
			.valueOf("2.5.4.19");
	public static final OBJECTIDENTIFIER TEL = OBJECTIDENTIFIER
			.valueOf("2.5.4.20");
	public static final OBJECTIDENTIFIER Fax = OBJECTIDENTIFIER
			.valueOf("2.5.4.23");
	/**
	 * This shares its simple name with the class Name, which is why Name.java writes it as
	 * NameConstants.Name.
	 */
	public static final OBJECTIDENTIFIER Name = OBJECTIDENTIFIER
			.valueOf("2.5.4.41");
	public static final OBJECTIDENTIFIER GIVENNAME = OBJECTIDENTIFIER
			.valueOf("2.5.4.42");
	public static final OBJECTIDENTIFIER INITIALS = OBJECTIDENTIFIER
			.valueOf("2.5.4.43");
	public static final OBJECTIDENTIFIER GENERATION = OBJECTIDENTIFIER
			.valueOf("2.5.4.44");
	public static final OBJECTIDENTIFIER Pseudonym = OBJECTIDENTIFIER
			.valueOf("2.5.4.65");

	/**
	 * Name.flatten looks up each attribute's dotted OID in the resource bundle and keeps the raw
	 * OID string as the key when no entry exists.
	 */
	public static final OBJECTIDENTIFIER DATE_OF_BIRTH = OBJECTIDENTIFIER
			.valueOf("1.3.6.1.5.5.7.9.1");
	public static final OBJECTIDENTIFIER PLACE_OF_BIRTH = OBJECTIDENTIFIER
			.valueOf("1.3.6.1.5.5.7.9.2");
	public static final OBJECTIDENTIFIER GENDER = OBJECTIDENTIFIER
			.valueOf("1.3.6.1.5.5.7.9.3");
	public static final OBJECTIDENTIFIER COUNTRY_OF_CITIZENSHIP = OBJECTIDENTIFIER
			.valueOf("1.3.6.1.5.5.7.9.4");
	public static final OBJECTIDENTIFIER COUNTRY_OF_RESIDENCE = OBJECTIDENTIFIER
			.valueOf("1.3.6.1.5.5.7.9.5");
	public static final OBJECTIDENTIFIER NAME_DISTINGUISHER = OBJECTIDENTIFIER
			.valueOf("0.2.262.1.10.7.20");
}
