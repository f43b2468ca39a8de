/*
 * Wraps an OBJECTIDENTIFIER parsed from a Run as a CMS content type, and holds a fixed table of
 * known content-type and attribute OIDs. The constants are built once through
 * OBJECTIDENTIFIER.valueOf when the class loads. nameFor compares a given OID against them in
 * declaration order and returns the matching constant's field name, which
 * EncapsulatedContentInfo.dump uses for readable output.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

public class ContentType extends OBJECTIDENTIFIER {

	public static final OBJECTIDENTIFIER id_ct_TSTInfo = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.1.4");
	public static final OBJECTIDENTIFIER id_pkcs7_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.1");
	public static final OBJECTIDENTIFIER id_pkcs7_signed_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.2");
	public static final OBJECTIDENTIFIER id_pkcs7_enveloped_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.3");
	public static final OBJECTIDENTIFIER id_pkcs7_enveloped_signed_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.4");
	public static final OBJECTIDENTIFIER id_pkcs7_digested_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.5");
	public static final OBJECTIDENTIFIER id_pkcs7_encrypted_data = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.7.6");
	public static final OBJECTIDENTIFIER id_aa_timeStampToken = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.14");
	public static final OBJECTIDENTIFIER id_aa_content_timeStampToken = OBJECTIDENTIFIER.valueOf("1.2.840.113549.1.9.16.2.20");

	/**
	 * All parsing is delegated to the OBJECTIDENTIFIER constructor, so the Run is expected to
	 * stand on the OID's tag byte.
	 */
	public ContentType(final Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public String toString() {
		return "ContentType[" + getOID() + "]";
	}

	/**
	 * Each constant's equals is called with the argument, so the match follows
	 * OBJECTIDENTIFIER.equals. For example, an OID equal to id_pkcs7_signed_data yields
	 * "id_pkcs7_signed_data".
	 */
	public static String nameFor(final OBJECTIDENTIFIER _oid) {
		if (id_ct_TSTInfo.equals(_oid))
			return "id_ct_TSTInfo";
		if (id_pkcs7_data.equals(_oid))
			return "id_pkcs7_data";
		if (id_pkcs7_signed_data.equals(_oid))
			return "id_pkcs7_signed_data";
		if (id_pkcs7_enveloped_data.equals(_oid))
			return "id_pkcs7_enveloped_data";
		if (id_pkcs7_enveloped_signed_data.equals(_oid))
			return "id_pkcs7_enveloped_signed_data";
		if (id_pkcs7_digested_data.equals(_oid))
			return "id_pkcs7_digested_data";
		if (id_pkcs7_encrypted_data.equals(_oid))
			return "id_pkcs7_encrypted_data";
		if (id_aa_timeStampToken.equals(_oid))
			return "id_aa_timeStampToken";
		if (id_aa_content_timeStampToken.equals(_oid))
			return "id_aa_content_timeStampToken";
		// Any OID not in the table falls through to here, giving "unknown (" plus the OID's
		// toString and a closing parenthesis.
		return "unknown (" + _oid + ")";
	}
}
