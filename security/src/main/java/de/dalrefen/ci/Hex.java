package de.dalrefen.ci;

import de.drariren.CompInfo.ComponentInfo;

public class Hex {
	
	/**
	 * Bytes per line for dump, and the wrap width for hexify and binarify.
	 */
	public static final int LINESIZE = 16;
	public static final char[] HEX = new char[]{
						'0', '1', '2', '3',
						'4', '5', '6', '7',
						'8', '9', 'a', 'b',
						'c', 'd', 'e', 'f' };

	/**
	 * Display byte array.<br>
	 * The ASCIIs are displayed to the right.<br>
	 * Takes a byte array and returns it as a human readable String. The Bytes
	 * are represented in hexa decimal digits.<br>
	 * A leading offset is added to each line.<br>
	 * Bytes not printable are printed as dots.<br>
	 * Every 16 bytes a linebreak is inserted.
	 * 
	 * @param data The byte array
	 * 
	 * @return The dump as a string
	 */
	public static String dump(byte[] data) {
		if( data == null ) {
			return "";
		}
		return dump(data, 0, data.length);
	}

	/**
	 * Display byte array.<br>
	 * The ASCIIs are displayed to the right.<br>
	 * Takes a byte array and returns it as a human readable String. The bytes
	 * are represented in hexa decimal digits.<br>
	 * A leading offset is added to each line.<br>
	 * Bytes not printable are printed as dots.<br>
	 * Every 16 bytes a line break is inserted.
	 *
	 * @param data The byte array
	 * @param offset The offset to start with.
	 * @param len The number of bytes to dump.
	 *
	 * @return The dump as a string.
	 */
	public static String dump(byte[] data, int offset, int len) {
		if (data == null) {
			return "null";
		}

		char[] ascii = new char[LINESIZE];
		StringBuilder out = new StringBuilder(256);
		// Rows start at offset, not at a multiple of 16. The row label is the low 16 bits of the
		// absolute index as four hex digits, e.g. index 0x1234 gives "1234:  ".
		for(int i = offset; i < offset + len; ) {
			out.append(hexify((i >>> 8) & 0xff));
			out.append(hexify(i & 0xff));
			out.append(":  ");

			for(int j = 0; j < LINESIZE; i++, j++) {
				// Positions past the end of the range or of data are padded with blanks, so every
				// row keeps the same width.
				if (i < offset + len && i < data.length) {
					int b = data[i] & 0xff;
					out.append(hexify(b)).append(' ');
					if (b < ' ')
						ascii[j] = '.';
					else if (b > '\177')
						ascii[j] = '.';
					else
						ascii[j] = (char) b;
				} else {
					out.append("   ");
					ascii[j] = ' ';
				}
			}
			out.append(' ').append(ascii).append("\n");
		}
		return out.toString();
	}

	/**
	 * Hexify byte array.<br>
	 * Takes a byte array and returns it as a human readable String. The Bytes
	 * are represented in hexa decimal digits. Every two hexa decimal digits
	 * are separated by a whitespace.
	 *
	 * @param data The byte array.
	 *
	 * @return This byte array in a human readable string.
	 */
	public static String hexify(byte[] data) {
		return hexify(data, false);
	}

	/**
	 * Hexify byte array.<br>
	 * Takes a byte array and returns it as a human readable String. The Bytes
	 * are represented in hexa decimal digits. Every two hexa decimal digits
	 * are separated by a white space.
	 *
	 * @param data The byte array.
	 *
	 * @return This byte array in a human readable string.
	 */
	public static String hexify(byte[] data, int offset, int len) {
		return hexify(data, offset, len, false);
	}

	/**
	 * Hexify byte array.<br>
	 * Takes a byte array and returns it as a human readable String. The Bytes
	 * are represented in hexa decimal digits. Every two hexa decimal digits
	 * are separated by a whitespace. If the parameter 'linewrap' is true,
	 * every 16 bytes a line break is inserted.
	 *
	 * @param data The byte array.
	 *
	 * @param linewrap flag to instruct this method to insert line breaks every
	 * 16 bytes.
	 *
	 * @return This byte array in a human readable string.
	 */
	public static String hexify(byte[] data, boolean linewrap) {
		// Bytes are separated by spaces by default.
		return hexify(data, linewrap, true);
	}

