package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.ci.asn1.x509.Version;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Objects of this class represent the body of a certificate revocation list
 * (CRL).
 *
 * <blockquote><pre>
 * TBSCertList  ::=  SEQUENCE  {
 *      version                 Version OPTIONAL,
 *                                   -- if present, MUST be v2
 *      signature               AlgorithmIdentifier,
 *      issuer                  Name,
 *      thisUpdate              Time,
 *      nextUpdate              Time OPTIONAL,
 *      revokedCertificates     SEQUENCE OF SEQUENCE  {
 *           userCertificate         CertificateSerialNumber,
 *           revocationDate          Time,
 *           crlEntryExtensions      Extensions OPTIONAL
 *                                         -- if present, version MUST be v2
 *                                }  OPTIONAL,
 *      crlExtensions           [0]  EXPLICIT Extensions OPTIONAL
 *                                        -- if present, version MUST be v2
 *                                }
 * </pre></blockquote>
 *
 * @ee ASN1_RFC5280.description
 */
public class TBSCertList extends ANY implements Dumpable, Flattable {

	/**
	 * version number of the list
	 */
	Version version;

	/**
	 * issuer's signature algorithm, must match delivered signature algorithm
	 */
	AlgorithmIdentifier signature;

	/**
	 * The name of the issuer of the list
	 */
	Name issuer;

	/**
	 * The time the list was issued
	 */
	Time thisUpdate;

	/**
	 * The time the next issue of the list is expected, but the issuer reserves
	 * the right to issue a new list before that time
	 */
	Time nextUpdate;

	/**
	 * The list of all revoked certificates, or null if the list contains no
	 * such sequence.
	 */
	List<RevokedCertificate> revokedCertificates;

	/**
	 * Extensions (with X.509v2). Extensions to the list (as a whole). Mostly
	 * about the issuer.
	 */
	Extensions crlExtensions;

	/**
	 * Parses a DER SEQUENCE. Everything after thisUpdate is optional, so parsing stops as soon as
	 * the position reaches the end of the sequence.
	 */
	public TBSCertList(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)+" expected at index "+_run.pos(), _run.pos());
		}
		// Turns the length into an absolute index just past the sequence. For example, a length of
		// 300 read with the position at 4 gives 304.
		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		// get() only peeks at the tag; next() consumes it. The element parser then reads the tag
		// itself.
		tag = _run.get();
		if (tag == ASN1.INTEGER) {
			this.version = new Version(_run);
		} else {
			// When the version is absent, v1 is meant, which is encoded as 0. The field is
			// therefore never null after parsing.
			this.version = new Version((byte)0);
		}
		this.signature = new AlgorithmIdentifier(_run);
		this.issuer = new Name(_run);
		thisUpdate = Time.Factory.generate(_run);
		if (_run.pos() >= end) return;
		tag = _run.get();
		// UTCTime (0x17) or GeneralizedTime (0x18). This is the only way to tell the optional
		// nextUpdate apart from the revokedCertificates SEQUENCE that may follow.
		if (tag == ASN1.UTC_TIME || tag == ASN1.GENERALIZED_TIME) {
			this.nextUpdate = Time.Factory.generate(_run);
			if (_run.pos() >= end) return;
			tag = _run.get();
		}
		if (_run.pos() >= end) return;
		// The list is created only when the SEQUENCE is present. An empty SEQUENCE gives an empty
		// list, and an absent one leaves it null.
		if (tag == ASN1.SEQUENCE) {
			_run.next();
			// rcEnd is absolute, like end above. Each RevokedCertificate must advance the
			// position, or the loop never ends.
			int rcEnd = _run.readLength();
			rcEnd += _run.pos();
			this.revokedCertificates = new ArrayList<RevokedCertificate>();
			while (_run.pos() < rcEnd) {
				RevokedCertificate rc = new RevokedCertificate(_run);
				revokedCertificates.add(rc);
			}
		}
		tag = _run.get();
		if (ASN1.Factory.isTagged(tag)) {
			// A low nibble of zero selects context tag [0], which holds crlExtensions. Other
			// tagged values are not parsed.
			if ((tag & 0x0f) == 0) {
				// The tagging is EXPLICIT, so the [0] header is consumed here and Extensions then
				// reads its own inner SEQUENCE.
				_run.next();
				_run.readLength();
				/*
				 * here come the extensions
				 */
				this.crlExtensions = new Extensions(_run);
			}
		}
	}

	public Version getVersion() {
		return version;
	}

	public Name getIssuer() {
		return issuer;
	}

	public Time getThisUpdate() {
		return thisUpdate;
	}

	public Time getNextUpdate() {
		return nextUpdate;
	}

	public List<RevokedCertificate> getRevokedCertificates() {
		return revokedCertificates;
	}

	public Extensions getCrlExtensions() {
		return crlExtensions;
	}

	/**
	 * Version, signature, issuer and thisUpdate are always written. The optional parts appear only
	 * when present, and an empty revoked list is omitted like a null one.
	 */
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write(getVersion().toString());
		w.newLine();
		getSignature().dump(w);
		w.newLine();
		getIssuer().dump(w);
		w.newLine();
		w.write("thisUpdate: " + getThisUpdate().toString());
		w.newLine();
		if (getNextUpdate() != null) {
			w.write("nextUpdate: " + getNextUpdate().toString());
			w.newLine();
		}
		if (getRevokedCertificates() != null && !getRevokedCertificates().isEmpty()) {
			w.write("RevokedCertificates {");
			w.indent();
			for (RevokedCertificate rc : getRevokedCertificates()) {
				w.newLine();
				rc.dump(w);
			}
			w.outdent();
			w.newLine();
			w.write('}');
		}
		if (getCrlExtensions() != null) {
			w.newLine();
			getCrlExtensions().dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> pairs = new ArrayList<>();
		// The type label is always "CRL". Version and thisUpdate are never null after a successful
		// parse.
		pairs.add(new Flattable.Pair(res.getString("general.type"), "CRL"));
		pairs.add(new Flattable.Pair(res.getString("general.version"), version.getValue().toString()));
		pairs.add(new Flattable.Pair(res.getString("general.signaturealgorithm"), signature.getAlgorithmName()));
		DateFormat sdf = FlattableUtil.newDateFormat(res, _short);
		pairs.add(new Flattable.Pair(res.getString("general.thisUpdate"), sdf.format(thisUpdate.getDate())));
		if (getNextUpdate() != null) {
			pairs.add(new Flattable.Pair(res.getString("general.nextUpdate"), sdf.format(getNextUpdate().getDate())));
		}
		if (getRevokedCertificates() != null && !getRevokedCertificates().isEmpty()) {
			// A Pair with null key and value serves as a blank separator before the revoked
			// entries and after each one.
			pairs.add(new Flattable.Pair(null, null));
			pairs.add(new Flattable.Pair(res.getString("revokedCertificates"), null));
			for (RevokedCertificate rc : getRevokedCertificates()) {
				pairs.addAll(rc.flatten(res, _short));
				pairs.add(new Flattable.Pair(null, null));
			}
		}
		if (getCrlExtensions() != null) {
			pairs.addAll(getCrlExtensions().flatten(res, _short));
		}
		return pairs;
	}

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

}
