package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

import de.dalrefen.ecard.client.Messages;

import java.awt.Image;
import java.net.URI;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One of the standard images for the visible PDF signature. The resource key names the image:
 * "&lt;key&gt;" is its display name and "&lt;key&gt;.uri" its location (a class path resource or
 * a URI).
 */
public class PDFStdImage {

	private static final Logger LOG = LogManager.getLogger(PDFStdImage.class);

	private final String name;
	private URI uri;
	private Image image;

	public PDFStdImage(String resourceKey) {
		this.name = Messages.getString(resourceKey);
		String location = Messages.getResource(resourceKey + ".uri");
		try {
			if (location != null) {
				URL url = PDFStdImage.class.getResource(location.startsWith("/") ? location : "/" + location);
				uri = (url != null) ? url.toURI() : URI.create(location);
				image = ImageIO.read(uri.toURL());
			}
		} catch (Exception e) {
			LOG.debug("standard image {} not readable: {}", resourceKey, e.getMessage());
		}
	}

	public String getName() {
		return name;
	}

	public URI getUri() {
		return uri;
	}

	public Image getImage() {
		return image;
	}

	@Override
	public String toString() {
		return name;
	}
}
