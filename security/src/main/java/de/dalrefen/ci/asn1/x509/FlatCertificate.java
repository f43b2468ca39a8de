package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.BITSTRING;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

/**
 * What public key and attribute certificates have in common, as shown by the certificate view
 * (flattened into labelled lines) and used by the validation.
 */
public interface FlatCertificate extends Dumpable, Flattable {

	/**
	 * @return the DER bytes exactly as parsed
	 */
	byte[] getEncoded();

	Source getSource();

	int getOffset();

	int getLength();

	byte[] getFingerprint(String _digestAlgorithm);

	String getHexedFingerprint(String _digestAlgorithm, boolean _withSpaces);

	Name getIssuer();

	Name getSubject();

	String getIssuerCommonName();

	String getSubjectCommonName();

	CertificateSerialNumber getSerialNumber();

	Date getNotBefore();

	Date getNotAfter();

	/**
	 * The certificate generation date extension if present, else notBefore.
	 */
	Date getGenerationTime();

	/**
	 * Whole days until notAfter, negative once expired.
	 *
	 * @param _ref reference date; <tt>null</tt> = now
	 */
	long remainingDaysValid(Date _ref);

	Extensions getExtensions();

	AlgorithmIdentifier getSignatureAlgorithm();

	BITSTRING getSignature();

	QLevel getQLevel();

	boolean hasCommonPKIrestrictions();

	/**
	 * The few lines shown in lists: subject, issuer, validity.
	 */
	List<Pair> getOverviewPairs(ResourceBundle _res, boolean _short);

	final class Factory {

		private Factory() {
		}

		/**
		 * Reads a public key certificate or, if the element is none, an attribute certificate.
		 * The run is advanced past the element.
		 */
		public static FlatCertificate generateCertificate(Run _run) throws ParseException {
			int start = _run.pos();
			FlatCertificate result;
			try {
				result = new Certificate(Run.create(_run.getSource(), start));
			} catch (ParseException | RuntimeException e) {
				result = new AttributeCertificate(Run.create(_run.getSource(), start));
			}
			_run.skip(start + result.getLength() - _run.pos());
			return result;
		}

		/**
		 * Parses the encoding of a JCA certificate (public key or attribute certificate).
		 */
		public static FlatCertificate forX509(java.security.cert.Certificate _certificate)
				throws ParseException, CertificateEncodingException {
			if (_certificate instanceof JCertificate)
				return ((JCertificate) _certificate).getDelegate();
			if (_certificate instanceof JX509Certificate)
				return ((JX509Certificate) _certificate).getDelegate();
			return generateCertificate(Run.create(new BSource(_certificate.getEncoded())));
		}
	}
}
