/*
 * Maps X.500 attribute names and dotted OID strings to OBJECTIDENTIFIER constants and back. It
 * also supplies the helpers a distinguished-name parser and printer need: quote and escape
 * detection by index, RFC 2253 value escaping, and a comparator for ordering attribute/value
 * pairs. The lookup tables are filled once in the static initializer, the abbreviations from a
 * classpath resource beside Name, and no method here changes them afterwards. The scanning helpers
 * work on raw index positions in the DN string, where a backslash directly before a character
 * marks it as escaped.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class NameUtil
implements NameConstants
{

	/**
	 * Looks up a constant from either an attribute name, matched with its case as written, or a
	 * dotted OID string, so a parser can accept either form. SN and SERIALNUMBER both resolve to
	 * SN, while SURNAME has its own constant.
	 */
	static final Map<String, OBJECTIDENTIFIER> KNOWN_OID = new HashMap<>();

	/**
	 * Reverse lookup from dotted OID to the preferred short name. It is not the exact inverse of
	 * KNOWN_OID: PLZ prints as ZC, and the two country entries print as citizenship and residence,
	 * which are not keys of KNOWN_OID.
	 */
	static final Map<String, String> SHORTCUTS = new HashMap<>();

	/**
	 * Optional display abbreviations, keyed by the dotted OID followed by .abbr. They are read
	 * from a resource at Name's class path with the .abbr suffix.
	 */
	private static final Properties ABBREVIATIONS;
	static
	{
		KNOWN_OID.put("UID", UID);
		KNOWN_OID.put("DC", DC);
		KNOWN_OID.put("EMAILADDRESS", EMAILADDRESS);
		KNOWN_OID.put("E", E);
		KNOWN_OID.put("CN", CN);
		KNOWN_OID.put("SURNAME", SURNAME);
		KNOWN_OID.put("SN", SN);
		KNOWN_OID.put("SERIALNUMBER", SN);
		KNOWN_OID.put("C", C);
		KNOWN_OID.put("L", L);
		KNOWN_OID.put("ST", ST);
		KNOWN_OID.put("STREET", STREET);
		KNOWN_OID.put("O", O);
		KNOWN_OID.put("OU", OU);
		KNOWN_OID.put("T", T);
		KNOWN_OID.put("DESCRIPTION", DESCRIPTION);
		KNOWN_OID.put("SH", SH);
		KNOWN_OID.put("BRANCHE", BRANCHE);
		KNOWN_OID.put("POSTALADDRESS", POSTALADDRESS);
		KNOWN_OID.put("ZC", PLZ);
		KNOWN_OID.put("POBOX", POBOX);
		KNOWN_OID.put("PhysicalDeliveryOfficeName", PhysicalDeliveryOfficeName);
		KNOWN_OID.put("TEL", TEL);
		KNOWN_OID.put("FAX", Fax);
		KNOWN_OID.put("NAME", Name);
		KNOWN_OID.put("GIVENNAME", GIVENNAME);
		KNOWN_OID.put("INITIALS", INITIALS);
		KNOWN_OID.put("GENERATION", GENERATION);
		KNOWN_OID.put("PN", Pseudonym);
		KNOWN_OID.put("dateOfBirth", DATE_OF_BIRTH);
		KNOWN_OID.put("placeOfBirth", PLACE_OF_BIRTH);
		KNOWN_OID.put("gender", GENDER);
		KNOWN_OID.put("countryOfCitizenship", COUNTRY_OF_CITIZENSHIP);
		KNOWN_OID.put("countryOfResidence", COUNTRY_OF_RESIDENCE);
		KNOWN_OID.put("nameDistinguisher", NAME_DISTINGUISHER);
		KNOWN_OID.put(UID.getOID(), UID);
		KNOWN_OID.put(DC.getOID(), DC);
		KNOWN_OID.put(EMAILADDRESS.getOID(), EMAILADDRESS);
		KNOWN_OID.put(E.getOID(), E);
		KNOWN_OID.put(CN.getOID(), CN);
		KNOWN_OID.put(SURNAME.getOID(), SURNAME);
		KNOWN_OID.put(SN.getOID(), SN);
		KNOWN_OID.put(C.getOID(), C);
		KNOWN_OID.put(L.getOID(), L);
		KNOWN_OID.put(ST.getOID(), ST);
		KNOWN_OID.put(STREET.getOID(), STREET);
		KNOWN_OID.put(O.getOID(), O);
		KNOWN_OID.put(OU.getOID(), OU);
		KNOWN_OID.put(T.getOID(), T);
		KNOWN_OID.put(DESCRIPTION.getOID(), DESCRIPTION);
		KNOWN_OID.put(SH.getOID(), SH);
		KNOWN_OID.put(BRANCHE.getOID(), BRANCHE);
		KNOWN_OID.put(POSTALADDRESS.getOID(), POSTALADDRESS);
		KNOWN_OID.put(PLZ.getOID(), PLZ);
		KNOWN_OID.put(POBOX.getOID(), POBOX);
		KNOWN_OID.put(PhysicalDeliveryOfficeName.getOID(), PhysicalDeliveryOfficeName);
		KNOWN_OID.put(TEL.getOID(), TEL);
		KNOWN_OID.put(Fax.getOID(), Fax);
		KNOWN_OID.put(Name.getOID(), Name);
		KNOWN_OID.put(GIVENNAME.getOID(), GIVENNAME);
		KNOWN_OID.put(INITIALS.getOID(), INITIALS);
		KNOWN_OID.put(GENERATION.getOID(), GENERATION);
		KNOWN_OID.put(Pseudonym.getOID(), Pseudonym);
		KNOWN_OID.put(DATE_OF_BIRTH.getOID(), DATE_OF_BIRTH);
		KNOWN_OID.put(PLACE_OF_BIRTH.getOID(), PLACE_OF_BIRTH);
		KNOWN_OID.put(GENDER.getOID(), GENDER);
		KNOWN_OID.put(COUNTRY_OF_CITIZENSHIP.getOID(), COUNTRY_OF_CITIZENSHIP);
		KNOWN_OID.put(COUNTRY_OF_RESIDENCE.getOID(), COUNTRY_OF_RESIDENCE);
		KNOWN_OID.put(NAME_DISTINGUISHER.getOID(), NAME_DISTINGUISHER);
		SHORTCUTS.put(UID.getOID(), "UID");
		SHORTCUTS.put(DC.getOID(), "DC");
		SHORTCUTS.put(EMAILADDRESS.getOID(), "EMAILADDRESS");
		SHORTCUTS.put(E.getOID(), "E");
		SHORTCUTS.put(CN.getOID(), "CN");
		SHORTCUTS.put(SURNAME.getOID(), "SURNAME");
		SHORTCUTS.put(SN.getOID(), "SN");
		SHORTCUTS.put(C.getOID(), "C");
		SHORTCUTS.put(L.getOID(), "L");
		SHORTCUTS.put(ST.getOID(), "ST");
		SHORTCUTS.put(STREET.getOID(), "STREET");
		SHORTCUTS.put(O.getOID(), "O");
		SHORTCUTS.put(OU.getOID(), "OU");
		SHORTCUTS.put(T.getOID(), "T");
		SHORTCUTS.put(DESCRIPTION.getOID(), "DESCRIPTION");
		SHORTCUTS.put(SH.getOID(), "SH");
		SHORTCUTS.put(BRANCHE.getOID(), "BRANCHE");
		SHORTCUTS.put(POSTALADDRESS.getOID(), "POSTALADDRESS");
		SHORTCUTS.put(PLZ.getOID(), "ZC");
		SHORTCUTS.put(POBOX.getOID(), "POBOX");
		SHORTCUTS.put(PhysicalDeliveryOfficeName.getOID(), "PhysicalDeliveryOfficeName");
		SHORTCUTS.put(TEL.getOID(), "TEL");
		SHORTCUTS.put(Fax.getOID(), "FAX");
		SHORTCUTS.put(Name.getOID(), "NAME");
		SHORTCUTS.put(GIVENNAME.getOID(), "GIVENNAME");
		SHORTCUTS.put(INITIALS.getOID(), "INITIALS");
		SHORTCUTS.put(GENERATION.getOID(), "GENERATION");
		SHORTCUTS.put(Pseudonym.getOID(), "PN");
		SHORTCUTS.put(DATE_OF_BIRTH.getOID(), "dateOfBirth");
		SHORTCUTS.put(PLACE_OF_BIRTH.getOID(), "placeOfBirth");
		SHORTCUTS.put(GENDER.getOID(), "gender");
		SHORTCUTS.put(COUNTRY_OF_CITIZENSHIP.getOID(), "citizenship");
		SHORTCUTS.put(COUNTRY_OF_RESIDENCE.getOID(), "residence");
		SHORTCUTS.put(NAME_DISTINGUISHER.getOID(), "nameDistinguisher");
		ABBREVIATIONS = new Properties();
		// A read error is swallowed and leaves the table as far as it was loaded, so lookups fall
		// back to dotted OIDs.
		try
		{
			String s = Name.class.getName();
			s = s.replace('.', '/');
			try (InputStream in = Name.class.getResourceAsStream("/" + s + ".abbr"))
			{
				ABBREVIATIONS.load(in);
			}
		}
		catch (IOException e)
		{
			// ignore 
		}
	}

	/**
	 * Returns the dotted OID itself when the properties have no entry for it.
	 */
	static String getAbbreviation(OBJECTIDENTIFIER oid)
	{
		return ABBREVIATIONS.getProperty(oid.getOID() + ".abbr",
				oid.getOID());
	}

	static boolean isUnescapedDoubleQuote(String dn, int pos)
	{
		return (dn.charAt(pos) == '"' && isUnescaped(dn, pos));
	}

	/**
	 * Expects pos at an opening quote and returns the index of the next unescaped double quote,
	 * always stepping at least one character. Example: for "ab", quotes included, starting at 0
	 * returns 3. Reaching the end of dn first raises a ParseException carrying the position.
	 */
	static int jumptToQuotationEnd(String dn, int pos)
			throws ParseException
	{
		do
		{
			pos++;
			if (pos >= dn.length())
			{
				throw new ParseException(dn, "Non-closing quotation", pos);
			}
		}
		while (!isUnescapedDoubleQuote(dn, pos));
		return pos;
	}

	static boolean isUnescapedRDNSeparator(String dn, int pos)
	{
		return (dn.charAt(pos) == ',' && isUnescaped(dn, pos));
	}

	/**
	 * A character counts as escaped only when the single character before it is a backslash, and
	 * index 0 is always unescaped. Example: in a\,b the comma at index 2 is escaped.
	 */
	static boolean isUnescaped(String dn, int pos)
	{
		return (pos <= 0 || dn.charAt(pos - 1) != '\\');
	}

	/**
	 * Builds a fresh order on each call from the Name.order resource beside Name. Every line
	 * containing '=' ranks the text before the '=' by its position among such lines; other lines
	 * are skipped and use no rank. For lines x=..., a blank line, then y=..., x gets rank 0 and y
	 * gets rank 1. Any failure, including a missing resource, is swallowed and keeps only the
	 * ranks read so far.
	 */
	public static synchronized Comparator<AttributeTypeAndValue> getComparator()
	{
		final Map<String, Integer> order = new HashMap<>();
		try
		{
			InputStream is = Name.class
					.getResourceAsStream("Name.order");
			LineNumberReader r = new LineNumberReader(
					new InputStreamReader(is));
			try
			{
				String line = r.readLine();
				int n = 0;
				while (line != null)
				{
					int index = line.indexOf('=');
					if (index != -1)
					{
						order.put(line.substring(0, index), n++);
					}
					line = r.readLine();
				}
			}
			finally
			{
				try
				{
					r.close();
				}
				catch (IOException e)
				{
					// do nothing
				}
			}
		}
		catch (Throwable e)
		{
			// do nothing				
		}
		return new Comparator<AttributeTypeAndValue>() {

			@Override
			public int compare(AttributeTypeAndValue o1,
					AttributeTypeAndValue o2)
			{
				// Ranks are matched against the dotted OID of each pair's type, so resource keys
				// must be OID strings. Types absent from the resource get Integer.MAX_VALUE and
				// sort after all ranked ones, and two unranked types compare equal.
				Integer i1 = order.get(o1.type.getOID());
				if (i1 == null)
				{
					i1 = Integer.MAX_VALUE;
				}
				Integer i2 = order.get(o2.type.getOID());
				if (i2 == null)
				{
					i2 = Integer.MAX_VALUE;
				}
				return i1.compareTo(i2);
			}
		};
	}

	/**
	 * These characters get a plain backslash at any position; escapeRFC2253 handles the
	 * position-dependent cases itself.
	 */
	static boolean needsEscaping(char c)
	{
		return (c == ',' || c == '+' || c == '\"' || c == '\\' || c == '<'
				|| c == '>' || c == ';');
	}

	/**
	 * Special characters, a space or '#' at index 0 and a space at the last index get a
	 * backslash. Characters 0 to 31 become a
	 * backslash plus two uppercase hex digits, e.g. tab (9) gives "\09" and 31 gives "\1F".
	 * Example: "a,b" becomes "a\,b".
	 */
	public static String escapeRFC2253(String valueAsString)
	{
		StringBuilder sb = new StringBuilder();
		int count = valueAsString.length();
		for (int i = 0; i < count; i++)
		{
			char c = valueAsString.charAt(i);
			// A value that is a single space matches both the first-index and last-index tests and
			// becomes a backslash followed by a space.
			if ((i == 0 && (c == ' ' || c == '#'))
					|| (i == count - 1 && c == ' ') || needsEscaping(c))
			{
				sb.append('\\');
				sb.append(c);
			}
			else if (NameUtil.isControlCharacter(c))
			{
				sb.append('\\');
				// Locale.GERMAN fixes the uppercasing, so the result does not depend on the
				// default locale.
				String hex = Integer.toHexString(c).toUpperCase(Locale.GERMAN);
				if ((hex.length() % 2) == 1)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Only code points 0 to 31 count; 127 passes through unchanged.
	 */
	private static boolean isControlCharacter(char c)
	{
		return (c >= 0 && c <= 31);
	}

}
