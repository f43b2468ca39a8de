/*
 * Renders PDFStdImage entries as their name beside the image, scaled to a 24 by 24 pixel icon.
 * Other values keep the default rendering.
 */
package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature;

import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a {@link PDFStdImage} as a small icon with its name.
 */
public class PDFStdImageListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final int ICON_SIZE = 24;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof PDFStdImage) {
			PDFStdImage std = (PDFStdImage) value;
			label.setText(std.getName());
			// Without an image the icon is set to null, because the renderer reuses one label and
			// would otherwise keep the previous entry's icon.
			if (std.getImage() != null) {
				label.setIcon(new ImageIcon(std.getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH)));
			} else {
				label.setIcon(null);
			}
		}
		return label;
	}
}
