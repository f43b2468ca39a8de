package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Value of the complete-certificate-references attribute (CAdES):
 * <pre>
 * CompleteCertificateRefs ::= SEQUENCE OF OtherCertID
 * </pre>
 */
public class CompleteCertificateRefs extends ANY implements Dumpable {

	private final List<OtherCertID> certRefs = new ArrayList<OtherCertID>();

	/**
	 * @param _implicit <tt>true</tt> when the SEQUENCE tag is replaced by another tag
	 */
	public CompleteCertificateRefs(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit);
		byte tag = _run.next();
		if (!_implicit && tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		while (_run.pos() < end) {
			certRefs.add(new OtherCertID(_run));
		}
	}

	public List<OtherCertID> getCertRefs() {
		return certRefs;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		ANY.writeClassName(this, _w);
		_w.write(' ');
		_w.write('{');
		_w.indent();
		for (OtherCertID ref : certRefs) {
			_w.newLine();
			_w.write(ref.getOtherCertHash() + (ref.getIssuerSerial() != null ? " " + ref.getIssuerSerial().getSerialnumber() : ""));
		}
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
