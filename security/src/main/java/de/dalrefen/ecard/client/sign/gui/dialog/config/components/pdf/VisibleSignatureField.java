package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.SignatureField;

import java.awt.Rectangle;

/**
 * Kapselt die Signaturfelddaten des PDF Dokumentes und die Koordinaten der
 * View.
 * 
 */
public class VisibleSignatureField {

	/**
	 * Signaturfeld
	 */
	private SignatureField signatureField;

	/**
	 * X Position
	 */
	private int x;

	/**
	 * Y Position
	 */
	private int y;

	/**
	 * Breite
	 */
	private int width;

	/**
	 * Höhe
	 */
	private int height;

	/**
	 * Default Konstruktor
	 */
	private VisibleSignatureField() {
	}

	/**
	 * Erstelle Feld aus View Information
	 * 
	 * @param signatureField
	 *            Feld
	 * @param panel
	 *            Bilddaten des PDFs
	 * @return Feld
	 */
	public static VisibleSignatureField createFieldFromPanel(final SignatureField signatureField, final PdfImagePanel panel) {
		// Builds the field from a rectangle drawn in the view. The view box keeps the panel
		// values, cut to int. The given SignatureField is then overwritten in place with PDF
		// values.
		VisibleSignatureField vsf = new VisibleSignatureField();
		vsf.signatureField = signatureField;
		vsf.x = (int) signatureField.getX();
		vsf.y = (int) signatureField.getY();
		vsf.width = (int) signatureField.getWidth();
		vsf.height = (int) signatureField.getHeight();
		// The unscaled panel values are read before they are overwritten, because the four setters
		// below replace them.
		float[] dim = vsf.unrotate(panel, signatureField.getX(),
				signatureField.getY(), signatureField.getWidth(),
				signatureField.getHeight());
		vsf.signatureField.setX(dim[0]);
		vsf.signatureField.setY(dim[1]);
		vsf.signatureField.setWidth(dim[2]);
		vsf.signatureField.setHeight(dim[3]);
		return vsf;
	}

	/**
	 * Erstelle Feld aus PDF Information
	 * 
	 * @param signatureField
	 *            Feld
	 * @param panel
	 *            Bilddaten des PDFs
	 * @return Feld
	 */
	public static VisibleSignatureField createFieldFromPDF(final SignatureField signatureField, final PdfImagePanel panel) {
		// Builds the field from PDF values. The SignatureField is left unchanged, and only the
		// view box is derived from it.
		VisibleSignatureField vsf = new VisibleSignatureField();
		vsf.signatureField = signatureField;
		float[] dim = vsf.rotate(panel, signatureField.getX(), signatureField.getY(),
				signatureField.getWidth(), signatureField.getHeight());
		vsf.x = (int) dim[0];
		vsf.y = (int) dim[1];
		vsf.width = (int) dim[2];
		vsf.height = (int) dim[3];
		return vsf;
	}

	/**
	 * Transformiere Panel Koordinaten auf neue Koordination in Abhaengigkeit
	 * des PDF Dokumenten-Orientierung
	 * 
	 * @param myX
	 *            x in PDF Koordinaten
	 * @param myY
	 *            y in PDF Koordinaten
	 * @param myWidth
	 *            Filedbreite
	 * @param myHeight
	 *            Feldhoehe
	 * @param panel
	 *            View
	 * @return neuer Koordinaten x,y,Breite und Höhe
	 */
	float[] rotate(final PdfImagePanel panel, final float myX, final float myY, final float myWidth,
			final float myHeight) {
		// Maps PDF values to panel values: every length is multiplied by 0.7638889. For example, a
		// width of 100 becomes about 76.39.
		float[] ret = new float[4];

		// Any rotation other than 90, 180 or 270, including 0, takes the default branch with no
		// turn.
		switch (panel.getRotation()) {
			// At 90 and 270 degrees, width and height swap, and the offset is measured from the
			// far crop box edge.
			case 90:
				ret[0] = panel.cropBoxWidth - (myY + myHeight) * 0.7638889F;
				ret[1] = myX * 0.7638889F;
				ret[2] = myHeight * 0.7638889F;
				ret[3] = myWidth * 0.7638889F;
				break;
			case 180:
				ret[0] = panel.cropBoxWidth - (myX + myWidth) * 0.7638889F;
				ret[1] = panel.cropBoxHeight - (myY + myHeight) * 0.7638889F;
				ret[2] = 0.7638889F * myWidth;
				ret[3] = 0.7638889F * myHeight;
				break;
			case 270:
				ret[0] = myY * 0.7638889F;
				ret[1] = panel.cropBoxHeight - (myX + myWidth) * 0.7638889F;
				ret[2] = myHeight * 0.7638889F;
				ret[3] = myWidth * 0.7638889F;
				break;
			default:
				ret[0] = myX * 0.7638889F;
				ret[1] = myY * 0.7638889F;
				ret[2] = myWidth * 0.7638889F;
				ret[3] = myHeight * 0.7638889F;
		}

		return ret;
	}

