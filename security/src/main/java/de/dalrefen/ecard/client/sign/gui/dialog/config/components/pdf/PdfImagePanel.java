package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.Page;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.SignatureField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Extends the JPanel component for displaying the PDF image on the Swing GUI.
 * 
 * 
 */
class PdfImagePanel extends JPanel {

  /** Color of the crop box outline showing the visible page space. */
	public static final Color COLOR_CROP_BOX = new Color(255, 0, 0, 100);

  /** Color for text in visualized signature fields. */
	public static final Color COLOR_TEXT_SIGFIELDS = new Color(0, 0, 0, 128);

  /** Color to fill signature fields already specified in the PDF document. */
	public static final Color COLOR_EXISTING_SIGFIELDS = new Color(60, 179, 113, 128);

  /** Color to fill signature fields spawned in the advanced panel view. */
	public static final Color COLOR_NEW_SIGFIELDS = new Color(255, 215, 0, 128);

  /** Display resolution value for the PDF page in the Swing GUI. */
	public static final int RESOLUTION = 55;

  /** Number of points-per-inch in a PDF file. */
	public static final float POINTS = 72.0f;

  /** Scaling factor from points to display resolution value */
  public static final float SCALE = RESOLUTION/POINTS;

	private static final long serialVersionUID = 1L;

	private ImageIcon imageIcon;
	private transient Page page;
	
	private Dimension size;
	private transient Graphics graphics;

	private transient List<VisibleSignatureField> tempSignatureFields;
	private transient List<VisibleSignatureField> pageSignatureFields;

	private Rectangle selectedSignatureFieldRect;
	private transient VisibleSignatureField selectedSignatureField;

	private final Font sigFieldFont;
	private final Font minFont;

	/**
	 * Static, so every panel shares one factor. It is fixed to SCALE (55/72, about 0.764) by the
	 * constructor.
	 */
	private static float scaling = 1.0f;
	
	int cropBoxWidth;
	int cropBoxHeight;
	
	private int rotation;

	/**
	 * Create panel and fire up the image displaying process.
	 * 
	 * @param parent Reference to the Parent frame for the resizer mouse listener.
	 * @param image Image file to be displayed.
	 * @param page Corresponding PDF page.
	 */
  public PdfImagePanel(AdvancedPDFDialog parent, BufferedImage image, Page page) {

		this.page = page;

		imageIcon = new ImageIcon(image);
		// Must come before setCropBoxSize, which converts through scaled() with this factor.
		setScaling(SCALE);

		size = new Dimension(imageIcon.getImage().getWidth(null), imageIcon
				.getImage().getHeight(null));
		Resizer r = new Resizer(parent, this);
		addMouseListener(r);
		addMouseMotionListener(r);

		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
		setLayout(null);

		// Must be set before setCropBoxSize, which swaps width and height for 90 and 270 degrees.
		this.rotation = page.getRotation();

		setCropBoxSize();

		sigFieldFont = (Font) UIManager.get("Label.font");
		minFont = sigFieldFont.deriveFont(8f);
		
	}

	@Override
	public void paintComponent(Graphics g) {
		// The helpers draw through this stored context. The order sets the layering: page, crop
		// outline, existing fields, new fields, then the selection outline on top.
		this.graphics = g;
		drawPageImage();
		drawBox();
		drawPageSignatureFields();
		drawTmpSignatureFields();
		drawSelectedSignatureField();
	}

	private void drawPageImage() {
		if (graphics != null) {
			graphics.drawImage(imageIcon.getImage(), 0, 0, null);
		}
	}

	private void drawBox() {
		graphics.setColor(COLOR_CROP_BOX);
		if ((page.getCropBox() != null) || (page.getMediaBox() != null)) {
		  // Width and height are reduced by one so the outline's right and bottom lines stay
		  // inside the crop box area.
		  graphics.drawRect(0, 0, cropBoxWidth - 1, cropBoxHeight - 1);
		}
	}

	private Font scaleFont(Graphics g, VisibleSignatureField vsf) {

		Font ret = sigFieldFont;

		char[] name = vsf.getSignatureField().getFieldName().toCharArray();
		int len = g.getFontMetrics(ret).charsWidth(name, 0, name.length);

		// The name should take about 90% of the field width, between 8 pt and the label font size.
		// With a 12 pt font and a 100 px field, a 50 px name gives 21.6 (capped at 12), a 100 px
		// name gives 10.8, and a 200 px name gives 5.4 (raised to 8). An empty name in a non-empty
		// field divides by zero, giving infinity, so the label font is used.
		float fontSize = vsf.getWidth() * 0.9f / len * ret.getSize();
		if (fontSize > sigFieldFont.getSize()) {
			return sigFieldFont;
		}
		if (fontSize < 8) {
			return minFont;
		}

		ret = ret.deriveFont(fontSize);
		return ret;
	}