	/**
	 * Hexify byte array range.<br>
	 * Takes a part of a byte array and returns it as a human readable String.
	 * The Bytes are represented in hexa decimal digits. Every two hexa decimal
	 * digits are separated by a whitespace. If the parameter 'linewrap' is
	 * true, every 16 bytes a line break is inserted.
	 *
	 * @param data The byte array.
	 * @param _offset The offset to start.
	 * @param _length The number of Bytes to hexify.
	 * @param linewrap flag to instruct this method to insert line breaks every
	 * 16 bytes.
	 *
	 * @return This byte array in a human readable string.
	 */
	public static String hexify(byte[] data, int _offset, int _length, boolean linewrap) {
		return hexify(data, _offset, _length, linewrap, true);
	}
	
	public static String hexify(byte[] data, boolean linewrap, boolean space) {
		// A null array passes length 0 so that the range method can return "null".
		return hexify(data, 0, data==null?0:data.length, linewrap,space);
	}
	
	public static String hexify(byte[] data, int _offset, int _length, boolean linewrap, boolean space) {
		if (data == null) {
			return "null";
		}

		StringBuilder out = new StringBuilder(256);
		if (_length > 0) {
			// The first byte is written before the loop so that separators only ever appear
			// between bytes. A length of 0 gives "".
			out.append(HEX[(data[_offset] >> 4) & 15]);
			out.append(HEX[data[_offset] & 15]);
		}
		
		int i, count = _offset + _length;
		for(i =  _offset + 1; i < count; i++) {
			
			// Line breaks follow the absolute array index, not the count from _offset. With
			// _offset 10, the first break comes before index 16, after 6 bytes. A break replaces
			// the space at that point.
			if (linewrap &&
					(i % LINESIZE) == 0){
				out.append('\n');
			} else
				if (i < count && space) {
					out.append(' ');
				}
			// No range check is made, so a range past the end of data throws
			// ArrayIndexOutOfBoundsException.
			out.append(HEX[(data[i] >> 4) & 15]);
			out.append(HEX[data[i] & 15]);
		}
		return out.toString();
	}

	/**
	 * Return a one byte integer in a human readable hex string format.
	 *
	 * @param val - int
	 *
	 * @return - 2 character hex string
	 */
	public static String hexify(int val) {
		// Only the low 8 bits count, e.g. 0x1a3 gives "a3".
		return "" +
	    // Use the low 8 bits of the int
		// Get the high 4 bits (&0xF0) then shift right
		HEX[((val & 0xFF) & 0xF0) >>> 4]
		// Get the lower 4 bits
				+ HEX[val & 0xF];
	}

	/**
	 * Two bytes integer in a human readable hex string format.
	 *
	 * @param high - high byte
	 *
	 * @param low - low byte
	 *
	 * @return - 4 character hex string
	 */
	public static String hexifyShort(byte high, byte low) {
		return hexifyShort(high & 0xFF, low & 0xFF);
	}

	/**
	 * Two bytes integer in a human readable hex string format.
	 *
	 * @param val - int
	 *
	 * @return - 4 character hex string
	 */
	public static String hexifyShort(int val) {
		// Only the low 16 bits count, e.g. 0x12345 gives "2345".
		return "" +
			// Get the high 4 bits (&0xF000) then shift right
			HEX[((val & 0xFFFF) & 0xF000) >>> 12]
			// Mask off the lower 12 bits (val & 0xFFF)
			+ HEX[((val & 0xFFF) & 0xF00) >>> 8]
			+ HEX[((val & 0xFF) & 0xF0) >>> 4]
			// Get the lower 4 bits
			+ HEX[val & 0xF];
	}

