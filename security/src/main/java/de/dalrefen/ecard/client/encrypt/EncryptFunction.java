package de.dalrefen.ecard.client.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.List;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcePasswordRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Encrypts a file into CMS enveloped data (AES-256): for every recipient certificate (RSA key
 * transport, EC key agreement) or for a password. The decrypt process reads it back.
 */
public final class EncryptFunction {

	private static final int BUFFER_SIZE = 8192;

	private EncryptFunction() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Encrypts the file for the recipients.
	 *
	 * @param recipients recipient certificates, at least one
	 * @param inputFile file to encrypt
	 * @param encryptedFile file to write
	 * @throws Exception if a certificate cannot be used or the files cannot be read or written
	 */
	public static void certificateEncryption(List<X509Certificate> recipients, File inputFile, File encryptedFile)
			throws Exception {
		if (recipients == null || recipients.isEmpty()) {
			throw new IllegalArgumentException("no recipient certificate");
		}
		registerBC();
		CMSEnvelopedDataStreamGenerator generator = new CMSEnvelopedDataStreamGenerator();
		for (X509Certificate certificate : recipients) {
			if (certificate.getPublicKey() instanceof ECPublicKey) {
				KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", BouncyCastleProvider.PROVIDER_NAME);
				kpg.initialize(((ECPublicKey) certificate.getPublicKey()).getParams());
				KeyPair ephemeral = kpg.generateKeyPair();
				generator.addRecipientInfoGenerator(new JceKeyAgreeRecipientInfoGenerator(CMSAlgorithm.ECDH_SHA256KDF,
						ephemeral.getPrivate(), ephemeral.getPublic(), CMSAlgorithm.AES256_WRAP)
								.addRecipient(certificate).setProvider(BouncyCastleProvider.PROVIDER_NAME));
			} else {
				generator.addRecipientInfoGenerator(
						new JceKeyTransRecipientInfoGenerator(certificate).setProvider(BouncyCastleProvider.PROVIDER_NAME));
			}
		}
		write(generator, inputFile, encryptedFile);
	}

	/**
	 * Encrypts the file for a password (PBKDF2 with HMAC-SHA256).
	 *
	 * @param password the password
	 * @param inputFile file to encrypt
	 * @param encryptedFile file to write
	 * @throws Exception if the files cannot be read or written
	 */
	public static void passwordEncryption(char[] password, File inputFile, File encryptedFile) throws Exception {
		registerBC();
		CMSEnvelopedDataStreamGenerator generator = new CMSEnvelopedDataStreamGenerator();
		generator.addRecipientInfoGenerator(new JcePasswordRecipientInfoGenerator(CMSAlgorithm.AES256_CBC, password)
				.setProvider(BouncyCastleProvider.PROVIDER_NAME)
				.setPRF(org.bouncycastle.cms.PasswordRecipient.PRF.HMacSHA256));
		write(generator, inputFile, encryptedFile);
	}

	private static void write(CMSEnvelopedDataStreamGenerator generator, File inputFile, File encryptedFile)
			throws Exception {
		try (InputStream in = new FileInputStream(inputFile);
				OutputStream fileOut = new FileOutputStream(encryptedFile);
				OutputStream cmsOut = generator.open(fileOut, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC)
						.setProvider(BouncyCastleProvider.PROVIDER_NAME).build())) {
			byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) > 0) {
				cmsOut.write(buffer, 0, read);
			}
		}
	}

	private static void registerBC() {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}
}
