/*
 * Base for public keys built over an already parsed SubjectPublicKeyInfo. It positions itself at
 * the key info's source and offset and keeps the key info. It passes algorithm, format and
 * encoding requests on to that key info. Subclasses parse the key material in initialize and must
 * define equals, hashCode and toString.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.security.PublicKey;

public abstract class AbstractFlattableDumpablePublicKey extends ANY implements PublicKey, Flattable,
		Dumpable {

	private static final long serialVersionUID = 7536026132019205058L;

	protected SubjectPublicKeyInfo subjectPublicKeyInfo;

	protected AbstractFlattableDumpablePublicKey(SubjectPublicKeyInfo keyInfo) throws ParseException {
		super(keyInfo.getSource(), keyInfo.getOffset(), false);
		// subjectPublicKeyInfo must be assigned before initialize, which may read it.
		subjectPublicKeyInfo = keyInfo;
		// initialize runs inside this constructor, before the subclass constructor body and its
		// field initializers, so a value it stores in a subclass field that has an initializer is
		// overwritten afterwards.
		initialize();
	}

	protected abstract void initialize() throws ParseException;

	@Override
	public final String getAlgorithm() {
		return subjectPublicKeyInfo.getAlgorithm();
	}

	@Override
	public final String getFormat() {
		return subjectPublicKeyInfo.getFormat();
	}

	@Override
	public final byte[] getEncoded() {
		return subjectPublicKeyInfo.getEncoded();
	}

	@Override
	public abstract boolean equals(Object other);

	@Override
	public abstract int hashCode();

	@Override
	public abstract String toString();

}