	/**
	 * Two bytes integer in a human readable hex string format.
	 *
	 * @param high - int, high byte
	 *
	 * @param low - int, low byte
	 *
	 * @return - 4 character hex string
	 */
	public static String hexifyShort(int high, int low) {
		// Each part is masked to 8 bits first, e.g. high 0x12 and low 0x34 give "1234".
		return hexifyShort(((high & 0xFF) << 8) + (low & 0xFF));
	}

	/**
	 * Convert byte array as a human readable hex string to a byte array from
	 * that string. Each byte is given by two hex digits; the bytes are either
	 * not separated at all or every third character is a white space
	 * (typically the case if {@link #hexify(byte[])} has been used to build
	 * that string).
	 *
	 * @param _hexBytes - A String that contains two characters per byte,
	 * optionally with bytes separated by white space.
	 *
	 * @return - byte array ('_hexBytes' converted into a byte array), or
	 * <code>null</code> if '_hexBytes' is <code>null</code>. <br>
	 * Pattern "ab cd" returns byte array with bytes [0] = ab (hex notation)
	 * and bytes[1] = cd (hex notation), pattern "ab" results in byte array with
	 * bytes[0] = ab (hex notation).
	 */
	public static byte[] parseHexString(String _hexBytes) {
		if( _hexBytes == null ) {
			return null;
		}
		// The separator style is decided only by the char at index 2. A string of length 2 or less
		// is taken as unseparated, and an empty string gives an empty array.
		int offset = 2;
		if( _hexBytes.length() > 2 && _hexBytes.charAt( 2 ) == ' ' ) {
			offset = 3;
		}
		// With separators the last byte has no trailing space, hence the +1: "ab cd" has length 5,
		// and (5 + 1) / 3 = 2 bytes.
		int resultLength = offset == 2
				? _hexBytes.length() / offset
				: (_hexBytes.length() + 1) / offset;
		byte[] result = new byte[resultLength];
		for (int i = 0; i < _hexBytes.length(); i+=offset) {
			// A length that does not fit the pattern, such as "abc", runs past the end and throws
			// StringIndexOutOfBoundsException. A non-hex pair throws NumberFormatException.
			String toParse = _hexBytes.substring(i,i+2);
			// parseInt gives 0..255, and the cast keeps the low 8 bits, so "ff" becomes -1.
			result[i/offset] = (byte) Integer.parseInt(toParse , 16);
		}
		return result;
	}

	/**
	 * Convert a range of a human readable hex string to a byte array. Each
	 * byte is given by two hex digits; the bytes are either not separated at
	 * all or every third character is a white space (typically the case if
	 * {@link #hexify(byte[])} has been used to build that string).
	 *
	 * @param _hexBytes - A String that contains two characters per byte,
	 * optionally with bytes separated by white space.
	 *
	 * @param _off The start offset within _hexBytes.
	 * @param _len The number of characters of _hexBytes to convert.
	 *
	 * @return - byte array (the range of '_hexBytes' converted into a byte array).
	 */
	public static byte[] parseHexString(String _hexBytes, int _off, int _len) {
		int byteLen = 2;
		int off = _off;
		int len = _len;
		// Unlike the one-argument overload, a null string throws here. The separator test looks at
		// _off + 2.
		if (len > 2 && _hexBytes.charAt(off + 2) == ' ') {
			byteLen = 3;
		}
		int resultLength = byteLen == 2 ? len / byteLen : (len + 1) / byteLen;
		byte[] result = new byte[resultLength];
		for(int i = 0; i < len; i += byteLen) {
			String toParse = _hexBytes.substring(off + i, off + i + 2);
			result[i / byteLen] = (byte) Integer.parseInt(toParse,16);
		}
		return result;
	}

