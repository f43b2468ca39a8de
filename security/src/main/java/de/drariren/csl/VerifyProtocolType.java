package de.drariren.csl;

/**
 * File type of a verification protocol.
 */
public enum VerifyProtocolType {
	html, pdf, xml;

	/**
	 * @return the type of that name (any case, surrounding blanks ignored), null if unknown
	 */
	public static VerifyProtocolType parseValueOf(String value) {
		if (value == null) {
			return null;
		}
		for (VerifyProtocolType type : values()) {
			if (type.name().equalsIgnoreCase(value.trim())) {
				return type;
			}
		}
		return null;
	}
}
