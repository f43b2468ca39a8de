/*
 * Holds a user-chosen signature image that comes either from a local file or from a URI fetched
 * over HTTP, keeping the decoded image, the file and the URI side by side. exists() decides
 * whether the image is usable. The getters clear the file and the image whenever exists() reports
 * false, so a file deleted from disk later makes them return null. setImageFile also sets the URI
 * from the file, while setUri drops any file.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

import de.drariren.csl.SignerValidationProcessor;
import de.drariren.csl.transport.HttpClient;
import de.drariren.csl.transport.HttpHeader;
import de.drariren.csl.transport.HttpResponse;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.imageio.ImageIO;
import javax.ws.rs.ServerErrorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PDFUserImage {

	private static final Logger LOG = LogManager.getLogger(PDFUserImage.class);

	private URI uri;
	private File imageFile = null;
	private Image image = null;

	/**
	 * Datei vorhanden
	 *
	 * @return true, wenn vorhanden
	 */
	public boolean exists() {
		if (imageFile != null) {
			return imageFile.exists();
		}

		// Without a file, a URI counts as present only if setUri managed to decode an image from
		// it.
		if (uri != null) {
			return image != null;
		}
		return false;
	}

	/**
	 * @return the imageFile
	 */
	public File getImageFile() {
		if (!exists()) {
			imageFile = null;
			image = null;
		}
		return imageFile;
	}

	/**
	 * @param file
	 *            the imageFile to set
	 */
	public void setImageFile(File file) {
		this.imageFile = file;
		try {
			if (!exists()) {
				imageFile = null;
				image = null;
			} else {
				image = ImageIO.read(imageFile);
				// Keeps the URI in step with the file, so getUri reports where a file-based image
				// came from.
				uri = imageFile.toURI();
			}
		} catch (IOException e) {
			LOG.error("", e);
			imageFile = null;
			image = null;
		}
	}

	/**
	 * @return the image
	 */
	public Image getImage() {
		if (!exists()) {
			imageFile = null;
			image = null;
		}
		return image;
	}

	/**
	 * @return the uri
	 */
	public URI getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(URI uri) {
		try {
			this.uri = uri;
			imageFile = null;
			image = null;

			HttpClient httpClient = SignerValidationProcessor.getInstance().getHttpClient();
			HttpResponse response = httpClient.get(uri, new HttpHeader[0]);

			// ImageIO.read returns null when no reader can decode the content. In that case, as on
			// a failed request, the URI stays set while the image stays null, so exists() reports
			// false.
			image = ImageIO.read(response.getContent());
		} catch (ServerErrorException | IOException e) {
			LOG.error("", e);
		}
	}

}
