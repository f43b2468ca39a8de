package de.drariren.csl.pdf.sign;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PAdES_Part_Type.
 * </p>
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * </p>
 * 
 * <pre>
 * &lt;simpleType name="PAdES_Part_Type">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NonPADES"/>
 *     &lt;enumeration value="Basic"/>
 *     &lt;enumeration value="Enhanced"/>
 *     &lt;enumeration value="DocumentTimestamp"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PAdES_Part_Type")
@XmlEnum
public enum PAdESPartType {

	@XmlEnumValue("NonPADES")
	NON_PADES("NonPADES"), @XmlEnumValue("Basic")
	BASIC("Basic"), @XmlEnumValue("Enhanced")
	ENHANCED("Enhanced"), @XmlEnumValue("DocumentTimestamp")
	DOCUMENT_TIMESTAMP("DocumentTimestamp");
	private final String value;

	PAdESPartType(String text)
	{
		this.value = text;
	}

	public String value()
	{
		return this.value;
	}

	/**
	 * Matches the schema spelling exactly and case-sensitively, so "Basic" works but "BASIC" does
	 * not. Null or unknown text throws IllegalArgumentException.
	 */
	public static PAdESPartType fromValue(String text)
	{
		for (PAdESPartType c : PAdESPartType.values())
		{
			if (c.value.equals(text))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(text);
	}

}
