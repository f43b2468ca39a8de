/*
 * Builds the Swing table that lists each file of a working step together with its status and
 * results. The constructor creates a WorkingResultTableModel for the process and registers one
 * renderer per column class the model reports. It also attaches a click handler for the icon area
 * at the table's left edge, plus an AccessibleTableSelectionListener on the selection model.
 * setColumnWidth sizes the narrow columns by the same process-dependent layout the model chose.
 * Gaining focus re-fires a full table change and repaints.
 */
package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.dialog.RedundantDialog;
import de.dalrefen.ecard.client.gui.view.component.table.JTableWithFTKeys;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.BooleanSeenTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.DefaultTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.ProcessFileTableHeaderRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.StatusTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.StringTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.TableFileRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.ViewFilesActionCellRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table of the working results, shows a list of all files to process in a working step
 * 
 * 
 */
public class WorkingResultTable extends JTableWithFTKeys implements WorkingResultTableI {

    private static final long serialVersionUID = -856161425475852968L;

    /**
     * The table model
     */
    private final transient WorkingResultTableModelI model;

    /**
     * Process of this table
     */
    private final transient ProcessI process;

    private transient AccessibleTableSelectionListener accessibleTableSelectionListener;

    /**
     * Create a new working result table for a given Process
     * 
     * @param process
     */
    public WorkingResultTable(ProcessI process) {
        super();
        this.process = process;
        // The model decides the column layout from the process, and the renderers below are chosen
        // by the column class it reports; for example, column 0 reports File and is drawn by
        // TableFileRenderer.
        this.model = new WorkingResultTableModel(process);
        super.setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        setDefaultRenderer(File.class, new TableFileRenderer());
        setDefaultRenderer(List.class, new TableFileRenderer());
        setDefaultRenderer(String.class, new StringTableCellRenderer());
        setDefaultRenderer(WorkingResult.Status.class, new StatusTableCellRenderer());
        setDefaultRenderer(ViewFilesAction.class, new ViewFilesActionCellRenderer());
        // Object.class is the fallback for any column class without a renderer of its own.
        setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        setDefaultRenderer(Boolean.class, new BooleanSeenTableCellRenderer());
        addMouseListener(createMouseAdapter());

        JTableHeader header = getTableHeader();
        header.setDefaultRenderer(new ProcessFileTableHeaderRenderer());
        header.setReorderingAllowed(false);
        header.setResizingAllowed(true);
        setShowGrid(false);
        // Both selection kinds are switched off here, but the final setCellSelectionEnabled(true)
        // turns both back on, so selection ends up cell by cell.
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);

