package de.dalrefen.ecard.client.sign.template;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Image filter that halves the alpha value of every pixel; used for the disabled icons of the
 * template menu.
 */
public class TransparencyFilter extends RGBImageFilter
{
	public TransparencyFilter()
	{
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB(int x, int y, int rgb)
	{
		int alpha = (rgb >>> 24) / 2;
		return (alpha << 24) | (rgb & 0x00FFFFFF);
	}

	/**
	 * Creates a dimmed (half transparent) copy of the given icon.
	 *
	 * @param icon the icon
	 * @return the dimmed icon
	 */
	public static ImageIcon createDimmedImage(ImageIcon icon)
	{
		Image image = Toolkit.getDefaultToolkit().createImage(
				new FilteredImageSource(icon.getImage().getSource(), new TransparencyFilter()));
		return new ImageIcon(image);
	}
}
