/*
 * Centralizes JCA object creation on one provider name, loads X.509 and attribute certificates,
 * registers Bouncy Castle and derives stable certificate IDs. The factory methods pass PROVIDER to
 * the JCA getInstance calls, so that provider must be installed, for example through
 * registerBouncyCastleIfNotAvailable, or they fail with NoSuchProviderException. The byte-array
 * and resource overloads wrap their input in a stream, delegate to the stream versions and close
 * that stream afterwards. Certificate IDs chain from a certificate to its issuer name and serial
 * number, then through SHA-256, Base64 and character substitution.
 */
package de.drariren.csl.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collection;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AttributeCertificate;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CryptoProviderUtil {

	public static final String DEFAULT_ID_PREFIX = "id";

	private static final Logger LOG = LoggerFactory.getLogger(CryptoProviderUtil.class);

	private CryptoProviderUtil() {
	}

	/**
	 * Public and non-final, so reassigning it switches the provider for every factory method
	 * below; the value must name an installed provider.
	 */
	public static String PROVIDER = BouncyCastleProvider.PROVIDER_NAME;

	public static Signature getSignatureInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
		return Signature.getInstance(algorithm, PROVIDER);
	}

	public static MessageDigest getMessageDigestInstance(String algorithmName) throws NoSuchAlgorithmException, NoSuchProviderException {
		return MessageDigest.getInstance(algorithmName, PROVIDER);
	}

	public static CertificateFactory getCertificateFactoryInstance(String type) throws CertificateException, NoSuchProviderException {
		return CertificateFactory.getInstance(type, PROVIDER);
	}

	public static CertStore createCertStore(Collection<? extends Certificate> trustedCerts)
			throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
		CertStoreParameters certStoreParameters = new CollectionCertStoreParameters(trustedCerts);
		return CertStore.getInstance("Collection", certStoreParameters, PROVIDER);

	}

	public static KeyStore createKeyStore(String type) throws KeyStoreException, NoSuchProviderException {
		return KeyStore.getInstance(type, PROVIDER);

	}

	public static KeyStore createKeyStore() throws KeyStoreException, NoSuchProviderException {
		return createKeyStore("PKCS12");
	}

	public static X509Certificate loadCert(String file) throws IOException, CertificateException, NoSuchProviderException {
		// Resolves the path among class loader resources, not the file system.
		try (InputStream is = CryptoProviderUtil.class.getClassLoader().getResourceAsStream(file);) {
			return loadCert(is);
		}
	}

	public static X509Certificate loadCert(InputStream stream) throws IOException, CertificateException, NoSuchProviderException {
		CertificateFactory certificateFactoryInstance = getCertificateFactoryInstance("X509");
		// Reads one certificate from the stream and casts it to X509Certificate.
		return (X509Certificate) certificateFactoryInstance.generateCertificate(stream);
	}

	public static X509Certificate loadCert(byte[] cert) throws IOException, CertificateException, NoSuchProviderException {
		try (InputStream is = new ByteArrayInputStream(cert)) {
			return loadCert(is);
		}
	}

	public static AttributeCertificate loadAttributeCertificate(InputStream stream) throws IOException {
		AttributeCertificate cert = null;
		try {

			// Caps ASN.1 object length at 512 * 1024 = 524288 bytes, so an encoding declaring a
			// longer length fails with an IOException.
			try (ASN1InputStream asn1Stream = new ASN1InputStream(stream, 512 * 1024)) {
				ASN1Primitive primitive = asn1Stream.readObject();
				// Only the first ASN.1 object is read; any bytes after it are ignored.
				cert = AttributeCertificate.getInstance(primitive);
			}

		} catch (IOException e) {
			throw e;
		}
		return cert;
	}

	public static AttributeCertificate loadAttributeCertificate(byte[] attributeCert) throws IOException {
		try (InputStream is = new ByteArrayInputStream(attributeCert)) {
			return loadAttributeCertificate(is);
		}
	}

	public static boolean registerBouncyCastleIfNotAvailable() {
		// Looks up the provider by the name BC and returns true only when this call added it; the
		// active provider is logged either way.
		boolean added = false;

		Provider provider = Security.getProvider("BC");
		if (provider == null) {

			provider = new BouncyCastleProvider();
			Security.addProvider(provider);
			added = true;
			LOG.trace("Add {}", provider.getInfo());
		}
		LOG.info("Registered JCE provider: {}", provider.getInfo());

		return added;
	}

	public static String createID(Certificate certificate) {
		if (certificate instanceof X509Certificate) {
			return createID((X509Certificate) certificate);
		} else {
			// A certificate that is not X.509 gets an empty ID instead of an exception.
			return "";
		}
	}

	public static String createID(X509Certificate certificate) {
		return createID(certificate.getIssuerX500Principal(), certificate.getSerialNumber());
	}

	public static String createID(X500Principal x500Principal, BigInteger serialNumber) {
		// RFC 2253 gives one fixed string form of the issuer name, so the same issuer and serial
		// number always yield the same ID.
		return createID(x500Principal.getName("RFC2253"), serialNumber);
	}

	public static String createID(String name, BigInteger serialNumber) {
		// Example: a SHA-256 digest is 32 bytes, which Base64 encodes as 44 characters ending in
		// one '='; after substitution that becomes '~', so the ID is "id_" plus 44 characters, 47
		// in total.
		return DEFAULT_ID_PREFIX + "_" + CryptoProviderUtil.createBase64(CryptoProviderUtil.createSHA256("name=" + name + ";serialNumber=" + serialNumber))
				.replaceAll(Pattern.quote("+"), "-")
				.replaceAll(Pattern.quote("/"), "_")
				.replaceAll(Pattern.quote("="), "~");
	}

	public static byte[] createSHA256(String string) {
		// Null or empty input yields an empty array; createID never reaches this because its input
		// always starts with "name=".
		if (string == null || string.isEmpty()) {
			return new byte[0];
		}
		try {
			// Looks up the digest through the default provider list, not PROVIDER.
			return MessageDigest.getInstance("SHA256").digest(string.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// When the digest is unavailable, the raw UTF-8 bytes are returned, so the ID length
			// then grows with the input.
			return string.getBytes(StandardCharsets.UTF_8);
		}
	}

	public static String createBase64(byte[] data) {
		// Uses the standard alphabet with padding, which is why createID replaces '+', '/' and
		// '='.
		return Base64.getEncoder().encodeToString(data);
	}
}
