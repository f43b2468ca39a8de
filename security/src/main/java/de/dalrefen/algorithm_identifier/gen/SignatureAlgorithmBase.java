package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SignatureAlgorithmBase.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="SignatureAlgorithmBase">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="RSA"/>
 *     &lt;enumeration value="DSA"/>
 *     &lt;enumeration value="ECDSA"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SignatureAlgorithmBase")
@XmlEnum
public enum SignatureAlgorithmBase {

	RSA, DSA, ECDSA;

	/**
	 * Returns the constant name, which matches the XML literal exactly.
	 */
	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for an unknown literal and NullPointerException for
	 * null.
	 */
	public static SignatureAlgorithmBase fromValue(String v) {
		return valueOf(v);
	}

}
