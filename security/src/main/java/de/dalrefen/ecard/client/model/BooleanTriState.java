package de.dalrefen.ecard.client.model;

/**
 * Yes, no, or the value of the configuration.
 */
public enum BooleanTriState {
	yes, no, useDefault;

	/**
	 * Reads "yes"/"true", "no"/"false" or "useDefault" in any case.
	 * 
	 * @return the value, or defaultValue for null or anything else
	 */
	public static BooleanTriState parse(String value, BooleanTriState defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		String v = value.trim();
		if ("true".equalsIgnoreCase(v)) {
			return yes;
		}
		if ("false".equalsIgnoreCase(v)) {
			return no;
		}
		for (BooleanTriState state : values()) {
			if (state.name().equalsIgnoreCase(v)) {
				return state;
			}
		}
		return defaultValue;
	}
}
