package de.drariren.csl.demail;

/**
 * Constants for De-Mail
 */
public interface DeMailConstants
{

	/**
	 * The propery key for the decode822Header property
	 */
	public static final String KEY_DECODE_HEADER_WITH_RFC_822 =
		"vii.demail.decode822_header";
	/**
	 * The property value signaling <code>TRUE</code>
	 */
	public static final String YES = "yes";

}