	private void drawPageSignatureFields() {

		// These fields come from this page only, so unlike the new fields they need no page number
		// filter.
		for (VisibleSignatureField signatureField : getPageSignatureFields()) {
			graphics.setColor(COLOR_EXISTING_SIGFIELDS);
			graphics.fillRect(signatureField.getX(), signatureField.getY(),
					signatureField.getWidth(), signatureField.getHeight());

			graphics.getFontMetrics(sigFieldFont).getStringBounds("ToolTipText",
					graphics).getWidth();
			graphics.setFont(scaleFont(graphics, signatureField));
			graphics.setColor(COLOR_TEXT_SIGFIELDS);
			// Text is inset 3 px from the left, with its baseline the font size plus 2 px below
			// the field top.
			graphics.drawString(
					signatureField.getSignatureField().getFieldName(),
					signatureField.getX() + 3, signatureField.getY()
							+ graphics.getFont().getSize() + 2);

		}

	}

	private void drawTmpSignatureFields() {
		if (tempSignatureFields != null) {

			for (VisibleSignatureField signatureField : tempSignatureFields) {

				// New fields are kept for all pages. Only those whose page number matches this
				// page are drawn.
				if ((page == null)
						|| !(page.getPageNo() == (signatureField
								.getSignatureField().getPageNo()))) {
					continue;
				}

				graphics.setColor(COLOR_NEW_SIGFIELDS);
				graphics.fillRect(signatureField.getX(),
						signatureField.getY(), signatureField.getWidth(),
						signatureField.getHeight());

				Font f = scaleFont(graphics, signatureField);
				graphics.setFont(f);

				graphics.setColor(COLOR_TEXT_SIGFIELDS);
				graphics.drawString(
						signatureField.getSignatureField().getFieldName(),
						signatureField.getX() + 3, signatureField.getY()
								+ graphics.getFont().getSize() + 2);

			}
		}
	}

	private void drawSelectedSignatureField() {

		if ((selectedSignatureField == null)
				|| (page == null)
				|| (page.getPageNo() != selectedSignatureField
						.getSignatureField().getPageNo())) {
			return;
		}

		graphics.setColor(COLOR_TEXT_SIGFIELDS);

		int selectedX = selectedSignatureField.getX();
		int selectedY = selectedSignatureField.getY();
		int selectedWidth = selectedSignatureField.getWidth();
		int selectedHeight = selectedSignatureField.getHeight();
		// The working rectangle is built from the field only when none exists. During a drag or
		// resize it is drawn instead of the field's stored bounds.
		if (selectedSignatureFieldRect == null) {
			selectedSignatureFieldRect = new Rectangle(selectedX, selectedY,
					selectedWidth, selectedHeight);
		}

		((Graphics2D) graphics).draw(selectedSignatureFieldRect);

		// A second outline 1 px outside the first gives a 2 px selection border.
		Rectangle border = new Rectangle(selectedSignatureFieldRect.x - 1,
				selectedSignatureFieldRect.y - 1,
				selectedSignatureFieldRect.width + 2,
				selectedSignatureFieldRect.height + 2);
		((Graphics2D) graphics).draw(border);

	}

	/**
	 * Set the display scaling value for every image on the panel. 
	 * 
	 * @param value Scaling value from points to display resolution.
	 */
  private static void setScaling(float value) {
    scaling = value;
  }
	
	/**
	 * Returns a scaled integer value for the given float.
	 * @param num The float value to be scaled according to the defined scaling value.
	 * @return The scaled integer output.
	 */
	public static int scaled(Float num) {
		// Points to display pixels. Example: 595 pt * 55/72 = 454.5, which rounds to 455. abs
		// turns negative results positive.
		return Math.abs(Math.round(num*scaling));
	}
	
	private void setCropBoxSize() {
		
		// Assumes the page has a crop box. Without one this throws.
		de.drariren.csl.pdf.sign.impl.pdfbox.metadata.Rectangle cropBox = page.getCropBox();
		
		// width and height, scaled and possibly rotated
		if ((rotation == 90) || (rotation == 270)) {
			/*
			 *  in the case of PDFs with a rotation of 90 or 270 degrees
			 *  the width and height will be reversed
			 */
			cropBoxWidth = scaled(cropBox.getHeight());
			cropBoxHeight = scaled(cropBox.getWidth()); 
		}
		else {
			cropBoxWidth = scaled(cropBox.getWidth()); 
			cropBoxHeight = scaled(cropBox.getHeight());
		}
		
	}

