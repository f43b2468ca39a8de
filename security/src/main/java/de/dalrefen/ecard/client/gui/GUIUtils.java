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

/**
 * Static sizing, font and look-and-feel helpers for the dialogs. The four option-pane icons are
 * loaded once, when the class is initialised.
 */
public class GUIUtils
{

  /** INFORMATION Icon in core icons named "dialog.optionPane.information" */
  public static final Icon INFORMATION_ICON = ComponentUtils.getIcon("dialog.optionPane.information");

  /** QUESTION Icon in core icons named "dialog.optionPane.question" */
  public static final Icon QUESTION_ICON = ComponentUtils.getIcon("dialog.optionPane.question");

  /** WARNING Icon in core icons named "dialog.optionPane.warning" */
  public static final Icon WARNING_ICON = ComponentUtils.getIcon("dialog.optionPane.warning");

  /** ERROR Icon in core icons named "dialog.optionPane.error" */
  public static final Icon ERROR_ICON = ComponentUtils.getIcon("dialog.optionPane.error");
	

  /**
   * Throws rather than staying empty, so a reflective call cannot create an instance either.
   */
  private GUIUtils()
  {
    //Utility class
    throw new IllegalStateException("Utility class");
  }

  /**
   * Dient zur Berechnung der SOLL - Groesse des Main- oder Config-Dialogs. 
   * Ist der Bildschirm nicht groesser als die geforderte Groesse, wird die Dimension
   * aus der kleineren Bildschirmseite berechnet.
   *
   * @param width in Pixel
   * @param height in Pixel
   * @return die berechnete Dimension, bei ungueltigen Werten Dimension(0,0)
   */
  public static Dimension convertRelativeToScreenSize(int width, int height) {
    // A zero or negative width or height returns a 0x0 Dimension instead of null, so callers never
    // need a null check.
    if (width > 0 && height > 0) {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Both sides must be strictly larger than requested. A screen exactly the requested size
      // takes the fallback below.
      if (screenSize.width > width && screenSize.height > height) {
        return new Dimension(width, height);
      }
      // Bildschirm ist kleiner als die Geforderte Größe
      int min = Math.min(screenSize.width, screenSize.height);
      // Example: a 1366x768 screen gives min 768 and h = 691.2.
      double h = min * 0.9 /*abziehen fuer Rand und TaskBar etc.*/;
      // The width follows from the height, so 691.2 * 1.35 = 933.12 and the result is 933x691.
      // Both casts below truncate.
      double w = h * 1.35 /*Seitenverhaeltnis des Dialogs*/;
      return new Dimension((int) w, (int) h);
    }
    // zurueckgeliefert wird new Dimension(0,0) zur explizierten Vermeidung von null
    return new Dimension();
  }

  /**
   * Fuer Unit-Tests. Setzt Name, Tooltip und Accessibility-Angaben einer Komponente
   *
   * @param component
   * @param test Wert fuer die Unit-Tests
   */
  public static void makeReadable(JComponent component, String test) {
    component.setName(test);
    component.setToolTipText(test + " - Tooltip");
    component.getAccessibleContext().setAccessibleName(test + " - Name");
    component.getAccessibleContext().setAccessibleDescription(test + " - Beschreibung");
  }

  /**
   * Setzt isFocusable = true, benutzt den CurvedBorder als Border und registriert einen FocusListener
   * @param component
   */
  public static void makeFocusable(JComponent component) {
    component.setFocusable(true);
    component.setBorder(CurvedBorder.DEFAULT_BORDER);
    component.addFocusListener(ComponentUtils.createFocusListenerFor(component));
  }
	
  /**
   * Liefert 90% der Minimalgroesse des parent (ersatzweise des Hauptfensters).
   * @return Dimension
   */
  public static Dimension createChooserDimension(Component parent) {
    // With no parent, the main frame is used. If that is also null, 70% of the screen is used.
    if (parent == null) {
      parent = Document.getInstance().getFrame();
    }
    Dimension parentMinimumSize;
    if (parent == null) {
      parentMinimumSize = createDialogMinDimension();
    } else if (parent.getMinimumSize() == null) {
      parentMinimumSize = parent.getSize();
    } else {
      parentMinimumSize = parent.getMinimumSize();
    }
    double w = parentMinimumSize.width*0.9;
    double h = parentMinimumSize.height*0.9;
    return new Dimension((int) w, (int) h);
  }

