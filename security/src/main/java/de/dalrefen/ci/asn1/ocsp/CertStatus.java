/*
 * Decodes the CHOICE of an OCSP certificate status, where the context tag number selects good (0),
 * revoked (1) or unknown (2). The stored tag number drives every is* and get* accessor. Only the
 * revoked case carries data: a RevokedInfo with the revocation time and an optional reason.
 */
package de.dalrefen.ci.asn1.ocsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CRLReason;

import java.io.IOException;
import java.util.Date;

public class CertStatus extends ANY implements Dumpable {

	private int tagNo;
	private ANY any;

	public CertStatus(Run run) throws ParseException {
		super(run, true);
		final byte tag = run.get();
		if (!ASN1.Factory.isTagged(tag)) {
			throw new ParseException(this, "Tag expected", run.pos());
		}
		this.tagNo = ASN1.Factory.getTagNumber(tag);
		// Only the tag number decides which type parses the element; any number other than 0, 1 or
		// 2 throws ParseException.
		switch(tagNo) {
		case 0: this.any = new NULL(run, true); break;
		case 1: this.any = new RevokedInfo(run, true); break;
		case 2: this.any = new NULL(run, true); break;
		default: throw new ParseException(this, "Unknown tag number "+tagNo, run.pos());
		}
	}
	
	public boolean isGood() {
		return tagNo == 0;
	}
	
	public boolean isRevoked() {
		return tagNo == 1;
	}
	
	public boolean isUnknown() {
		return tagNo == 2;
	}
	
	public ANY getStatusObject() {
		return any;
	}
	
	/**
	 * Each typed getter returns null unless the status matches, so callers need neither a cast nor
	 * an instanceof check.
	 */
	public NULL getGoodInfo() {
		if (isGood()) {
			return NULL.class.cast(any);
		}
		return null;
	}
	
	public RevokedInfo getRevokedInfo() {
		if (isRevoked()) {
			return RevokedInfo.class.cast(any);
		}
		return null;
	}
	
	public NULL getUnknownInfo() {
		if (isUnknown()) {
			return NULL.class.cast(any);
		}
		return null;
	}
	
	/**
	 * Returns null unless the status is revoked; otherwise gives the Date of the RevokedInfo time.
	 */
	public Date getRevocationTime() {
		final RevokedInfo revokedInfo = getRevokedInfo();
		if (revokedInfo == null) {
			return null;
		}
		return revokedInfo.getRevocationTime().getDate();
	}
	
	public CRLReason getRevocationReason() {
		final RevokedInfo revokedInfo = getRevokedInfo();
		if (revokedInfo == null) {
			return null;
		}
		return revokedInfo.getRevocationReason();
	}
	
	/**
	 * Maps the parsed reason to the JDK enum; the result is null when the status is not revoked or
	 * when getRevocationReason returns null.
	 */
	public java.security.cert.CRLReason getJavaRevocationReason() {
		final RevokedInfo revokedInfo = getRevokedInfo();
		if (revokedInfo == null) {
			return null;
		}
		final CRLReason revocationReason = revokedInfo.getRevocationReason();
		return revocationReason == null ? null : revocationReason.getReason();
	}
	
	/**
	 * The superclass string is used only if tagNo lies outside 0 to 2, which the constructor
	 * rejects.
	 */
	@Override
	public String getValueAsString() {
		return isGood() ? "good" :
				isRevoked() ? "revoked" :
				isUnknown() ? "unknown" :
				super.getValueAsString();
	}
	
	@Override
	public String toString() {
		return "CertStatus: " + getValueAsString();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(" {");
		w.indent();
		w.newLine();
		w.write("status: ");
		w.write(getValueAsString());
		// The nested status object is printed only if it implements Dumpable.
		if (any instanceof Dumpable) {
			w.newLine();
			((Dumpable)any).dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
}