	/**
	 * Most significant bit first, e.g. 0x05 gives "00000101".
	 */
	private static void binarify(byte _b, StringBuilder _sb) {
		_sb
			.append((_b & 0x80) == 0x80 ? '1' : '0')
			.append((_b & 0x40) == 0x40 ? '1' : '0')
			.append((_b & 0x20) == 0x20 ? '1' : '0')
			.append((_b & 0x10) == 0x10 ? '1' : '0')
			.append((_b & 0x08) == 0x08 ? '1' : '0')
			.append((_b & 0x04) == 0x04 ? '1' : '0')
			.append((_b & 0x02) == 0x02 ? '1' : '0')
			.append((_b & 0x01) == 0x01 ? '1' : '0');
	}
	/**
	 * Takes a part of a byte array and returns it as a human readable String.
	 * The Bytes are represented as binary digits. Every 8 binary digits are 
	 * separated by a whitespace. If the parameter 'linewrap' is
	 * true, every 16 bytes a line break is inserted.
	 *
	 * @param data The byte array.
	 * @param _offset The offset to start.
	 * @param _length The number of Bytes to hexify.
	 * @param linewrap flag to instruct this method to insert line breaks every
	 * 16 bytes.
	 *
	 * @return This byte array in a human readable binary string.
	 */
	public static String binarify(byte[] data, int _offset, int _length, boolean linewrap, boolean space) {
		if (data == null) {
			return "null";
		}
		// Unlike hexify, the range is checked up front.
		if (_offset + _length > data.length) {
			throw new ArrayIndexOutOfBoundsException("offet + length exeed data length");
		}
		StringBuilder out = new StringBuilder(256);
		if (_length > 0) {
			binarify(data[_offset],out);
		}
		
		int i, count = _offset + _length;
		for(i =  _offset + 1; i < count; i++) {
			
			// Breaks follow the absolute array index, as in hexify.
			if (linewrap &&
					(i % LINESIZE) == 0){
				out.append('\n');
			} else
				if (i < count && space) {
					out.append(' ');
				}
				binarify(data[i],out);
		}
		return out.toString();
	}
	
	//@Post condition If _s or _placeholder are null, _s is the returning Object. 
	//If _replacement is null, _replacement will be replaced by an empty String
	/**
	 * Replace the first occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param s source string
	 * @param _placeholder substring to match.
	 * @param _replacement New substring text.
	 *
	 * @return '_s' where the first occurrence of '_placeholder' is replaced
	 * by '_replacement'. Returns '_s', if '_placeholder' is not a substring of '_s'.
	 * <code>Null</code> if '_s' is <code>null</code> and
	 * '_s' if '_placeholder' is <code>null</code>.
	 */
	public static String replace(final String s, final String _placeholder, final String _replacement) {
		if (s == null) {
			return null;
		}
		if (_placeholder == null) {
			return s;
		}
		// A null replacement removes the match.
		String r = _replacement == null ? "" : _replacement;//for Post-condition
		int index = s.indexOf(_placeholder);
		String result = s;
		if (index != -1) {
			result = result.substring(0, index) + r
				+ result.substring(index + _placeholder.length());
		}
		return result;
	}

	/**
	 * Replacement of every occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param _s source string
	 * @param _placeholder substring to replace
	 * @param _replacement New substring text.
	 *
	 * @return '_s' where all occurrences of '_placeholder' are replaced by
	 * '_replacement'. Returns '_s', if '_placeholder' is not a substring of '_s'.
	 * <code>Null</code> if '_s' is <code>null</code> and
	 * '_s' if '_placeholder' is <code>null</code>.
	 */
	public static String replaceAll(final String s, final String _placeholder, final String _replacement) {
		if (s == null) {
			return null;
		}
		if (_placeholder == null) {
			return s;
		}
		String r = _replacement == null ? "" : _replacement;
		// The search resumes after the inserted text, so a replacement that contains the
		// placeholder is not scanned again. replaceAll("aa", "a", "ab") gives "abab".
		int index = s.indexOf(_placeholder);
		String result = s;
		while (index != -1) {
			result = result.substring(0, index) + r + result.substring(index + _placeholder.length());
			index = result.indexOf(_placeholder, index + r.length());
		}
		return result;
	}

