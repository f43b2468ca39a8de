package de.dalrefen.common;

/**
 * Hex text for log output.
 */
public final class HexUtil {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexUtil() {
	}

	/**
	 * Two upper-case hex digits per byte without separator; <tt>null</tt> gives "null".
	 */
	public static String hexify(byte[] _data) {
		if (_data == null)
			return "null";
		char[] chars = new char[_data.length * 2];
		for (int i = 0; i < _data.length; i++) {
			chars[2 * i] = DIGITS[(_data[i] >> 4) & 0x0f];
			chars[2 * i + 1] = DIGITS[_data[i] & 0x0f];
		}
		return new String(chars);
	}
}
