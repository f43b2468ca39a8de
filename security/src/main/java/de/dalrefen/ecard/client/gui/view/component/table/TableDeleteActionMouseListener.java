/*
 * Removes the clicked row from a table whose model is a DefaultTableModel, when the click lands in
 * a column whose class is TableDeleteAction and that cell is editable.
 */
package de.dalrefen.ecard.client.gui.view.component.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TableDeleteActionMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null) {
            return;
        }
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            if (!(table.getModel() instanceof DefaultTableModel)) {
                return;
            }
            int column = table.columnAtPoint(e.getPoint());
            if (table.getColumnClass(column).equals(TableDeleteAction.class)) {
                deleteRow(e);
            }
        }
    }

    /**
     * Column and row are taken again from the event point, and the row index is passed to
     * removeRow unchanged as the model row.
     */
    private void deleteRow(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int column = table.columnAtPoint(e.getPoint());
        int row = table.rowAtPoint(e.getPoint());
        if (table.getColumnClass(column).equals(TableDeleteAction.class) &&
                table.isCellEditable(row, column)) {
            ((DefaultTableModel) table.getModel()).removeRow(row);
        }
    }
}