        accessibleTableSelectionListener = new AccessibleTableSelectionListener(this);
        // The listener receives this table and updates after every finished selection change.
        getSelectionModel().addListSelectionListener(accessibleTableSelectionListener);
        setFocusable(true);
        setCellSelectionEnabled(true);
    }

    /**
     * Set the width of the column the file zoom action
     */
    @Override
    public void setColumnWidth() {
        // The column indices follow WorkingResultTableModel. With an openable input file, columns
        // 1, 2 and 5 (seen indicator and the two view actions) get 20 to 28 pixels, and column 3
        // (status) gets 60 to 90. Column 5 exists only when results can be opened too. Without an
        // openable input file, the status moves to column 1 and the result view to column 3.
        if (process.canOpenProcessFile()) {
            getColumnModel().getColumn(1).setMaxWidth(28);
            getColumnModel().getColumn(1).setMinWidth(20);

            getColumnModel().getColumn(2).setMaxWidth(28);
            getColumnModel().getColumn(2).setMinWidth(20);

            getColumnModel().getColumn(3).setMaxWidth(90);
            getColumnModel().getColumn(3).setMinWidth(60);

            if (process.canOpenResultFile()) {
                getColumnModel().getColumn(5).setMaxWidth(28);
                getColumnModel().getColumn(5).setMinWidth(20);
            }
        } else {
            getColumnModel().getColumn(1).setMaxWidth(90);
            getColumnModel().getColumn(1).setMinWidth(60);

            getColumnModel().getColumn(3).setMaxWidth(28);
            getColumnModel().getColumn(3).setMinWidth(20);
        }

    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent event) {
        // After the superclass handles the model change, revalidate and repaint make new row
        // counts and cell contents visible.
        super.tableChanged(event);
        revalidate();
        repaint();
    }

    @Override
    public void setOrderedFocusTraversalPolicy(Vector<Component> order) {
        // Adds the renderer of every cell, row by row, so 3 rows and 6 columns add 18 entries,
        // with the same renderer instance repeated for each row. Every renderer must be a
        // Component for the cast.
        for (int row = 0; row < getModel().getRowCount(); row++) {
            for (int column = 0; column < getModel().getColumnCount(); column++) {
                TableCellRenderer cellRenderer = getCellRenderer(row, column);
                order.add((Component) cellRenderer);
            }
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // A full-table change event redraws all rows when the table gains focus, and the lead
        // selection moves to the first row.
        super.tableChanged(new TableModelEvent(getModel()));
        getSelectionModel().setLeadSelectionIndex(0);
        revalidate();
        repaint();
    }

    @Override
    public void focusLost(FocusEvent e) {

    }

    /**
     * Create a mouse listener to the table
     * 
     * @return The mouse listener
     */
    private MouseAdapter createMouseAdapter() {
        // Handles single clicks in the icon area. It finds the File shown in the clicked row and
        // configures its TableFileRenderer for that cell. Unless the renderer reports an
        // information level, it then shows a one-option dialog with the renderer's tooltip as the
        // message and a warning or error title.
        return new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e == null) {
                    return;
                }
                // ignore double clicks
                if (e.getClickCount() == 2) {
                    return;
                }
                // only handle clicks on the icon
                if (!isOnIcon(e.getPoint())) {
                    return;
                }
                if (e.getSource() instanceof WorkingResultTable) {
                    WorkingResultTable table = (WorkingResultTable) e.getSource();
                    int row = table.rowAtPoint(e.getPoint());
                    // Column 0 holds the input File. A click below the last row gives row -1, for
                    // which the model returns an empty string, and zipped rows also show an empty
                    // string, so neither case shows a dialog.
                    Object rowValue = table.getValueAt(row, 0);
                    if (rowValue instanceof File) {
                        // The renderer is looked up by the column class, File, which the
                        // constructor mapped to TableFileRenderer; any other renderer ends the
                        // handling.
                        TableCellRenderer renderer = table.getDefaultRenderer(table.getColumnClass(0));
                        if (!(renderer instanceof TableFileRenderer)) {
                            return;
                        }

                        boolean isSelected = true;
                        boolean hasFocus = isSelected;
                        // The cast requires that getTableCellRendererComponent returns the
                        // TableFileRenderer itself.
                        TableFileRenderer fileRenderer = (TableFileRenderer) renderer.getTableCellRendererComponent(table, (File) rowValue,
                                isSelected, hasFocus, row, 0);
                        int paneOption = fileRenderer.getPaneOption();
                        if (paneOption == JOptionPane.INFORMATION_MESSAGE) {
                            return;
                        }
                        // Any level other than WARNING_MESSAGE, such as ERROR_MESSAGE, gets the
                        // error title.
                        String optionPaneTitle =
                                paneOption == JOptionPane.WARNING_MESSAGE ? Messages.getString("dialog.optionPane.warning") : Messages
                                        .getString("dialog.optionPane.error");
                        RedundantDialog.showSimpleOneOptionDialog(fileRenderer.getParent(), optionPaneTitle, fileRenderer.getToolTipText(),
                                paneOption);
                    }
                }
            }

            /**
             * Is the the given point on the icon?
             * 
             * @param point
             *        could be on the icon
             * @return true if point is in an x from 0 to 24 pixel
             */
            private boolean isOnIcon(Point point) {
                // The x coordinate is relative to the table, so only its leftmost pixels 0 to 24
                // inclusive count, whatever the row: x = 24 is on the icon, x = 25 is not.
                int iconBreite = 24;
                int x = (int) point.getX();
                return 0 <= x && x <= iconBreite;
            }
        };
    }
}
