package de.drariren.csl.demail;

/**
 * Enumeration for message type values from the E-Mail meta data.
 */
public enum DeMailMessageType
{
	/**
	 * Only the three confirmation types have the confirmation flag set.
	 */
	UNKNOWN("unknown", false),
	NORMAL("normal", false),
	CONFIRMATION_OF_DISPATCH("confirmation of dispatch", true),
	CONFIRMATION_OF_RECEIPT("confirmation of receipt", true),
	CONFIRMATION_OF_RETRIEVE("confirmation of retrieve", true),
	MALWARE_ACKNOWLEDGE("malware-acknowledge", false),
	MALWARE_NOTIFICATION("malware-notification", false),
	NOTIFICATION("notification", false),
	IDENTIFICATION("identification", false);

	private String type;
	private boolean confirmation;

	/**
	 * Exact, case-sensitive match on the type string; a null or unrecognised value yields UNKNOWN
	 * rather than an exception.
	 */
	public static DeMailMessageType getForType(String type) {
		for (DeMailMessageType mt : DeMailMessageType.values()) {
			// Called on the constant's string, so a null argument just fails to match.
			if (mt.getType().equals(type))
				return mt;
		}
		return UNKNOWN;
	}

	private DeMailMessageType(String type, boolean confirmation)
	{
		this.type = type;
		this.confirmation = confirmation;
	}

	/**
	 * Get the message type string
	 *
	 * @return The message type string
	 */
	public String getType()
	{
		return this.type;
	}

	/**
	 * Return {@code true} if this is a confirmation message; {@code false}
	 * otherwise
	 *
	 * @return {@code true} if this is a confirmation message; {@code false}
	 *         otherwise
	 */
	public boolean isConfirmation()
	{
		return this.confirmation;
	}

	public static String print( DeMailMessageType type ) {
		return type.getType();
	}
}
