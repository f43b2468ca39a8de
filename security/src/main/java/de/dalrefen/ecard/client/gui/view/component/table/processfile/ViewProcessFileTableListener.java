/*
 * Opens process files from a table in reaction to clicks or to Enter and Space, then marks the
 * opened file as seen. Each handled event stores its source table in a field, which refreshTable
 * and showSelectedFile read afterwards. A click with the meta modifier, which AWT also sets for
 * the right mouse button, opens the process's popup menu for the file. A single click in the
 * view-action column or a double click in the file column runs the show-file action. Only a
 * reported success marks the row seen and repaints the table.
 */
package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.error.SignerException;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Zeigt Dateien auf Doppelklick, Enter oder Leertaste an.
 */
public class ViewProcessFileTableListener extends MouseAdapter implements KeyListener {

	/**
	 * Holds the result of the most recent show attempt and is overwritten on each attempt.
	 */
	private boolean shown;
	/**
	 * Set by the last handled mouse or key event; refreshTable reads it, so it may only be called
	 * after such an event.
	 */
	private JTable table;
	private de.dalrefen.ecard.client.control.process.impl.Process process;

	/**
	 * Konstruktor.
	 */
	public ViewProcessFileTableListener(de.dalrefen.ecard.client.control.process.impl.Process process) {
		super();
		this.process = process;
	}

	/**
	 * Doppelklick: Zeigt das File mit seinem Standardprogramm an.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e == null) {
			return;
		}
		if (e.getSource() instanceof JTable) {
			JTable jTable = (JTable) e.getSource();
			if (!(jTable.getModel() instanceof DefaultTableModel)) {
				return;
			}
			this.table = jTable;

			ViewFilesAction viewFilesAction = null;
			int column = table.columnAtPoint(e.getPoint());
			int row = table.rowAtPoint(e.getPoint());

			// The row lookup casts to ProcessFileTableModelI, so the model must implement that
			// interface as well as extend DefaultTableModel.
			ViewableProcessFile result = ((ProcessFileTableModelI) table.getModel()).getProcessFileAt(row);
			if (e.isMetaDown()) {
				JPopupMenu popUpMenu =
				        Document.getInstance().getProcessFactory().getProcess(process.getProcessName())
								.getPopUpMenu(table,
										result.getFile());
				if (popUpMenu != null) {
					// The clicked row is selected before the menu appears.
					table.getSelectionModel().setSelectionInterval(row, row);
					popUpMenu.show(table, e.getPoint().x, e.getPoint().y);
				}
			} else {
				int clicks = e.getClickCount();

				// A single click in the view column reuses the action object that the model
				// creates for that cell.
				if (clicks == 1 && table.getColumnClass(column).equals(ViewFilesAction.class)) {
					viewFilesAction = (ViewFilesAction) table.getValueAt(row, column);

				}
				// Double clicks in the file column are handled here, while ProcessFileTable's own
				// listener ignores them.
				if (clicks == 2 && table.getColumnClass(column).equals(File.class)) {
					viewFilesAction = new ViewFilesAction(result);
				}

			}
			if (viewFilesAction == null) {
				return;
			} else {
				shown = showFiles(viewFilesAction);
			}

			if (shown) {
				refreshTable(row);
			}
		}
	}

	/**
	 * Diese Methode öffnet die angeklickte Datei.
	 * 
	 * @return true, wenn die Anzeige erfolgreich war.
	 */
	private boolean showFiles(ViewFilesAction viewfiles) {
		// The action runs synchronously with a null event, and success is then read back from the
		// same ViewFilesAction that was passed in.
		Document.getInstance().getActionFactory().createShowFileAction(viewfiles).actionPerformed(null);
		return viewfiles.isShowSuccess();
	}

	/**
	 * Markiert eine Datei als gesehen und aktualisiert die Tabelle.
	 * 
	 * @param row
	 *            die Zeile der Datei.
	 */
	public void refreshTable(int row) {
		ProcessFileTableModelI model = (ProcessFileTableModelI) table.getModel();

		ViewableProcessFile file = model.getProcessFileAt(row);
		try {
			// A failure to record the seen state is reported without aborting; the table is
			// repainted either way, so the seen column reads the current state.
			file.setSeen(true);
		} catch (SignerException e) {
			Document.getInstance().reportError(e, false);
		}

		table.revalidate();
		table.repaint();

	}

	@Override
	public void keyPressed(KeyEvent e) {

		if (e == null) {
			return;
		}

		if (e.getSource() instanceof JTable) {
			JTable jTable = (JTable) e.getSource();

			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER|| keyCode == KeyEvent.VK_SPACE) {
				table = jTable;
				showSelectedFile();
			}
		}
	}

	private void showSelectedFile() {
		if (table == null || !(table.getModel() instanceof DefaultTableModel)) {
			return;
		}

		// Uses the first selected row; -1 means nothing is selected, and then nothing happens.
		int row = table.getSelectedRow();
		if (row > -1) {
			ViewableProcessFile result = ((ProcessFileTableModelI) table.getModel()).getProcessFileAt(row);
			ViewFilesAction viewFilesAction = new ViewFilesAction(result);
			shown = showFiles(viewFilesAction);
			if (shown) {
				refreshTable(row);
			}
		}
	}

	/**
	 * Required by KeyListener; only keyPressed reacts to keys.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// no op
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// no op
	}
}
