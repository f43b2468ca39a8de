package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;
import de.dalrefen.ci.asn1.x509.Certificate;

import java.io.IOException;
import java.util.List;

/**
 * Value of the certificate-values attribute (CAdES):
 * <pre>
 * CertificateValues ::= SEQUENCE OF Certificate
 * </pre>
 */
public class CertificateValues extends AbstractSequenceOf<Certificate> {

	/**
	 * @param _implicit <tt>true</tt> when the SEQUENCE tag is replaced by another tag
	 */
	public CertificateValues(Run _run, boolean _implicit) throws ParseException {
		super(_run, _implicit, Certificate::new);
	}

	public List<Certificate> getCertificates() {
		return elements;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		SequenceOf.dump(this, _w, elements, Certificate::dump);
	}
}
