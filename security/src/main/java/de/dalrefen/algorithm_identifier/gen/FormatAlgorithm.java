package de.dalrefen.algorithm_identifier.gen;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FormatAlgorithm.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="FormatAlgorithm">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CVC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "FormatAlgorithm")
@XmlEnum
public enum FormatAlgorithm {

	CVC;

	/**
	 * Returns the constant name, which is the literal used in XML.
	 */
	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for an unknown literal and NullPointerException for
	 * null.
	 */
	public static FormatAlgorithm fromValue(String v) {
		return valueOf(v);
	}

}
