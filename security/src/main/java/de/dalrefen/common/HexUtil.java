package de.dalrefen.common;

import de.dalrefen.ci.Hex;

/**
 * Hex text for log output.
 */
public final class HexUtil {

	private HexUtil() {
	}

	/**
	 * Two upper-case hex digits per byte without separator; <tt>null</tt> gives "null".
	 */
	public static String hexify(byte[] _data) {
		return _data == null ? "null" : Hex.hexify(_data, false, false).toUpperCase();
	}
}
