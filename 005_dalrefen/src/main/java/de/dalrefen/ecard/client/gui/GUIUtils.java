package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class GUIUtils
{

	public static final Icon INFORMATION_ICON = ComponentUtils.getIcon("dialog.optionPane.information");
	public static final Icon QUESTION_ICON = ComponentUtils.getIcon("dialog.optionPane.question");
	public static final Icon WARNING_ICON = ComponentUtils.getIcon("dialog.optionPane.warning");
	public static final Icon ERROR_ICON = ComponentUtils.getIcon("dialog.optionPane.error");

	private GUIUtils()
	{
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Erzeugt eine Dimension mit der gegebenen Breite und Hoehe, sofern diese auf
	 * den Bildschirm passt, sonst eine aus der Bildschirmgroesse abgeleitete.
	 * 
	 */
	public static Dimension convertRelativeToScreenSize(int width, int height)
	{

		if (width > 0 && height > 0)
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			// Ermittle erster Test, ob der Das Fenster vom Signer passt
			if (screenSize.width > width && screenSize.height > height)
			{
				return new Dimension(width, height);
			}
			else
			{
				// Bildschirm als Mass nehmen
				int min = Math.min(screenSize.width, screenSize.height);
				double h = min * 0.9;
				double w = h * 1.35;
				return new Dimension((int) w, (int) h);
			}
		}
		return new Dimension();
	}

	/**
	 * Macht JComponent fuer alt, screen-reader ... lesbar. <br/>
	 * Text, ToolTipText, accessbile-Name bekommen den uebergebenen Text.
	 * 
	 * @param component
	 *          Die Komponente welche Text bekommen soll.
	 * @param test
	 *          der Text
	 */
	public static void makeReadable(JComponent component, String test)
	{
		// Tooltip, accessible name and description each get a distinct suffix appended to the same
		// text.
		component.setName(test);
		component.setToolTipText(test + " - Tooltip");
		component.getAccessibleContext().setAccessibleName(test + " - Name");
		component.getAccessibleContext().setAccessibleDescription(test + " - Beschreibung");
	}

	public static void makeFocusable(JComponent component)
	{
		component.setFocusable(true);
		component.setBorder(CurvedBorder.DEFAULT_BORDER);
		component.addFocusListener(ComponentUtils.createFocusListenerFor(component));
	}

	/**
	 * Erzeugt eine korrekte Dimension für Selektions-Dialoge (FileChooser...)
	 * 
	 */
	public static Dimension createChooserDimension(Component parent)
	{
		// A null parent falls back to the main frame. The result is 90% of its minimum size, or of
		// its current size if there is no minimum size.
		Dimension parentMinimumSize;
		// use main frame if parent is null
		if (parent == null)
		{
			parent = Document.getInstance().getFrame();
		}

		if (parent.getMinimumSize() == null)
		{
			parentMinimumSize = parent.getSize();
		}
		else
		{
			parentMinimumSize = parent.getMinimumSize();
		}

		double w = parentMinimumSize.width * 0.9;
		double h = parentMinimumSize.height * 0.9;

		return new Dimension((int) w, (int) h);
	}

	/**
	 * Gibt eine sinnvolle {@link Dimension} für einen Datei-Öffnen-Dialog zurück.
	 * 
	 */
	public static Dimension createChooserDimension()
	{
		// Example: a 1920 px wide screen gives w = 1123.2 and h = 1123.2 * 0.9 / 1.35 = 748.8,
		// truncated to 1123x748.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		double w = screenSize.width * 0.65 * 0.9;
		double h = w * 0.9 / 1.35;
		return new Dimension((int) w, (int) h);
	}

	public static Dimension createConfigDialogDimension(Dimension parent)
	{
		double w = parent.getWidth();
		double h = parent.getHeight();

		// A zero parent width returns the screen-based minimum size, before any stored size is
		// consulted.
		if (w == 0)
		{
			return createConfigDialogMinDimension();
		}

		// A stored dialog size always wins over the font-size calculation.
		Dimension configDialogSize = Config.getInstance().getConfigDialogSize();
		if (configDialogSize != null)
		{
			return configDialogSize;
		}

		double screenH = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		double screenW = Toolkit.getDefaultToolkit().getScreenSize().getWidth();

		FontSize fontSize = Document.getInstance().getFontSize();
		switch (fontSize)
		{

		case BIG:
			w = parent.getWidth() + 170.0;
			h = parent.getHeight() + 280.0;
			w = Math.min(w, screenW);
			h = Math.min(h, screenH);
			break;
		case NORMAL:
			// Example: a 940x690 parent gives 990x880; on a 768 px high screen the height is
			// clipped to 768.
			w = parent.getWidth() + 50.0;
			h = parent.getHeight() + 190.0;
			w = Math.min(w, screenW);
			h = Math.min(h, screenH);
			break;
		// Keine große Veraenderung (sonst Fenster ist groesser als Mainframe)
		case SMALL:
			// Width is not clipped to the screen here; it only shrinks by 70.
			w = parent.getWidth() - 70;
			h = parent.getHeight() + 90;
			h = Math.min(h, screenH);
			break;
		default:
			break;
		}

		return new Dimension((int) w, (int) h);
	}

	public static Dimension createConfigDialogMinDimension()
	{
		double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.6;
		double h = Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.8;
		return new Dimension((int) w, (int) h);
	}

	public static Dimension createDialogMinDimension()
	{
		double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.7;
		double h = Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.7;
		return new Dimension((int) w, (int) h);
	}

	/**
	 * Erzeugt einen Dialog mit Dimension der Groesse, die eine gegebene relative
	 * 90% Breite und Hoehe des uebergegebenen ParentFrames.
	 * 
	 */
	public static Dimension createRelativeToParent(Dimension parentDimension)
	{
		double w = parentDimension.getWidth() * 0.9;
		double h = parentDimension.getHeight() * 0.9;
		return new Dimension((int) w, (int) h);
	}

	/**
	 * Erzeugt einen Dialog mit Dimension der Groesse, die eine gegebene relative
	 * widthSmaller (0.0 - 1.0) Breite und heightSmaller (0.0 - 1.0) Hoehe des
	 * uebergebenen ParentFrames.
	 * 
	 */
	public static Dimension createRelativeToParent(Dimension parentMinDimension, double widthSmaller,
			double heightSmaller)
	{
		// Both factors must lie in (0, 1]; otherwise null is returned. Example: 800x600 with 0.5
		// and 0.75 gives 400x450.
		boolean widthOK = 0.0 < widthSmaller && widthSmaller <= 1.0;
		// Wenn OK, pruefe die Hoehe
		if (!widthOK)
		{
			return null;
		}

		boolean heightOK = 0.0 < heightSmaller && heightSmaller <= 1.0;
		// Wenn OK, erzeuge korrekte Groesse
		if (!heightOK)
		{
			return null;
		}

		double w = parentMinDimension.getWidth() * widthSmaller;
		double h = parentMinDimension.getHeight() * heightSmaller;

		return new Dimension((int) w, (int) h);
	}

	/**
	 * Liefert die ScreenResolution.
	 * 
	 */
	public static int getScreenResolution()
	{
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/**
	 * Liefert den Faktor fuer die SchriftArt und Groesse bei einer 72dpi
	 * Aufloesung.
	 * 
	 */
	public static float getScreenResolutionFactor()
	{
		// Truncated to two decimals: 96 dpi gives 1.3333, which becomes 1.33.
		float factor = (int) (getScreenResolution() / 72. * 100) / 100F;
		return factor;
	}

	/**
	 * Converts the specified dimension designed for a 72dpi resolution to the
	 * size needed for the current display resolution.
	 * 
	 */
	public static Dimension toCurrentDimension(int width72dpi, int high72dpi)
	{
		return new Dimension(toCurrentPx(width72dpi), toCurrentPx(high72dpi));
	}

	/**
	 * Converts the specified pixel designed for a 72dpi resolution to the size
	 * needed for the current display resolution.
	 * 
	 */
	public static int toCurrentPx(int px72dpi)
	{
		// Not truncated like getScreenResolutionFactor. Example: 100 px at 96 dpi gives 133.
		float factor = getScreenResolution() / 72.F;
		return (int) (factor * px72dpi);
	}

	public static void setSignerThemeInUIManager()
	{
		try
		{
			// The theme is set before the Metal look and feel is installed, so the installed
			// defaults come from it.
			MetalLookAndFeel.setCurrentTheme(new SignerTheme());
			UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());

			// Schriften der OptionPane an Button- und Label-Schrift angleichen
			UIManager.put("OptionPane.buttonFont", new FontUIResource(UIManager.getFont("Button.font")));
			UIManager.put("OptionPane.messageFont", new FontUIResource(UIManager.getFont("Label.font")));

		}
		catch (Exception e)
		{

		}
	}

	public static void updateFontSizeFromConfig()
	{
		// Runs on the event dispatch thread, reinstalling the theme before the locale is
		// reapplied.
		SwingUtilities.invokeLater(() -> {
			setSignerThemeInUIManager();
			LocaleChanger.getInstance().setLocale(Config.getInstance().getLocale(), true);
		});
	}

	public static Dimension createMainDialogDimension()
	{
		Dimension size = new Dimension(940, 690);
		// The fixed 940x690 size is used only if it fits the screen.
		return convertRelativeToScreenSize((int) size.getWidth(), (int) size.getHeight());
	}

	public static Dimension createMainMaxDimension()
	{
		return Toolkit.getDefaultToolkit().getScreenSize();
	}

	public static Dimension createCertificateDialogDimension()
	{
		Dimension mainDialogDimension = createMainDialogDimension();
		// Example: with 940x690 this gives 470x621.
		double w = mainDialogDimension.width * 0.5;
		double h = mainDialogDimension.height * 0.9;
		return new Dimension((int) w, (int) h);
	}

	public static JScrollPane createScrollPaneFor(JPanel contentPanel)
	{
		// Content must fit the viewport width, because there is never a horizontal scrollbar.
		return new JScrollPane(contentPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}
}
