/*
 * Shows a drop-down of standard signature images, painted by a custom cell renderer, and lets
 * callers select an entry by its URI. The number of entries and each entry's resource key come
 * from the message resources.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

import de.dalrefen.ecard.client.Messages;

import java.net.URI;

import javax.swing.JComboBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PDFStdImageComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger(PDFStdImageComboBox.class);

	public PDFStdImageComboBox() {
		setRenderer(new PDFStdImageListCellRenderer());
		populate();
	}

	private void populate() {
		try {
			// Entries use the keys "...stdimage.0" up to "...stdimage.(count-1)". A missing or
			// non-numeric count, or any failing entry, is only logged at debug level, and the
			// entries added before the failure stay in the list.
			int count = Integer.parseInt(
					Messages.getResource("config.dialog.visualpdf.visualisation.stdimage.count"));
			for (int i = 0; i < count; i++) {
				addItem(
						new PDFStdImage("config.dialog.visualpdf.visualisation.stdimage." + i));
			}
		} catch (Exception e) {
			LOG.debug(e.getMessage());
		}

	}

	public void setUri(final URI uri) {
		for (int i = 0; i < getItemCount(); i++) {
			PDFStdImage std = (PDFStdImage) getItemAt(i);
			// Every matching entry is selected in turn, so with duplicate URIs the last match
			// wins. Without a match the current selection is kept.
			if (std.getUri().equals(uri)) {
				setSelectedIndex(i);
			}
		}
	}

}