	/**
	 * Replace the first occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param _s source string
	 * @param _placeholder character to match.
	 * @param _replacement New substring text.
	 *
	 * @return '_s' where the first occurrence of '_placeholder' is replaced
	 * by '_replacement'. Returns '_s', if '_placeholder' is not contained in '_s'.
	 * If _s is null the result is null; a null '_replacement' is treated as an empty String.
	 */
	public static String replace(String s, int _placeholder, String _replacement) {
		if (s == null) {
			return null;
		}
		if (_replacement == null) {
			_replacement = "";
		}
		int index = s.indexOf(_placeholder);
		String result = s;
		if (index != -1) {
			// Exactly one char is removed, since the placeholder is a single char.
			result = result.substring(0, index) + _replacement + result.substring(index + 1);
		}
		return result;
	}

	/**
	 * Replacement of every occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param _s source string
	 * @param _placeholder character to replace
	 * @param _replacement New substring text.
	 *
	 * @return '_s' where all occurrences of '_placeholder' are replaced by
	 * '_replacement'. Returns '_s', if '_placeholder' is not contained in '_s'.
	 * If _s is null the result is null; a null '_replacement' is treated as an empty String.
	 */
	public static String replaceAll(String s, int _placeholder, String _replacement) {
		if (s == null) {
			return null;
		}
		if (_replacement == null) {
			_replacement = "";
		}
		int index = s.indexOf(_placeholder);
		String result = s;
		while (index != -1) {
			result = result.substring(0, index) + _replacement + result.substring(index + 1);
			// The search resumes after the inserted text, as in the String overload.
			index = result.indexOf(_placeholder, index + _replacement.length());
		}
		return result;
	}

	/**
	 * Replace the first occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param _s source string
	 * @param _placeholder substring to match.
	 * @param _replacement New character.
	 *
	 * @return '_s' where the first occurrence of '_placeholder' is replaced
	 * by '_replacement'. Returns '_s', if '_placeholder' is not a substring of '_s'.
	 * If _s is null the result is null.
	 */
	public static String replace(String s, String _placeholder, int _replacement) {
		if (s == null) {
			return null;
		}
		// Unlike the String-replacement overloads, there is no null check here, so a null
		// placeholder throws NullPointerException.
		int index = s.indexOf(_placeholder);
		String result = s;
		if (index != -1) {
			// The replacement is cast to char, so only the low 16 bits are used.
			result = result.substring(0, index) + Character.toString((char) _replacement) + result.substring(index + _placeholder.length());
		}
		return result;
	}

	/**
	 * Replacement of every occurrence of '_placeholder' with '_replacement' in
	 * the string '_s'.
	 *
	 * @param _s source string
	 * @param _placeholder substring to replace.
	 * @param _replacement New character.
	 *
	 * @return '_s' where all occurrences of '_placeholder' are replaced by
	 * '_replacement'. Returns '_s', if '_placeholder' is not a substring of '_s'.
	 * If _s is null the result is null.
	 */
	public static String replaceAll(String s, String _placeholder, int _replacement) {
		if (s == null) {
			return null;
		}
		int index = s.indexOf(_placeholder);
		String result = s;
		while (index != -1) {
			result = result.substring(0, index) + Character.toString((char) _replacement) + result.substring(index + _placeholder.length());
			// Skips the single inserted char before searching again.
			index = result.indexOf(_placeholder, index + 1);
		}
		return result;
	}


	private static final String componentInfoFileName = "ci.version";
	/**
	 * Created once when the class loads.
	 */
	private static ComponentInfo ci = new ComponentInfo(componentInfoFileName);

	public static String getComponentVersion()
	{
		// Falls back to fixed text when no version is available.
		String ver = ci.getComponentVersion();
		if (ver != null) {
			return ver;
		}
		return "Untagged Version";
	}

	public static String getRevision()
	{
		String rev = ci.getComponentRevision();
		if (rev != null) {
			return rev;
		}
		return "No revision available";
	}
	
	public static String getComponentName() {
		return ci.getComponentName();
	}
}
