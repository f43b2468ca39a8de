package de.dalrefen.ecard.client.sign.template;

import de.dalrefen.ci_view.CIViewSwing;

import javax.swing.ImageIcon;

/**
 * Dims the icons of the template menu for their disabled look: half of every pixel's opacity is
 * kept ({@link CIViewSwing.TransparencyFilter}).
 */
public final class TransparencyFilter
{
	private TransparencyFilter()
	{
	}

	/**
	 * Creates a dimmed (half transparent) copy of the given icon.
	 *
	 * @param icon the icon
	 * @return the dimmed icon
	 */
	public static ImageIcon createDimmedImage(ImageIcon icon)
	{
		return CIViewSwing.TransparencyFilter.createDimmedImage(icon, 128);
	}
}
