/*
 * Extends the Bouncy Castle X.509 certificate factory so that results come back wrapped, with
 * plain X.509 certificates as X509CertificateImpl. Input the parent cannot parse is retried as an
 * attribute certificate. Input first passes ASN1CertUtil's limited stream, and then one ASN.1
 * object is read and re-encoded, so both attempts see the same object.
 */
package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jcebase.ASN1CertUtil;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory;

@SuppressWarnings("deprecation")
public class CSLCertificateFactory extends CertificateFactory {

	@Override
	public Certificate engineGenerateCertificate(final InputStream inStream) throws CertificateException {
		final InputStream is;

		try {
			is = ASN1CertUtil.getLimitedASN1InputStream(inStream);
		} catch (final IOException e) {
			throw new CertificateException("stream failed pre checks: " + e.getMessage(), e);
		}

		// A null stream from the pre-check yields a null certificate rather than an exception.
		if (is == null) {
			return null;
		}
		ASN1Encodable readObject = null;
		final ByteArrayInputStream bais;
		InputStream is2;
		try {
			// Reading one object and re-encoding it keeps readObject for the fallback below and
			// hands the parent only that object's bytes.
			readObject = new ASN1StreamParser(is).readObject().toASN1Primitive();
			bais = new ByteArrayInputStream(readObject.toASN1Primitive().getEncoded());
			is2 = bais;
		} catch (final IOException e) {
			throw new CertificateException(e);
		}
		try (InputStream x509certStream = is2) {
			try {
				final Certificate certificate = super.engineGenerateCertificate(x509certStream);
				if (certificate instanceof X509Certificate) {
					return new X509CertificateImpl((X509Certificate) certificate);
				}
				return certificate;
			} catch (final CertificateException e) {
				AttributeCertificate attributeCertificate = null;
				try {
					attributeCertificate = AttributeCertificate.getInstance(readObject);
				} catch (final Exception e1) {
					throw new CertificateException(e);
				}
				return new X509AttributeCertificateImpl(attributeCertificate);
			}
		} catch (final IOException e) {
			throw new CertificateException(e);
		}
	}
}
