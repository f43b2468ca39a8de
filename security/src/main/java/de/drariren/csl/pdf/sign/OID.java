/*
 * Named object identifiers for signature-related attributes and hash algorithms, plus a lookup
 * that turns dotted strings into identifier objects and keeps them in a static map, so that later
 * calls with the same string reuse the first instance.
 */
package de.drariren.csl.pdf.sign;

import java.util.HashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class OID
{

	public static final ASN1ObjectIdentifier MIME_TYPE = new ASN1ObjectIdentifier("0.4.0.1733.2.1");

	public static final ASN1ObjectIdentifier ATTRIBUTE_CERT = new ASN1ObjectIdentifier("2.5.4.58");

	public static final ASN1ObjectIdentifier SIGNATURE_TIMESTAMP = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14");

	public static final ASN1ObjectIdentifier CONTENT_TIMESTAMP = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.20");

	public static final ASN1ObjectIdentifier DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");

	public static final ASN1ObjectIdentifier SHA1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");

	public static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");

	public static final ASN1ObjectIdentifier SHA384 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.2");

	public static final ASN1ObjectIdentifier SHA512 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.3");

	public static final ASN1ObjectIdentifier SIGNINGCERTIFICATE = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.12");

	public static final ASN1ObjectIdentifier SIGNINGCERTIFICATE_V2 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47");

	/**
	 * Cache of already created object identifiers, keyed by their dotted string form.
	 */
	private static HashMap<String, ASN1ObjectIdentifier> cache = new HashMap<>();

	/**
	 * Looks up the string in the cache and only constructs and stores a new identifier on a miss,
	 * so two calls with "1.2.3" return the same object.
	 */
	public static ASN1ObjectIdentifier getObjectIdentifier(String oid)
	{
		ASN1ObjectIdentifier derOID = cache.get(oid);
		if (derOID == null)
		{
			// BouncyCastle rejects a malformed dotted string here with an exception, and it is
			// thrown before put, so bad input is never cached.
			derOID = new ASN1ObjectIdentifier(oid);
			cache.put(oid, derOID);
		}
		return derOID;
	}

}
