/*
 * Reacts to finished selection changes in a table by walking every column of the selected row and
 * working out a text for each cell. For each cell it first asks the cell renderer for its
 * component in the selected and focused state. It then takes the cell value when that value is a
 * String, otherwise the renderer's non-empty tooltip. Failing both, it uses the value's toString,
 * or a single blank for a null value.
 */
package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public class AccessibleTableSelectionListener implements ListSelectionListener {

    JTable innerTable;

    public AccessibleTableSelectionListener(JTable table) {
        this.innerTable = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // skip events while the selection is still adjusting
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        // An empty table or an empty selection ends the handling here.
        if (innerTable.getRowCount() > 0 && !lsm.isSelectionEmpty()) {
            setAccessibleNameForSelectedCell(innerTable);
        }
    }

    private void setAccessibleNameForSelectedCell(JTable table) {
        int selectedRow = table.getSelectedRow();
        for (int selectedCol = 0; selectedCol < table.getColumnCount(); selectedCol++) {
            // getSelectedRow returns -1 when no row is selected, and the check then skips every
            // cell.
            if (selectedRow >= 0 && selectedCol >= 0) {
                String selectedCellValue =
                        table.getValueAt(selectedRow, selectedCol) == null ? " " : table.getValueAt(selectedRow, selectedCol).toString();
                TableCellRenderer renderer = table.getCellRenderer(selectedRow, selectedCol);
                // The renderer is configured for this exact cell, so the tooltip read below
                // belongs to this cell and not to the last one painted.
                Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(selectedRow, selectedCol), true, true,
                        selectedRow, selectedCol);

                selectedCellValue = null;
                if (table.getValueAt(selectedRow, selectedCol) instanceof String) {
                    selectedCellValue = table.getValueAt(selectedRow, selectedCol).toString();
                } else if (comp instanceof JComponent && isTooltipAvailable((JComponent) comp)) {
                    JComponent innerComp = (JComponent) comp;
                    selectedCellValue = innerComp.getToolTipText();
                }

                if (selectedCellValue == null) {
                    selectedCellValue =
                            table.getValueAt(selectedRow, selectedCol) == null ? " " : table.getValueAt(selectedRow, selectedCol).toString();
                }
            }
        }
    }

    /**
     * A null or empty tooltip counts as unavailable, so the cell falls back to its value text.
     */
    private boolean isTooltipAvailable(JComponent jComp) {
        return jComp.getToolTipText() != null && !jComp.getToolTipText().equals("");
    }
}
