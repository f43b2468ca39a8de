/*
 * Parses an attribute-certificate Holder SEQUENCE from a Run, keeping the base certificate ID and
 * the entity name and reading past any object digest info without keeping it. The constructor
 * loops over context-tagged members up to an absolute end offset, so members may come in any order
 * and a repeated tag overwrites the earlier value. The name and display methods prefer the entity
 * name and fall back to the issuer/serial, while certificate matching uses only the issuer/serial.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Holder of an attribute certificate (RFC 3281):
 * <pre>
 * Holder ::= SEQUENCE {
 *   baseCertificateID  [0] IssuerSerial OPTIONAL,
 *   entityName         [1] GeneralNames OPTIONAL,
 *   objectDigestInfo   [2] ObjectDigestInfo OPTIONAL }
 * </pre>
 */
public class Holder extends ANY implements Dumpable, Subject {

	private IssuerSerial baseCertificateID;

	private GeneralNames entityName;

	public Holder(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		// The end is absolute: the content length plus the position just after the length octets,
		// e.g. length 20 read up to position 6 gives end 26.
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			// The tag is only looked at here. The member constructor, given true for the tagged
			// form, reads it itself.
			tag = _run.get();
			if (ASN1.Factory.isTaggedAs(tag, 0)) {
				baseCertificateID = new IssuerSerial(_run, true);
			} else if (ASN1.Factory.isTaggedAs(tag, 1)) {
				entityName = new GeneralNames(_run, true);
			} else if (ASN1.Factory.isTaggedAs(tag, 2)) {
				// objectDigestInfo: not used to identify the holder here
				new ObjectDigestInfo(_run, true);
			} else {
				// Any tag other than [0], [1] or [2] stops parsing, universal tags included.
				throw new ParseException(this, "unexpected tag " + ASN1.Factory.toString(tag) + " at index " + _run.pos(), _run.pos());
			}
		}
	}

	public IssuerSerial getIssuerSerial() {
		return baseCertificateID;
	}

	public GeneralNames getEntityName() {
		return entityName;
	}

	@Override
	public String getDisplayName() {
		// When both are present the entity name wins; null when neither was encoded.
		if (entityName != null)
			return entityName.getDisplayName();
		if (baseCertificateID != null)
			return baseCertificateID.getDisplayName();
		return null;
	}

	/**
	 * True when the base certificate ID names the given certificate (issuer and serial).
	 */
	@Override
	public boolean matches(FlatCertificate _certificate) {
		// A holder given only by entity name never matches, even if the names agree.
		return baseCertificateID != null && baseCertificateID.matches(_certificate);
	}

	@Override
	public Name getName() {
		// The entity name is used only when it yields a Name; otherwise the issuer/serial's name
		// is tried.
		if (entityName != null && entityName.getName() != null)
			return entityName.getName();
		if (baseCertificateID != null)
			return baseCertificateID.getName();
		return null;
	}

	@Override
	public List<Pair> flatten(ResourceBundle _res, boolean _short) {
		// Entity name pairs come first, then issuer/serial pairs; the list is empty when neither
		// was encoded.
		List<Pair> result = new ArrayList<Pair>();
		if (entityName != null)
			result.addAll(entityName.flatten(_res, _short));
		if (baseCertificateID != null)
			result.addAll(baseCertificateID.flatten(_res, _short));
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		// Dump order is issuer/serial first, the reverse of flatten.
		ANY.writeClassName(this, _w);
		_w.write(" {");
		_w.indent();
		if (baseCertificateID != null) {
			_w.newLine();
			baseCertificateID.dump(_w);
		}
		if (entityName != null) {
			_w.newLine();
			entityName.dump(_w);
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
