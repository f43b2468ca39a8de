package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.Messages;

import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the icons named in the message bundles from the classpath folder /resources/ and builds
 * multi-resolution icons from them, so that they look sharp on scaled displays too.
 */
public final class IconScalingUtils
{
	private static final Logger LOG = LogManager.getLogger(IconScalingUtils.class);

	/** Folder of the images on the classpath. */
	public static final String RESOURCES = "/resources/";

	private IconScalingUtils()
	{
	}

	/**
	 * Loads an image file of the resources folder.
	 *
	 * @return the image, or null if the file is not on the classpath
	 */
	private static Image loadImage(String fileName)
	{
		if (fileName == null || fileName.trim().isEmpty())
		{
			return null;
		}
		URL url = IconScalingUtils.class.getResource(RESOURCES + fileName.trim());
		if (url == null)
		{
			LOG.info("Bild nicht gefunden: {}", fileName);
			return null;
		}
		return new ImageIcon(url).getImage();
	}

	/**
	 * Builds an icon from an image set: the key names a comma separated list of files of the
	 * same image in several sizes. The smallest is the base size, the others serve scaled
	 * displays.
	 *
	 * @param key resource key of the image set
	 * @return the icon, or null if none of the files can be loaded
	 */
	public static ImageIcon createMultiResIconFromImgSet(String key)
	{
		String value = Messages.getResource(key);
		if (value == null)
		{
			LOG.debug("Kein Bild fuer Key {}", key);
			return null;
		}
		List<Image> images = new ArrayList<>();
		for (String fileName : value.split(","))
		{
			Image image = loadImage(fileName);
			if (image != null && image.getWidth(null) > 0)
			{
				images.add(image);
			}
		}
		if (images.isEmpty())
		{
			return null;
		}
		images.sort((a, b) -> Integer.compare(a.getWidth(null), b.getWidth(null)));
		return new ImageIcon(new BaseMultiResolutionImage(images.toArray(new Image[0])));
	}

	/**
	 * Builds the icon of the key in its own size.
	 *
	 * @param key resource key whose value is the image file
	 * @return the icon, or null if the key or the file is missing
	 */
	public static ImageIcon createMultiResIcon(String key)
	{
		Image image = loadImage(Messages.getResource(key));
		if (image == null)
		{
			return null;
		}
		return new ImageIcon(new BaseMultiResolutionImage(image));
	}

	/**
	 * Builds the icon of the key in the given size; the original image stays in the icon for
	 * scaled displays.
	 *
	 * @param key    resource key whose value is the image file
	 * @param width  width of the icon
	 * @param height height of the icon
	 * @return the icon, or null if the key or the file is missing
	 */
	public static ImageIcon createMultiResIcon(String key, int width, int height)
	{
		Image image = loadImage(Messages.getResource(key));
		if (image == null)
		{
			return null;
		}
		if (width <= 0 || height <= 0 || (image.getWidth(null) == width && image.getHeight(null) == height))
		{
			return new ImageIcon(new BaseMultiResolutionImage(image));
		}
		Image scaled = new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH)).getImage();
		if (image.getWidth(null) > width)
		{
			return new ImageIcon(new BaseMultiResolutionImage(scaled, image));
		}
		return new ImageIcon(new BaseMultiResolutionImage(scaled));
	}

	/**
	 * @return a greyed copy of the icon for disabled components, or null for null
	 */
	public static ImageIcon dimMultiResIcon(ImageIcon icon)
	{
		if (icon == null || icon.getImage() == null)
		{
			return null;
		}
		Image source = icon.getImage();
		if (source instanceof BaseMultiResolutionImage multiRes)
		{
			List<Image> variants = new ArrayList<>();
			for (Image variant : multiRes.getResolutionVariants())
			{
				variants.add(new ImageIcon(GrayFilter.createDisabledImage(variant)).getImage());
			}
			return new ImageIcon(new BaseMultiResolutionImage(variants.toArray(new Image[0])));
		}
		return new ImageIcon(new ImageIcon(GrayFilter.createDisabledImage(source)).getImage());
	}
}
