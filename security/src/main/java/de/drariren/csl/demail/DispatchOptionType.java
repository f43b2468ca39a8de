/*
 * JAXB enum whose XML form for each dispatch option is a URN ending in the matching De-Mail header
 * name. value() and fromValue() convert between constant and URN, and DispatchOption reaches these
 * constants through its matching constant names.
 */
package de.drariren.csl.demail;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "DispatchOptionType")
@XmlEnum
public enum DispatchOptionType {

	@XmlEnumValue(value = "urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-authoritative") AUTHORITATIVE("urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-authoritative"),

	@XmlEnumValue(value = "urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-private") PRIVATE("urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-private"),

	@XmlEnumValue(value = "urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-dispatch") CONFIRMATION_OF_DISPATCH("urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-dispatch"),

	@XmlEnumValue(value = "urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-receipt") CONFIRMATION_OF_RECEIPT("urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-receipt"),

	@XmlEnumValue(value = "urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-retrieve") CONFIRMATION_OF_RETRIEVE("urn:bos:vr:profile:v1.4:demail:dispatchoption:X-de-mail-confirmation-of-retrieve");

	private final String value;

	DispatchOptionType( String v )
	{
		this.value = v;
	}

	public String value()
	{
		return this.value;
	}

	/**
	 * Looks up by exact, case-sensitive URN. A null or unmatched value throws
	 * IllegalArgumentException carrying that value, so the bare header name X-de-mail-private
	 * fails.
	 */
	public static DispatchOptionType fromValue( String v )
	{
		for (DispatchOptionType c : DispatchOptionType.values())
		{
			if (c.value.equals(v))
			{
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
