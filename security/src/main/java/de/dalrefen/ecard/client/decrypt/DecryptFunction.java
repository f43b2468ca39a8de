/*
 * Decrypts CMS enveloped-data files into plain files, either for a certificate holder with a
 * private key or for a password. Both public methods stream the input file through a Bouncy Castle
 * parser and pick the matching recipient entry. They then copy the decrypted content stream to the
 * output file in fixed-size chunks, with getRecipient supplying the key-based recipient for the
 * certificate path.
 */
package de.dalrefen.ecard.client.decrypt;

import de.dalrefen.gov2.jca_provider.eccipher.OCFECDHKeyAgreementSpi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.PasswordRecipientId;
import org.bouncycastle.cms.Recipient;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceKeyAgreeRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JcePasswordEnvelopedRecipient;
import org.bouncycastle.operator.OperatorException;

public class DecryptFunction {
	private static final Logger LOG = LogManager.getLogger(DecryptFunction.class);

	/**
	 * Chunk size for copying decrypted content; each read moves at most this many bytes to the
	 * output.
	 */
	public static final int BUFFER_SIZE = 8192;

	private DecryptFunction() {
		throw new IllegalStateException("Utility class");
	}

	public static void certificateDecryption(Key key, X509Certificate certificate, File inputFile, File decryptedFile)
			throws Exception {
		LOG.info("");

		// The output file is opened, and so created or truncated, before parsing starts, so a
		// failure leaves it empty or partly written; try-with-resources closes both streams either
		// way.
		try (InputStream inputStream = new FileInputStream(inputFile);
				OutputStream outputStream = new FileOutputStream(decryptedFile);) {
			CMSEnvelopedDataParser ep = new CMSEnvelopedDataParser(inputStream);
			RecipientInformationStore recipients = ep.getRecipientInfos();

			// RSA
			RecipientInformation recipientInformation = recipients
					.get(new JceKeyTransRecipientId(certificate));

			// ECC
			if (recipientInformation == null) {
				recipientInformation = recipients
						.get(new JceKeyAgreeRecipientId(certificate));

			}
			// Neither lookup matched, so the file has no entry for this certificate; this is
			// raised as a CMSException with an OperatorException as cause.
			if (recipientInformation == null) {
				OperatorException ex = new OperatorException("recipientInformation not found");
				throw new CMSException("recipientInformation not found", ex);
			}
			// key must be a PrivateKey, otherwise this cast throws ClassCastException.
			Recipient recipient = getRecipient((PrivateKey) key, certificate);

			CMSTypedStream recData = recipientInformation.getContentStream(recipient);
			InputStream cmsInStream = recData.getContentStream();

			byte[] buffer = new byte[BUFFER_SIZE];
			int readBytes = 0;
			// Copies until read returns a value that is not positive; for example a 20000-byte
			// payload is written as 8192, 8192 and 3616 bytes.
			while ((readBytes = cmsInStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, readBytes);
			}
			outputStream.flush();
		}
	}

	/**
	 * Decrypts a CMS enveloped-data file that was encrypted for a password (password recipient).
	 *
	 * @param password the password
	 * @param inputFile encrypted file
	 * @param decryptedFile file to write
	 * @throws Exception if the file has no password recipient or the password is wrong
	 */
	public static void passwordDecryption(char[] password, File inputFile, File decryptedFile) throws Exception {
		LOG.info("");

		try (InputStream inputStream = new FileInputStream(inputFile);
				OutputStream outputStream = new FileOutputStream(decryptedFile);) {
			CMSEnvelopedDataParser ep = new CMSEnvelopedDataParser(inputStream);
			// Only a password recipient entry is used; key-based entries in the same file are
			// ignored.
			RecipientInformation recipientInformation = ep.getRecipientInfos().get(new PasswordRecipientId());
			if (recipientInformation == null) {
				OperatorException ex = new OperatorException("recipientInformation not found");
				throw new CMSException("recipientInformation not found", ex);
			}
			CMSTypedStream recData = recipientInformation
					.getContentStream(new JcePasswordEnvelopedRecipient(password).setProvider("BC"));
			InputStream cmsInStream = recData.getContentStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int readBytes = 0;
			while ((readBytes = cmsInStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, readBytes);
			}
			outputStream.flush();
		}
	}

	/**
	 * Recipient creation for the key and certificate is delegated to OCFECDHKeyAgreementSpi, and
	 * certificateDecryption uses the result for whichever entry it matched.
	 */
	public static Recipient getRecipient(PrivateKey privKey, X509Certificate recipeintCerts) throws Exception {
	    LOG.info("");

		return OCFECDHKeyAgreementSpi.createRecipient(privKey, recipeintCerts);
	}

}
