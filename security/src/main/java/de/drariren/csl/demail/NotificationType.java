/*
 * Maps De-Mail notification type strings to constants and back. getType returns null for null
 * input.
 */
package de.drariren.csl.demail;

public enum NotificationType
{
	UNKNOWN_VALUE(""),
	UNKNOWN_RECIPIENT("unknown-recipient"),
	CLOSED_ACCOUNT("closed-account");

	private String type;

	private NotificationType( String type ) {
		this.type = type;
	}

	public static NotificationType getType( String type ) {
		if (type == null) {
			return null;
		}
		for (NotificationType nType : NotificationType.values()) {
			if (nType.type.equals(type)) {
				return nType;
			}
		}
		// Unmatched text falls back to constant names, so "CLOSED_ACCOUNT" also resolves. Any
		// other text makes valueOf throw IllegalArgumentException.
		return NotificationType.valueOf(type);
	}

	public static String print( NotificationType type ) {
		return type.type;
	}

}
