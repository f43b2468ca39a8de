package de.dalrefen.ecard.client.model;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * A file with its SHA-256 digest (set once it is known) and whether it is an encrypted PDF.
 */
public class HashedFile extends File {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger(HashedFile.class);

	private byte[] digest;
	private transient Boolean pdfEncrypted;

	public HashedFile(File file) {
		super(file.getAbsolutePath());
	}

	public HashedFile(File file, byte[] digest) {
		this(file);
		this.digest = digest;
	}

	public byte[] getDigest() {
		return digest;
	}

	public void setDigest(byte[] digest) {
		this.digest = digest;
	}

	/**
	 * @return true for a PDF that is encrypted (with or without a password to open it); false for
	 *         any other file and for a file that cannot be read as PDF
	 */
	public boolean isPdfEncrypted() {
		if (pdfEncrypted == null) {
			pdfEncrypted = Boolean.FALSE;
			if (isFile() && getName().toLowerCase().endsWith(".pdf")) {
				try (PDDocument doc = PDDocument.load(this)) {
					pdfEncrypted = doc.isEncrypted();
				} catch (InvalidPasswordException e) {
					pdfEncrypted = Boolean.TRUE;
				} catch (IOException e) {
					LOG.debug("not readable as PDF: {}", getAbsolutePath(), e);
				}
			}
		}
		return pdfEncrypted;
	}
}