	/**
	 * Transformiere View Ungrade
	 * 
	 * @param panel
	 *            View
	 * @param myX
	 *            x in Panel Koordinaten
	 * @param myY
	 *            y in Panel Koordinaten
	 * @param myWidth
	 *            Filedbreite
	 * @param myHeight
	 *            Feldhöhe
	 * @return neuer Koordinaten x,y,Breite und Höhe
	 */
	float[] unrotate(final PdfImagePanel panel, final float myX, final float myY,
			final float myWidth, final float myHeight) {
		// Reverses rotate(): every length is divided by 0.7638889, so a panel width of 76 gives
		// about 99.5.
		float[] ret = new float[4];
		int degree = panel.getRotation();
		// The cases must mirror the rotate() branches for the same angle. Otherwise a field moves
		// each time it passes between view and PDF.
		switch (degree) {
			case 90:
				ret[0] = myY / 0.7638889F;
				ret[1] = (panel.cropBoxWidth - myX - myWidth) / 0.7638889F;
				ret[2] = myHeight / 0.7638889F;
				ret[3] = myWidth / 0.7638889F;
				break;
			case 180:
				ret[0] = (panel.cropBoxWidth - myX - myWidth) / 0.7638889F;
				ret[1] = (panel.cropBoxHeight - myY - myHeight) / 0.7638889F;
				ret[2] = myWidth / 0.7638889F;
				ret[3] = myHeight / 0.7638889F;
				break;
			case 270:
				ret[0] = (panel.cropBoxHeight - myY - myHeight) / 0.7638889F;
				ret[1] = myX / 0.7638889F;
				ret[2] = myHeight / 0.7638889F;
				ret[3] = myWidth / 0.7638889F;
				break;
			default:
				ret[0] = myX / 0.7638889F;
				ret[1] = myY / 0.7638889F;
				ret[2] = myWidth / 0.7638889F;
				ret[3] = myHeight / 0.7638889F;
		}
		return ret;
	}

	/**
	 * Verifiziert, ob die angegebenen Parameter innerhalb dieser
	 * Signaturkomponente liegen.
	 * 
	 * @param positionX
	 *            X-Wert
	 * @param positionY
	 *            Y-Wert
	 * @return true, wenn (x,y) innerhalb der Signaturkomponente liegen.
	 */
	public boolean isSignatureFieldPosition(final int positionX, final int positionY) {
		// Both edges count as inside. With x=10 and width=20, positions 10 through 30 match.
		boolean isSignatureFieldPosition = false;
		if (positionX >= x && positionX <= (x + width) && positionY >= y && positionY <= (y + height)) {
			isSignatureFieldPosition = true;
		}
		return isSignatureFieldPosition;
	}

	/**
	 * @return Signaturefield
	 */
	public SignatureField getSignatureField() {
		return signatureField;
	}

	/**
	 * Setze Dimension aus Panelkoordinaten
	 * 
	 * @param r
	 *            Rechteck
	 * @param panel
	 *            View
	 */
	public void changeDimension(final Rectangle r, final PdfImagePanel panel) {
		// Adding 0.5 before the int cast rounds non-negative values half up, so 4.5 becomes 5.
		// Negative values move toward zero instead.
		this.x = (int) (r.getX() + 0.5);
		this.y = (int) (r.getY() + 0.5);
		this.width = (int) (r.getWidth() + 0.5);
		this.height = (int) (r.getHeight() + 0.5);
		// Uses the rounded ints, so the PDF values match the view box exactly.
		float[] dim = unrotate(panel, this.x, this.y, this.width, this.height);
		signatureField.setX(dim[0]);
		signatureField.setY(dim[1]);
		signatureField.setWidth(dim[2]);
		signatureField.setHeight(dim[3]);
	}

	/**
	 * @return Rechteck
	 */
	public Rectangle getRect() {
		return new Rectangle(this.x, this.y, this.width, this.height);
	}

	/**
	 * @return X-Koordinate
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return Y-Koordinate
	 */
	public int getY() {
		return y;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(final int width) {
		// Changes only the view size. The SignatureField keeps its size until changeDimension is
		// called.
		this.width = width;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(final int height) {
		this.height = height;
	}
}
