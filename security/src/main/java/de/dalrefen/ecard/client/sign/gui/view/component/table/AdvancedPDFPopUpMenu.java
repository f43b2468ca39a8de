package de.dalrefen.ecard.client.sign.gui.view.component.table;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdf.AdvancedPDFDialog;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of a PDF in the file table of the sign process: opens the
 * {@link AdvancedPDFDialog} to choose the signature field of the PDF.
 */
public class AdvancedPDFPopUpMenu extends JPopupMenu {

	private static final long serialVersionUID = 1L;

	public AdvancedPDFPopUpMenu(final File file, final ProcessName processName) {
		JMenuItem item = new JMenuItem(Messages.getString("popup.advancedpdf.selectsignaturefield"));
		item.addActionListener(e -> new AdvancedPDFDialog(processName, file));
		add(item);
	}
}
