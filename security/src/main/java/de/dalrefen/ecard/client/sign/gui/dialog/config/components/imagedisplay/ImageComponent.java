package de.dalrefen.ecard.client.sign.gui.dialog.config.components.imagedisplay;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTyp;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.PDFVisualisationTypEnum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * Zeigt ein übergebenes Bild an. Das Bild wird skaliert, ist aber nicht
 * interaktiv.
 */
public class ImageComponent extends JComponent {

  private static final long serialVersionUID = 1L;

  private static final int SIZE = 75;

  /*
   * Positionierung des Bildes ist jeweils, wenn es nicht komplett ausgefüllt
   * ist aus der Mitte. Rechts/Links bzw. Oben/Unten je nach Seitenverhältnis.
   */
	private Color bgColor = null;
	private transient Image scaledImage = null;
	private Dimension dim = new Dimension(SIZE, SIZE);
	private transient PDFVisualisationTyp pdfVisualisationTyp;

	public ImageComponent(PDFVisualisationTyp typ) {
		this.pdfVisualisationTyp = typ;
		setPreferredSize(dim);
		setMinimumSize(dim);
		setFocusable(true);
		addFocusListener(ComponentUtils.createFocusListenerFor(this));
	}

  /**
   * Setzt die Hintergrundfarbe
   * 
   * @param bgColor Hintergrundfarbe
   */
  public void setBgColor(Color bgColor) {
    this.bgColor = bgColor;
  }

  /** Löscht das gespeicherte Bild (auf Standardbild o.ä.) */
  public void clear() {
    scaledImage = null;
    repaint();
  }

  /**
   * Setzt ein nicht skalierbares Standardbild
   * 
   * @param image das Standardbild
   * @param imageName der Name des Standardbildes (interner Name, nicht
   *          Dateinamen)
   */
  public void setStdImage(Image image, String imageName) {
    // The standard image is not scaled. It is drawn at its own size, centered like a scaled one.
    scaledImage = image;
    setToolTipText(imageName);
    repaint();
  }

  /**
   * Setzt das Bild der Komponente. Wird auf die Gesamtgröße skaliert.
   * 
   * @param image Das zu setzende Bild.
   */
  public void setImage(Image image, String imageName) {
    if (image == null) {
      scaledImage = null;
    }
    else {

      // neues Bild (skaliertes Bild) erzeugen
      scaledImage = scale(image);
    }
    setToolTipText(imageName);
    repaint();
  }

  /** Skaliert das übergebene Bild */
  private Image scale(Image srcImage) {
    int srcWidth = srcImage.getWidth(null);
    int srcHeight = srcImage.getHeight(null);
    Image neuImage;
    // The longer side is scaled to SIZE and -1 keeps the aspect ratio, so the image always fits
    // the square. Example: 300x100 becomes 75x25.
    if (srcWidth > srcHeight) {
      neuImage = srcImage.getScaledInstance(SIZE, -1, Image.SCALE_REPLICATE);
    }
    else {
      neuImage = srcImage.getScaledInstance(-1, SIZE, Image.SCALE_REPLICATE);
    }
    return neuImage;
  }
  
  /** {@inheritDoc} */
  @Override
  protected void paintComponent(Graphics g) {
    if (scaledImage != null) { // gespeichertes Bild anzeigen 
      // Centers the image in the SIZE square. For a 75x25 image x is 0 and y is 25. A larger
      // standard image gets negative offsets and is cropped on all sides.
      int x = (SIZE - scaledImage.getWidth(null)) / 2;
      int y = (SIZE - scaledImage.getHeight(null)) / 2;
      g.drawImage(scaledImage, x, y, this);
    }
    else { // Erzeugt ein leeres Bild mit Text
      if (bgColor == null) {
        // clearRect fills the area with the component's background color.
        g.clearRect(0, 0, SIZE, SIZE); // ganz ohne Hintergrundfarbe
      }
      else {
        g.setColor(bgColor);
        g.fillRect(0, 0, SIZE, SIZE);
      }
      g.setColor(Color.black);
      // The placeholder text only appears for types that include an image. This needs a non-null
      // type from the constructor whenever no image is set.
      if (pdfVisualisationTyp.getTyp().equals(PDFVisualisationTypEnum.BOTH) ||
    	  pdfVisualisationTyp.getTyp().equals(PDFVisualisationTypEnum.IMAGE)) {
        g.drawString(Messages.getString("config.dialog.visualpdf.visualisation.preview.error"), 0, 25);
      }
    }
  }
  
}
