package de.dalrefen.common.asn1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One BER/DER element (tag, length, value) as a tree: constructed elements hold their child
 * elements, in encoding order.
 */
public class ASN1 {

	private final int tag;

	private final byte[] encoded;

	private final List<ASN1> children = new ArrayList<>();

	/**
	 * Parses the first element of the given bytes (trailing bytes are ignored).
	 *
	 * @throws IOException when the bytes are no valid encoding
	 */
	public ASN1(byte[] _encoding) throws IOException {
		this(_encoding, 0, _encoding.length);
	}

	private ASN1(byte[] _buf, int _off, int _limit) throws IOException {
		int pos = _off;
		if (pos >= _limit)
			throw new IOException("no ASN.1 element at offset " + _off);
		int first = _buf[pos++] & 0xff;
		int t = first;
		if ((first & 0x1f) == 0x1f) {
			// high tag number form: the tag value is the identifier octets as one number
			int b;
			do {
				if (pos >= _limit)
					throw new IOException("truncated tag");
				b = _buf[pos++] & 0xff;
				t = (t << 8) | b;
			} while ((b & 0x80) != 0);
		}
		this.tag = t;
		if (pos >= _limit)
			throw new IOException("truncated length");
		int lb = _buf[pos++] & 0xff;
		int contentEnd;
		if (lb == 0x80) {
			if ((first & 0x20) == 0)
				throw new IOException("indefinite length on primitive element");
			while (true) {
				if (pos + 1 < _limit && _buf[pos] == 0 && _buf[pos + 1] == 0) {
					pos += 2;
					break;
				}
				ASN1 child = new ASN1(_buf, pos, _limit);
				children.add(child);
				pos += child.encoded.length;
			}
			contentEnd = pos;
		} else {
			int len;
			if ((lb & 0x80) == 0) {
				len = lb;
			} else {
				int n = lb & 0x7f;
				if (n > 4)
					throw new IOException("length too long");
				len = 0;
				for (int i = 0; i < n; i++) {
					if (pos >= _limit)
						throw new IOException("truncated length");
					len = (len << 8) | (_buf[pos++] & 0xff);
				}
				if (len < 0)
					throw new IOException("length out of range");
			}
			contentEnd = pos + len;
			if (contentEnd > _limit || contentEnd < pos)
				throw new IOException("element exceeds input");
			if ((first & 0x20) != 0) {
				int p = pos;
				while (p < contentEnd) {
					ASN1 child = new ASN1(_buf, p, contentEnd);
					children.add(child);
					p += child.encoded.length;
				}
			}
		}
		this.encoded = Arrays.copyOfRange(_buf, _off, contentEnd);
	}

	/**
	 * The tag as written (e.g. 6 for OBJECT IDENTIFIER, 0x30 for SEQUENCE, 0xA0 for [0]).
	 */
	public Integer getDTag() {
		return tag;
	}

	public int getChildElementCount() {
		return children.size();
	}

	public List<ASN1> getChildElementList() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * The complete encoding of this element.
	 */
	public byte[] getEncoded() {
		return encoded.clone();
	}
}
