/*
 * Parses one revoked-certificate entry of a CRL: a SEQUENCE of serial number, revocation time and
 * optional entry extensions. The entry can then be dumped as text, turned into labelled pairs,
 * returned as raw bytes, or ordered by revocation date.
 */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.Time;
import de.dalrefen.ci.asn1.x509.CertificateSerialNumber;
import de.dalrefen.ci.asn1.x509.Extensions;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class RevokedCertificate extends ANY implements Dumpable, Flattable, Comparable<RevokedCertificate> {

	CertificateSerialNumber userCertificate;
	Time revocationDate;
	Extensions crlEntryExtensions;
	
	/**
	 * @param _run run to parse
	 */
	public RevokedCertificate(Run _run) throws ParseException {
		super(_run, false);
		byte tag = _run.next(); // type and tag
		if (tag != ASN1.SEQUENCE)
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());

		int end = _run.readLength();
		end += _run.pos();
		setEnd(end);

		this.userCertificate = new CertificateSerialNumber(_run);

		this.revocationDate = Time.Factory.generate(_run);
		
		// Extensions are parsed only if bytes remain before the SEQUENCE end; otherwise the field
		// stays null, which dump and flatten both check for.
		if (_run.pos() >= end)
			return;
		this.crlEntryExtensions = new Extensions(_run);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dalrefen.ci.asn1.Dumpable#dump(de.dalrefen.ci.asn1.DumpWriter)
	 */
	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		w.write("userCertificate: " + getUserCertificateSerialNumbner().getValueAsHexedString());
		w.newLine();
		w.write(" revocationDate: " + getRevocationDate().toString());
		if(getCRLEntryExtensions() != null) {
			w.newLine();
			getCRLEntryExtensions().dump(w);
		}
		w.outdent();
		w.newLine();
		w.write('}');
	}
	
	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> l = new ArrayList<Flattable.Pair>();

		DateFormat sdf = FlattableUtil.newDateFormat(res, _short);
		// The serial number in hex, the bundle's binder text and the formatted date together form
		// one pair; any extension pairs follow it.
		l.add(new Flattable.Pair(res.getString("certificate"), getUserCertificateSerialNumbner().getValueAsHexedString() + res.getString("revokedCertificate.binder") + sdf.format(getRevocationDate().getDate())));
		
		if(getCRLEntryExtensions() != null) {
			l.addAll(getCRLEntryExtensions().flatten(res, _short));
		}
		return l;
	}

	public INTEGER getUserCertificateSerialNumbner() {
		return userCertificate;
	}
	
	public Time getRevocationDate() {
		return revocationDate;
	}

	public Extensions getCRLEntryExtensions() {
		return crlEntryExtensions;
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(RevokedCertificate _o) {
		// Orders by revocation date alone, so two entries with equal dates compare as 0 whatever
		// their serial numbers.
		return revocationDate.getDate().compareTo(_o.getRevocationDate().getDate());
	}
	
	/**
	 * @return the entire BER encoded entry
	 */
	@Override
	public byte[] getEncoded() {
		// Re-reads the entry's bytes from the source, starting at its offset and taking its
		// recorded length.
		Run run = Run.create(getSource(), getOffset());
		return run.next(getLength());
	}
}
