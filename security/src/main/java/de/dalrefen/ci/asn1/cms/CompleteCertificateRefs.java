package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;

import java.io.IOException;
import java.util.List;

/**
 * Value of the complete-certificate-references attribute (CAdES):
 * <pre>
 * CompleteCertificateRefs ::= SEQUENCE OF OtherCertID
 * </pre>
 */
public class CompleteCertificateRefs extends AbstractSequenceOf<OtherCertID> {

	/**
	 * @param _implicit <tt>true</tt> when the SEQUENCE tag is replaced by another tag
	 */
	public CompleteCertificateRefs(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit, OtherCertID::new);
	}

	public List<OtherCertID> getCertRefs() {
		return elements;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		SequenceOf.dump(this, _w, elements, (ref, w) -> w.write(ref.getOtherCertHash()
				+ (ref.getIssuerSerial() != null ? " " + ref.getIssuerSerial().getSerialnumber() : "")));
	}
}
