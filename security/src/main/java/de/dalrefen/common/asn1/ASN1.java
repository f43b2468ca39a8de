package de.dalrefen.common.asn1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

/**
 * One BER/DER element (tag, length, value) as a tree, read by BouncyCastle: a SEQUENCE or SET
 * holds its child elements, in encoding order.
 */
public class ASN1 {

	private final byte[] encoded;

	private final List<ASN1> children = new ArrayList<>();

	/**
	 * Parses the first element of the given bytes (trailing bytes are ignored).
	 *
	 * @throws IOException when the bytes are no valid encoding
	 */
	public ASN1(byte[] _encoding) throws IOException {
		this(read(_encoding));
	}

	private ASN1(ASN1Primitive _element) throws IOException {
		this.encoded = _element.getEncoded();
		if (_element instanceof ASN1Sequence || _element instanceof ASN1Set) {
			for (Object child : (Iterable<?>) _element)
				children.add(new ASN1(((ASN1Encodable) child).toASN1Primitive()));
		}
	}

	private static ASN1Primitive read(byte[] _encoding) throws IOException {
		try (ASN1InputStream in = new ASN1InputStream(_encoding)) {
			ASN1Primitive element = in.readObject();
			if (element == null)
				throw new IOException("no ASN.1 element");
			return element;
		}
	}

	/**
	 * The tag as written (e.g. 6 for OBJECT IDENTIFIER, 0x30 for SEQUENCE, 0xA0 for [0]).
	 */
	public Integer getDTag() {
		return encoded[0] & 0xff;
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
