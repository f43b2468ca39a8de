/*
 * Opens the files behind a table cell on a double click: when the model is a DefaultTableModel and
 * the clicked column's class is ViewFilesAction, the cell value goes to the show-file action built
 * by the Document action factory and runs at once.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ViewFileTableMouseListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null) {
            return;
        }
        // Only a click count of exactly 1 returns early; a count of 2, and also of 3 or more, goes
        // on to open the files.
        if (e.getClickCount() == 2) {
            log.trace("Datei wird mit einem Doppelklick geöffnet.");
        } else if (e.getClickCount() == 1) {
            return;
        }
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            if (!(table.getModel() instanceof DefaultTableModel)) {
                return;
            }
            int column = table.columnAtPoint(e.getPoint());
            if (!table.getColumnClass(column).equals(ViewFilesAction.class)) {
                return;
            }
            int row = table.rowAtPoint(e.getPoint());
            showFiles((ViewFilesAction) table.getValueAt(row, column));
        }
    }

    private void showFiles(final ViewFilesAction viewfiles) {
        Document.getInstance()
                .getActionFactory()
                .createShowFileAction(viewfiles)
                .actionPerformed(null);
    }
}