	/**
	 * Return the value scaled to points.
	 * @param num The integer value to be unscaled from the panel image.
	 * @return The unscaled integer value of the input integer
	 */
	public static int unscaled(Integer num) {
		// Display pixels to points, the inverse of scaled(). A round trip is not exact: 455 px
		// gives 595.6, which rounds to 596.
		return Math.abs(Math.round(POINTS*num/RESOLUTION));
	}

	/**
	 * Return the value scaled to points.
	 * @param num The float value to be unscaled from the panel image.
	 * @return The unscaled integer value of the input float
	 */
	public static int unscaled(Float num) {
		return Math.abs(Math.round(POINTS*num/RESOLUTION));
	}

	/** @return List of visualized signature fields spawned using the advanced panel. */
	public List<VisibleSignatureField> getTempSignatureFields() {
		// Created lazily, so this never returns null.
		if (tempSignatureFields == null) {
			tempSignatureFields = new ArrayList<VisibleSignatureField>();
		}
		return tempSignatureFields;
	}

	/** @return List of visualized signature fields in the PDF document. */
	public List<VisibleSignatureField> getPageSignatureFields() {

		// Built once from the page on first use. Later reads return the same list.
		if (pageSignatureFields == null) {
			pageSignatureFields = new ArrayList<VisibleSignatureField>();
			for (SignatureField sf : page.getSignatureFields()) {
				pageSignatureFields.add(VisibleSignatureField.createFieldFromPDF(sf, this));
			}
		}

		return pageSignatureFields;
	}

	/**
	 * Set the list of spawned signature field visualizations. 
	 * @param tempFieldList The signature field visualizations from the panel.
	 */
	public void setTempSignatureFields(
			List<VisibleSignatureField> tempFieldList) {
		this.tempSignatureFields = tempFieldList;
	}

	/** @return Currently selected signature field rectangle visualization. */
	public Rectangle getSelectedSignatureFieldRect() {
		return selectedSignatureFieldRect;
	}

	/**
	 * @return The currently selected signature field on this page.
	 */
	public VisibleSignatureField getSelectedSignatureField() {
		return selectedSignatureField;
	}

	/**
	 * Changes the currently selected signature field selection. 
	 * @param selectedSigField The new signature field selection.
	 */
	public void setSelectedSignatureField(VisibleSignatureField selectedSigField) {
		// Selecting a field resets the working rectangle to that field's bounds. Passing null
		// clears both.
		this.selectedSignatureField = selectedSigField;
		if (selectedSigField != null) {
			setSelectedSignatureFieldRect(selectedSigField.getRect());
		} else {
			setSelectedSignatureFieldRect(null);
		}
	}

	/**
	 * Changes the selected signature field's rectangle from the panel view. 
	 * @param rect The signature field's new rectangle value.
	 */
	public void setSelectedSignatureFieldRect(
			Rectangle rect) {
		this.selectedSignatureFieldRect = rect;
	}
	
	/**
	 * Returns whether the given rectangle lies within the PDF's crop box (the visible page area).
	 * @param x The X-position of the rectangle.
	 * @param y The Y-position of the rectangle.
	 * @param w The width of the rectangle.
	 * @param h The height of the rectangle.
	 * @return Returns true if the rectangle is inside the page area; false otherwise.
	 */
	public boolean isOnCropBox(int x, int y,
			float w, float h) {

		boolean isOnCropBox = true;

    // position of sigField rectangle has to be inside the page					
    if ((page.getCropBox() == null) || (page.getMediaBox() == null)) {
      return false;
    }
    else {
      if ((x < 0) || (y < 0)) {
        isOnCropBox = false;
      }
      // Edges may touch the crop box but not cross it. With cropBoxWidth 455, x 400 and w 55 is
      // accepted, but w 56 is not.
      if (isOnCropBox && ((x + w) > cropBoxWidth) || 
          (y + h) > cropBoxHeight) {
        isOnCropBox = false;
      }
    }		

		return isOnCropBox;
	}
	
	/**
	 * Returns the page's rotation angle.
	 * @return The page's rotation angle in degrees 
	 */
	public int getRotation() {
		return rotation;
	}

}
