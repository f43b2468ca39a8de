/*
 * Supplies a Metal look-and-feel theme with fixed colour constants and fonts sized from the font
 * size stored in the Document singleton. The constructor reads that size once, falling back to
 * NORMAL when it is null or the lookup throws, and builds all fonts then, so a later size change
 * needs a new theme instance. The primary colours come from the constants, and
 * addCustomEntriesToTable adds a dialog title icon and the colours of the curved borders to the
 * UIDefaults table.
 */
package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.model.Document;

import java.awt.Color;
import java.awt.Font;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme of the signer: its colours and the fonts in the size the user has chosen.
 */
public class SignerTheme extends DefaultMetalTheme
{
	public static final Color SIGNER_BLUE = new Color(0, 84, 159);
	public static final Color SIGNER_BLUE_1 = new Color(51, 118, 178);
	public static final Color SIGNER_BLUE_2 = new Color(102, 152, 197);
	public static final Color BOREUM_PETROL = new Color(0, 105, 120);
	public static final Color BOREUM_PETROL_BLACK = new Color(0, 45, 52);
	public static final Color BOREUM_PETROL_LIGHT = new Color(204, 225, 228);
	public static final Color GRAY_3 = new Color(160, 160, 160);
	public static final Color LIST_BACKGROUND3 = new Color(230, 238, 245);
	public static final Color WHITE_RESOURCE = Color.WHITE;
	public static final Color COLOR_RED = new Color(200, 30, 30);
	public static final Color COLOR_GREEN = new Color(30, 140, 60);

	/**
	 * The line (1 px) plus padding (2 top and bottom, 3 left and right) gives insets of 3 and 4,
	 * the same as TEXTFIELD_FOCUSED's 2 px line with 1 and 2 padding, so swapping the two borders
	 * on focus does not shift the text.
	 */
	public static final Border TEXTFIELD_FOCUSLESS = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(GRAY_3, 1), BorderFactory.createEmptyBorder(2, 3, 2, 3));
	public static final Border TEXTFIELD_FOCUSED = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(BOREUM_PETROL, 2), BorderFactory.createEmptyBorder(1, 2, 1, 2));

	private static final String FONT_NAME = Font.SANS_SERIF;

	private final FontUIResource controlFont;
	private final FontUIResource systemFont;
	private final FontUIResource userFont;
	private final FontUIResource smallFont;
	private final FontUIResource windowTitleFont;

	public SignerTheme()
	{
		// Read only here, so the fonts keep this size for the lifetime of the theme.
		FontSize fontSize = currentFontSize();
		int text = fontSize.getTextSize();
		int header = fontSize.getHeaderSize();
		controlFont = new FontUIResource(FONT_NAME, Font.PLAIN, text);
		systemFont = new FontUIResource(FONT_NAME, Font.PLAIN, text);
		userFont = new FontUIResource(FONT_NAME, Font.PLAIN, text);
		// Two points below the text size but never under 8, e.g. text 9 gives 8 rather than 7.
		smallFont = new FontUIResource(FONT_NAME, Font.PLAIN, Math.max(8, text - 2));
		windowTitleFont = new FontUIResource(FONT_NAME, Font.BOLD, header);
	}

	private static FontSize currentFontSize()
	{
		try
		{
			FontSize size = Document.getInstance().getFontSize();
			// A null size from the document falls back to NORMAL, just like a RuntimeException
			// from the lookup.
			return size != null ? size : FontSize.NORMAL;
		}
		catch (RuntimeException e)
		{
			return FontSize.NORMAL;
		}
	}

	@Override
	public String getName()
	{
		return "Signer";
	}

	@Override
	protected ColorUIResource getPrimary1()
	{
		// Wrapping in ColorUIResource marks the colour as a look-and-feel default, which Swing
		// replaces when the theme changes, unlike colours set by the application.
		return new ColorUIResource(SIGNER_BLUE);
	}

	@Override
	protected ColorUIResource getPrimary2()
	{
		return new ColorUIResource(SIGNER_BLUE_2);
	}

	@Override
	protected ColorUIResource getPrimary3()
	{
		return new ColorUIResource(LIST_BACKGROUND3);
	}

	@Override
	public FontUIResource getControlTextFont()
	{
		return controlFont;
	}

	/**
	 * Menus share the control font object rather than getting a font of their own.
	 */
	@Override
	public FontUIResource getMenuTextFont()
	{
		return controlFont;
	}

	@Override
	public FontUIResource getSystemTextFont()
	{
		return systemFont;
	}

	@Override
	public FontUIResource getUserTextFont()
	{
		return userFont;
	}

	@Override
	public FontUIResource getSubTextFont()
	{
		return smallFont;
	}

	@Override
	public FontUIResource getWindowTitleFont()
	{
		return windowTitleFont;
	}

	/**
	 * Adds the entries the client's components read: the icon of the dialogs' title bars and the
	 * colours of the curved borders.
	 */
	@Override
	public void addCustomEntriesToTable(UIDefaults table)
	{
		// The super call runs first, so the three entries below overwrite any default under the
		// same keys.
		super.addCustomEntriesToTable(table);
		table.put("Dialog.TitleIcon", new ImageIcon(titleImage()));
		table.put("CurvedBorder.foreground", new ColorUIResource(GRAY_3));
		table.put("TitledCurvedBorderText.foreground", new ColorUIResource(BOREUM_PETROL_BLACK));
	}

	private static Image titleImage()
	{
		try
		{
			ImageIcon icon = IconScalingUtils.createMultiResIcon("application.icon");
			if (icon != null)
			{
				return icon.getImage();
			}
		}
		catch (RuntimeException e)
		{
			// the blank image below is used
		}
		// A transparent 16x16 fallback is used when the icon is null or its creation throws, so
		// the title icon entry always has an image.
		return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	}
}