  /**
   * Liefert eine Chooser-Groesse relativ zur Bildschirmbreite.
   * @return Dimension
   */
  public static Dimension createChooserDimension() {
    Dimension screenSize;
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: a 1920 px wide screen gives w = 1123.2, so the height is 1123.2 * 0.9 / 1.35 =
    // 748.8 and the result is 1123x748. The screen height is not used.
    double w = screenSize.width*0.65*0.9;
    // Hoehe aus der Breite ueber das Seitenverhaeltnis 1.35 berechnet
    double h = w * 0.9 / 1.35;
    return new Dimension((int) w, (int) h);
  }

  /**
   * Die Berechnung der Dialog-Größe ist relativ zur Hauptapplikation.
   * Ist in der Konfiguration eine Groesse fuer den Config-Dialog gesetzt, wird diese benutzt,
   * sonst wird die Groesse je nach Schriftgroesse aus parent errechnet und auf den Bildschirm begrenzt.
   * 
   * Ist die Breite von parent 0, wird die minimale Config-Dialog-Groesse benutzt.
   * 
   * @param parent Dimension
   * @return Dimension
   */
  public static Dimension createConfigDialogDimension(Dimension parent) {
    double w = parent.getWidth();
    double h = parent.getHeight();
    // Only the width is checked. A zero height with a non-zero width goes on to the normal
    // computation.
    if (w == 0d) {
      // Sonderfall dass keine Minimalgroesse gesetzt wurde oder panel.pack() nicht ausgefeuert wurde
      return createConfigDialogMinDimension();
    }
    Config config = Config.getInstance();
    Dimension configDialogSize = config.getConfigDialogSize();
    // A configured size wins over the font-based size and is returned unchanged, without being
    // limited to the screen.
    if (configDialogSize != null) {
        return configDialogSize;
    }
    double screenH = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
    double screenW = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    FontSize fontSize = Document.getInstance().getFontSize();

    // A null font size makes this switch throw NullPointerException. Example for NORMAL: a parent
    // of 800x500 gives 850x690, then each side is capped at the screen.
    switch (fontSize) {
      // SMALL shrinks the width by 70, so only the height is capped at the screen.
      case SMALL:
        w = parent.getWidth() - 70d;
        h = parent.getHeight() + 90d;
        h = Math.min(h, screenH);
        break;
      case NORMAL:
        w = parent.getWidth() + 50d;
        h = parent.getHeight() + 190d;
        w = Math.min(w, screenW);
        h = Math.min(h, screenH);
        break;
      case BIG:
        w = parent.getWidth() + 170d;
        h = parent.getHeight() + 280d;
        w = Math.min(w, screenW);
        h = Math.min(h, screenH);
        break;
    }
    return new Dimension((int) w, (int) h);
  }

	/**
     * Liefert 60% der Bildschirmbreite und 80% der Bildschirmhoehe.
     * @return Dimension
     */
    public static Dimension createConfigDialogMinDimension() {
        double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.6;
        double h = Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.8;
        return new Dimension((int) w, (int) h);
    }

  /**
   * Liefert 70% der Bildschirmbreite und 70% der Bildschirmhoehe.
   * @return Dimension
   */
  public static Dimension createDialogMinDimension() {
    double w = Toolkit.getDefaultToolkit().getScreenSize().getWidth()* 0.7;
    double h = Toolkit.getDefaultToolkit().getScreenSize().getHeight()* 0.7;
    return new Dimension((int) w, (int) h);
  }
	
  /**
   * Berechnet relative Dimension zur Dimension parent. 
   * 
   * Das Ergebnis sind 90% von parent.width und 90% von parent.height
   * @param parentDimension
   * @return Dimension
   */
  public static Dimension createRelativeToParent(Dimension parentDimension) {
    double w = parentDimension.getWidth()*0.9;
    double h = parentDimension.getHeight()*0.9;
    return new Dimension((int) w, (int) h);
  }
	
  /**
   * Berechnet relative Dimension zur Dimension parent. 
   * 
   * Das Ergebnis sind widthSmaller * 100% von parent.width und heightSmaller*100% von parent.height
   *
   * Falls widthSmaller <= 0.0 || widthSmaller > 1.0 oder heightSmaller <= 0.0 || heightSmaller > 1.0 wird null zurueckgeliefert.
   * @param parentMinDimension
   * @param widthSmaller in (0.0, 1.0]
   * @param heightSmaller in (0.0, 1.0]
   * @return die berechnete Dimension oder null
   */
  public static Dimension createRelativeToParent(Dimension parentMinDimension, double widthSmaller, double heightSmaller) {
    // Out-of-range factors return null before the parent is read. A NaN factor fails both
    // comparisons and also returns null.
    boolean widthOK = 0.0 < widthSmaller && widthSmaller <= 1.0;
    if (!widthOK) {
        return null;
    }
    boolean heightOK = 0.0 < heightSmaller && heightSmaller <= 1.0;
    if (!heightOK) {
      return null;
    }
    double w = parentMinDimension.getWidth()*widthSmaller;
    double h = parentMinDimension.getHeight()*heightSmaller;
    return new Dimension((int) w, (int) h);
  }
	
