package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;

/** <pre>
 *
 * TBSCertificate ::= SEQUENCE {
 *				version          [0]  EXPLICIT Version DEFAULT v1,
 *				serialNumber         CertificateSerialNumber,
 *				signature            AlgorithmIdentifier,
 *				issuer               Name,
 *				validity             Validity,
 *				subject              Name,
 *				subjectPublicKeyInfo SubjectPublicKeyInfo,
 *				issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *				                     -- If present, version MUST be v2 or v3
 *				subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *				                     -- If present, version MUST be v2 or v3
 *				extensions      [3]  EXPLICIT Extensions OPTIONAL
 *				                     -- If present, version MUST be v3
 * }
 * </pre>
 */
public class TBSCertificate extends ANY implements Dumpable {

	Version version;

	CertificateSerialNumber serialNumber;

	AlgorithmIdentifier signature;

	Name issuer;

	Validity validity;

	Name subject;

	SubjectPublicKeyInfo subjectPublicKeyInfo;

	UniqueIdentifier issuerUniqueID;

	UniqueIdentifier subjectUniqueID;

	Extensions extensions;

	public TBSCertificate(Run _run) throws ParseException {
		super(_run, false);

		byte tag = _run.next();
		// SEQUENCE, constructed
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}

		// Relative length turned into an absolute end offset; the optional-field loop stops there.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		// version explicitly tagged with context specific tag 0
		tag = _run.get();
		// Only the low four bits are compared, so [0] as 0xA0 gives 0; the wrapper tag and length
		// are skipped and Version parses the inner INTEGER.
		if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 0) {
			// tag is valid
			// remove version tag and length
			_run.next();
			_run.readLength();

			// decode version
			this.version = new Version(_run);
		} else {
			// set default version 1
			this.version = new Version((byte) 0x00);
		}
		// serialNumber
		this.serialNumber = new CertificateSerialNumber(_run);
		// signature Algorithm ID
		this.signature = new AlgorithmIdentifier(_run);
		// issuer
		this.issuer = new Name(_run);
		// validity
		this.validity = new Validity(_run);
		// subject
		this.subject = new Name(_run);
		// subjectPublicKeyInfo
		this.subjectPublicKeyInfo = new SubjectPublicKeyInfo(_run);
		// optional tagged elements

		while (_run.pos() < end) {
			tag = _run.get();

			// Implicit [1] and [2] replace the BIT STRING tag, so UniqueIdentifier consumes the
			// tag itself with implicit true.
			if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 1) {
				// issuerUniqueID
				this.issuerUniqueID = new UniqueIdentifier(_run, true);
			} else
				if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 2) {
					// subjectUniqueID
					this.subjectUniqueID = new UniqueIdentifier(_run, true);
				} else
					if (ASN1.Factory.isTagged(tag) && (tag & 0x0F) == 3) {
						// extensions
						// remove optional tag and length
						_run.next();
						_run.readLength();

						// decode Extensions
						this.extensions = new Extensions(_run);
					} else {
						throw new ParseException(this, "tag " + ASN1.Factory.toString(tag) + " is unexpected at index " + _run.pos(), _run.pos());
					}
		}
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		// version is never null here, since a missing field defaults to v1, encoded as 0.
		w.write(this.version.toString());
		w.newLine();

		w.write(this.serialNumber.toString());
		w.newLine();

		this.signature.dump(w);
		w.newLine();

		this.issuer.dump(w);
		w.newLine();

		this.validity.dump(w);
		w.newLine();

		this.subject.dump(w);
		w.newLine();

		this.subjectPublicKeyInfo.dump(w);
		w.newLine();

		// Optional fields are printed only when present.
		if (this.issuerUniqueID != null) {
			w.write(this.issuerUniqueID.toString());
			w.newLine();
		}

		if (this.subjectUniqueID != null) {
			w.write(this.subjectUniqueID.toString());
			w.newLine();
		}

		if (this.extensions != null) {
			this.extensions.dump(w);
		}

		w.outdent();
		w.newLine();
		w.write('}');
	}

	public Extensions getExtensions() {
		return this.extensions;
	}

	public Name getIssuer() {
		return this.issuer;
	}

	public UniqueIdentifier getIssuerUniqueID() {
		return this.issuerUniqueID;
	}

	public CertificateSerialNumber getSerialNumber() {
		return this.serialNumber;
	}

	public AlgorithmIdentifier getSignature() {
		return this.signature;
	}

	public Name getSubject() {
		return this.subject;
	}

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return this.subjectPublicKeyInfo;
	}

	public UniqueIdentifier getSubjectUniqueID() {
		return this.subjectUniqueID;
	}

	public Validity getValidity() {
		return this.validity;
	}

	public Version getVersion() {
		return this.version;
	}

}
