package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

/**
 * What the visible PDF signature shows: text only, image only or both.
 */
public enum PDFVisualisationTypEnum {
	TEXT,
	IMAGE,
	BOTH
}
