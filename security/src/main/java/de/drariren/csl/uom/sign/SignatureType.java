/*
 * Lists the three signature placements and offers static helpers to convert them to and from
 * strings.
 */
package de.drariren.csl.uom.sign;

public enum SignatureType {
	
	ENVELOPED,
	ENVELOPING,
	DETACHED;
	
	public static String toString(SignatureType inst) {
		return inst.toString();
	}
	
	/**
	 * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
	 * null.
	 */
	public static SignatureType parse(String value) {
		return SignatureType.valueOf(value);
	}
	
	public static String print(SignatureType value) {
		return value.name();
	}
	
}
