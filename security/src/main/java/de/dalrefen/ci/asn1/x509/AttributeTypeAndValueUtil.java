package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UTF8String;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads one attribute of an RFC 2253 distinguished name, e.g. <tt>CN=Max Muster</tt>,
 * <tt>2.5.4.3=x</tt> or <tt>CN=#0c0178</tt>.
 */
final class AttributeTypeAndValueUtil {

	private AttributeTypeAndValueUtil() {
	}

	/**
	 * The type is a known short name (see {@link NameUtil}) or a dotted OID (optionally with
	 * "OID." in front). A value starting with '#' is the hex DER encoding of the value; otherwise
	 * it is text (quotes and backslash escapes removed) and becomes a UTF8String.
	 */
	static AttributeTypeAndValue fromRFC2253String(String _ava) throws ParseException {
		if (_ava == null)
			throw new ParseException("attribute is null");
		int eq = -1;
		for (int i = 0; i < _ava.length(); i++) {
			if (_ava.charAt(i) == '=' && NameUtil.isUnescaped(_ava, i)) {
				eq = i;
				break;
			}
		}
		if (eq <= 0)
			throw new ParseException(_ava, "'=' expected", Math.max(eq, 0));

		String type = _ava.substring(0, eq).trim();
		String value = _ava.substring(eq + 1).trim();
		// A trailing space escaped as "\ " belongs to the value.
		if (value.endsWith("\\") && _ava.endsWith(" "))
			value += ' ';

		OBJECTIDENTIFIER oid = NameUtil.KNOWN_OID.get(type);
		if (oid == null)
			oid = NameUtil.KNOWN_OID.get(type.toUpperCase());
		if (oid == null) {
			String dotted = type.regionMatches(true, 0, "OID.", 0, 4) ? type.substring(4) : type;
			if (!dotted.matches("\\d+(\\.\\d+)+"))
				throw new ParseException(_ava, "unknown attribute type \"" + type + "\"", 0);
			oid = new OBJECTIDENTIFIER(dotted);
		}

		ANY any;
		if (value.startsWith("#")) {
			byte[] der = Hex.parseHexString(value.substring(1));
			any = ASN1.Factory.generate(Run.create(new BSource(der)));
		} else {
			any = UTF8String.valueOf(unescape(value));
		}
		return new AttributeTypeAndValue(oid, any);
	}

	/**
	 * Removes surrounding quotes and resolves backslash escapes: "\," gives "," and "\c3\a4"
	 * gives the UTF-8 character of these bytes.
	 */
	private static String unescape(String _value) {
		String v = _value;
		if (v.length() >= 2 && v.charAt(0) == '"' && v.charAt(v.length() - 1) == '"')
			v = v.substring(1, v.length() - 1);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\\' && i + 1 < v.length()) {
				char n = v.charAt(i + 1);
				if (i + 2 < v.length() && isHex(n) && isHex(v.charAt(i + 2))) {
					bytes.write(Integer.parseInt(v.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					byte[] b = String.valueOf(n).getBytes(StandardCharsets.UTF_8);
					bytes.write(b, 0, b.length);
					i++;
				}
			} else {
				int cp = v.codePointAt(i);
				byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
				bytes.write(b, 0, b.length);
				i += Character.charCount(cp) - 1;
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	private static boolean isHex(char _c) {
		return Character.digit(_c, 16) >= 0;
	}
}
