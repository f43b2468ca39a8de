/*
 * Maps three qualified certificate types to fixed OID strings, with lookup by OID and conversion
 * to and from the constant name.
 */
package de.drariren.csl.uom.validate.commons;

public enum EUQualifiedCertificateType {

	CERTIFICATE_FOR_ELECTRONIC_SIGNATURES("0.4.0.1862.1.6.1"), CERTIFICATE_FOR_ELECTRONIC_SEALS("0.4.0.1862.1.6.2"), CERTIFICATE_FOR_WEBSITE_AUTHENTICATION(
			"0.4.0.1862.1.6.3");

	private String oid;

	private EUQualifiedCertificateType(String oid) {
		this.oid = oid;
	}

	public String getOID() {
		return oid;
	}

	/**
	 * Scans the constants in declaration order, comparing stored OIDs with equals; a null or
	 * unmatched OID returns null.
	 */
	public static EUQualifiedCertificateType getByOID(String oid) {
		for (EUQualifiedCertificateType e : values()) {
			if (e.oid.equals(oid)) {
				return e;
			}
		}

		return null;
	}

	public static String print(EUQualifiedCertificateType ct) {
		return ct.name();
	}

	/**
	 * Throws IllegalArgumentException unless the text is exactly a constant name, as print
	 * produces.
	 */
	public static EUQualifiedCertificateType parse(String ct) {
		return EUQualifiedCertificateType.valueOf(ct);
	}

}
