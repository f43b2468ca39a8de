/*
 * Shows a process's files in a table and opens a dialog with a file's warning or error when its
 * icon is clicked once. The constructor registers renderers by column class and fixes the column
 * order. It also asks the process once whether its files can be opened, and that flag decides
 * whether setColumnWidth narrows the seen and view columns. Single clicks in the leftmost 24
 * pixels go through the file renderer to fetch the message. Double clicks are left to
 * ViewProcessFileTableListener.
 */
package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.RedundantDialog;
import de.dalrefen.ecard.client.gui.view.component.table.JTableWithFTKeys;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.BooleanSeenTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.DefaultTableCellRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.ProcessFileTableHeaderRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.TableFileRenderer;
import de.dalrefen.ecard.client.gui.view.component.table.renderer.ViewFilesActionCellRenderer;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Stellt die Dateien eines Prozesses dar.
 */
public class ProcessFileTable extends JTableWithFTKeys implements ProcessFileTableI {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Read once in the constructor; it must agree with the model's choice of three columns versus
	 * one, because setColumnWidth indexes columns 1 and 2.
	 */
	private final boolean canOpenProcessFile;

	public ProcessFileTable(ProcessName process) {
		super();
		setDefaultRenderer(File.class, new TableFileRenderer());
		setDefaultRenderer(Boolean.class, new BooleanSeenTableCellRenderer());
		setDefaultRenderer(ViewFilesAction.class, new ViewFilesActionCellRenderer());
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
		addMouseListener(createMouseAdapter());
		JTableHeader header = getTableHeader();
		header.setDefaultRenderer(new ProcessFileTableHeaderRenderer());
		// Reordering is disabled so that model columns 0, 1 and 2 keep the view positions that the
		// renderers and click handling rely on.
		header.setReorderingAllowed(false);
		header.setResizingAllowed(true);
		setShowGrid(false);
		canOpenProcessFile = Document.getInstance()
				.getProcessFactory()
				.getProcess(process)
				.canOpenProcessFile();
	}
	
	@Override
	public int[] getSelectedValues() {
		return getSelectedRows();
	}

	@Override
	public void setColumnWidth() {
		// Without this flag the model has only one column, so getColumn(1) would fail; with it,
		// each narrow column is held between 20 and 28 pixels.
		if (canOpenProcessFile) {
	        // seen column
	        getColumnModel().getColumn(1).setMaxWidth(28);
	        getColumnModel().getColumn(1).setMinWidth(20);
	        // view files column
	        getColumnModel().getColumn(2).setMaxWidth(28);
	        getColumnModel().getColumn(2).setMinWidth(20);
		}
	}
	
	private MouseAdapter createMouseAdapter() {
		return new MouseAdapter() {
			
			/**
			 * Zeigt bei einem Klick auf das Datei-Icon die Warnung oder den Fehler der Datei in einem Dialog an.
			 */
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e == null) {
					return;
				}

				if (e.getClickCount() == 2) {
					// double clicks are handled by the ViewProcessFileTableListener
					return;
				}
				
				// Only the x coordinate is tested, so a click in the leftmost 24 pixels of any row
				// counts.
				if (!isOnIcon(e.getPoint())) {
					return;
				}
				
				if (e.getSource() instanceof ProcessFileTable) {
                    ProcessFileTable table = (ProcessFileTable) e.getSource();

                    // get value and renderer
                    int row = table.rowAtPoint(e.getPoint());
                    Object rowValue = table.getValueAt(row, 0);
                    if (!(rowValue instanceof File)) {
                        return;
                    }
                    // The renderer is looked up by column class, which is File for column 0 in
                    // ProcessFileTableModel, so it is the TableFileRenderer registered in the
                    // constructor.
                    TableCellRenderer renderer = table.getDefaultRenderer(table.getColumnClass(0));
                    if (!(renderer instanceof TableFileRenderer)) {
                        return;
                    }
                    
                    // get errorPane
                    boolean isSelected = true;
                    // With both flags true, the renderer configures itself for this cell, and its
                    // pane option and tooltip text are then read back from the returned component.
                    boolean hasFocus = isSelected;
					TableFileRenderer fileRenderer = (TableFileRenderer) renderer
                            .getTableCellRendererComponent(table, rowValue, isSelected, hasFocus, row, 0);
					int paneOption = fileRenderer.getPaneOption();
					// Pane option 1 shows no dialog; 2 gets the warning title, any other value
					// gets the error title, and the option itself is passed on to the dialog.
					if (paneOption == 1) {
						return;
					}
					
					String optionPaneTitle = (paneOption == 2) ? Messages.getString("dialog.optionPane.warning") : Messages.getString("dialog.optionPane.error");
					RedundantDialog.showSimpleOneOptionDialog(fileRenderer.getParent(), optionPaneTitle, fileRenderer.getToolTipText(), paneOption);
				}
			}
			
			private boolean isOnIcon(Point point) {
				// Breite der Icons in der 1. Spalte
				int iconBreite = 24;
				int x = (int) point.getX();
				
				return (0 <= x && x <= iconBreite);
			}
		};
	}
    
}
