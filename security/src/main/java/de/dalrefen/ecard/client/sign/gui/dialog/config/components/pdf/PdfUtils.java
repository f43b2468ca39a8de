package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf;

import de.drariren.csl.pdf.sign.PDFVisualSignatureDetails;
import de.drariren.csl.pdf.sign.impl.PDFSignOptionsImpl;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.Page;

/**
 * Helpers for the visible PDF signature.
 */
public final class PdfUtils {

	private PdfUtils() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Places the visible signature of the options on the given page: the page number is taken
	 * from the page, and on pages turned by 90 or 270 degrees width and height and the relative
	 * position are turned with the page, so the stamp stands upright for the reader.
	 *
	 * @param pdfOptions sign options with visual signature details
	 * @param page target page
	 * @return the same options, adapted
	 */
	public static PDFSignOptionsImpl transform(PDFSignOptionsImpl pdfOptions, Page page) {
		PDFVisualSignatureDetails vsd = pdfOptions.getVisualSignatureDetails();
		if (vsd == null || page == null) {
			return pdfOptions;
		}
		vsd.setPage(page.getPageNo());
		int rotation = ((page.getRotation() % 360) + 360) % 360;
		if ((rotation == 90 || rotation == 270) && vsd.getPositionX() != null && vsd.getPositionY() != null) {
			Double width = vsd.getSignatureWidth();
			vsd.setSignatureWidth(vsd.getSignatureHeight());
			vsd.setSignatureHeight(width);
			double x = vsd.getPositionX();
			double y = vsd.getPositionY();
			if (rotation == 90) {
				vsd.setPositionX(y);
				vsd.setPositionY(1d - x);
			} else {
				vsd.setPositionX(1d - y);
				vsd.setPositionY(x);
			}
		}
		pdfOptions.setVisualSignatureDetails(vsd);
		return pdfOptions;
	}
}
