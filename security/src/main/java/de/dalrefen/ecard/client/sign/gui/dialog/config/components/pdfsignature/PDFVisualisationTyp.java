package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

import de.dalrefen.ecard.client.Messages;

/**
 * Holder of the chosen {@link PDFVisualisationTypEnum}; shared between the configuration panel
 * and the preview, and shown in a combo box with its localized name.
 */
public class PDFVisualisationTyp {

	private PDFVisualisationTypEnum typ;

	public PDFVisualisationTyp(PDFVisualisationTypEnum typ) {
		this.typ = typ;
	}

	public PDFVisualisationTypEnum getTyp() {
		return typ;
	}

	@Override
	public String toString() {
		return Messages.getString("config.dialog.visualpdf.visualisation.typ." + typ.name().toLowerCase());
	}
}