  /* Methoden,die unabhängig von swing sind, aber für den korrekten Einsatz der Schriftart
     wichtig sind 
  */

  /**
   * Ermittelt die Aufloesung des Bildschirm
   * 
   * @return Aufloesung in x_px/Zoll
   */
  public static int getScreenResolution() {
    return java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
  }
	
  /**
   * Faktor der aktuellen Aufloesung zu 72 dpi, auf zwei Nachkommastellen abgeschnitten
   * (z.B. 1000 px/Zoll / 72 = 13.888 > 13.88)
   * @return Faktor
   */
  public static float getScreenResolutionFactor() {
    // Scales by 100, truncates through the int cast, then divides. Example: 96 dpi gives 133.33 ->
    // 133 -> 1.33.
    return (int) (getScreenResolution() / 72.0 * 100.0) / 100f;
  }

  /**
   * rechnet aus einer 72 dpi Angabe den Wert auf eine andere Aufloesung um
   * 
   * @param width72dpi in Pixel
   * @param high72dpi in Pixel
   * @return die umgerechnete Dimension
   */
  public static Dimension toCurrentDimension(int width72dpi, int high72dpi) {
    return new Dimension(toCurrentPx(width72dpi), toCurrentPx(high72dpi));
  }
	
  /**
   * rechnet einen Pixelwert fuer 72 dpi auf die aktuelle Aufloesung um
   * @return Pixelwert fuer die aktuelle Aufloesung
   */
  public static int toCurrentPx(int px72dpi) {
    // Unlike getScreenResolutionFactor, the factor is not truncated here. Only the final pixel
    // value is. Example: 96 dpi and 100 px give 133.
    float factor = getScreenResolution()/72f;
    return (int) (factor*px72dpi);
  }
	
    /**
     * Setzt den SignerTheme und das LookAndFeel
     */
    public static void setSignerThemeInUIManager() {
        try {
            // The theme must be set before the look and feel is installed, otherwise Metal uses
            // its previous theme.
            MetalLookAndFeel.setCurrentTheme(new SignerTheme());
            UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
            // The fonts are read after the look and feel is installed, so they come from the new
            // theme. Wrapping them as FontUIResource marks them as UI defaults that a later
            // look-and-feel switch replaces.
            UIManager.put("OptionPane.buttonFont", new FontUIResource(UIManager.getFont("Button.font")));
            UIManager.put("OptionPane.messageFont", new FontUIResource(UIManager.getFont("Label.font")));
        } catch (Exception e) {
            // do nothing
        }
    }
	
    public static void updateFontSizeFromConfig() {
        // Runs on the event dispatch thread because it changes UIManager defaults.
        SwingUtilities.invokeLater(() -> {
            setSignerThemeInUIManager();

            // um alle Ergänzungen durchzuführen setLocale wechseln
            LocaleChanger.getInstance().setLocale(Config.getInstance().getLocale(), true);
        });
    }

  /**
   * Hauptdialog, wird an der echten Bildschirmgröße entsprechend skaliert
   * @return Dimension
   */
  public static Dimension createMainDialogDimension() {
    Dimension size = new Dimension(940, 690);
    // Asks for 940x690, which convertRelativeToScreenSize reduces on smaller screens.
    return convertRelativeToScreenSize((int) size.getWidth(), (int) size.getHeight());
  }

  public static Dimension createMainMaxDimension() {
    return Toolkit.getDefaultToolkit().getScreenSize();
  }
	
  /**
   * liefert 50% der Breite und 90% der Hoehe des Hauptdialogs
   * 
   * @return Dimension
   */
  public static Dimension createCertificateDialogDimension() {
    Dimension mainDialogDimension = createMainDialogDimension();
    // Example: a main dialog of 940x690 gives 470x621.
    double w = mainDialogDimension.width*0.5;
    double h = mainDialogDimension.height*0.9;
    return new Dimension((int) w, (int) h);
  }

  /**
   * creates an ScrollPane for the given contentPanel
   * @param contentPanel
   * @return a JScrollPane with contentPanel in main ViewPort
   */
  public static JScrollPane createScrollPaneFor(JPanel contentPanel) {
    // There is no horizontal scroll bar, so the content must fit the viewport width. Only vertical
    // scrolling is offered.
    return new JScrollPane(contentPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  }
	
}
