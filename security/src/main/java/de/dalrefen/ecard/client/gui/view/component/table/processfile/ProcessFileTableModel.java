/*
 * Supplies the rows of the process file table, storing one ViewableProcessFile per row in column 0
 * and deriving the other cells from it on each read. At construction the process decides between
 * three columns (file, seen flag, view action) or only the file column. Headers come from message
 * keys that end in the column index. getValueAt maps each column to a value whose class matches
 * getColumnClass, so the table picks the matching renderer. getProcessFileAt returns the stored
 * object itself for the listeners.
 */
package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;

import java.io.File;

import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tabellenmodell für die Dateien eines Prozesses, inklusive der Markierung,
 * ob eine Datei bereits angesehen wurde.
 */
public class ProcessFileTableModel extends DefaultTableModel implements ProcessFileTableModelI {

	private static final Logger LOG = LogManager.getLogger(ProcessFileTableModel.class);

	private static final long serialVersionUID = 1L;
	
	private static final int DATEI_COLUMN = 0;
	private static final int DATEI_SEEN_COLUMN = 1;
	private static final int DATEI_VIEW_COLUMN = 2;

	/**
	 * Fixed once in the constructor; getColumnCount, getColumnName and both setDataVector
	 * overloads use it, so the column count does not change afterwards.
	 */
	private String[] columns;

	public ProcessFileTableModel(ProcessName process) {
		createColumns(process);
		setColumnIdentifiers(columns);
	}

	private void createColumns(ProcessName process) {
		if (Document.getInstance().getProcessFactory().getProcess(process).canOpenProcessFile()) {
			columns = new String[3];
		} else {
			columns = new String[1];
		}
		for (int i = 0; i < columns.length; i++) {
	        // The key ends in the column index, so the file column reads the key ending in
	        // "text0".
	        String header = Messages.getString("view.step." + process.getName() + ".selectfiles.list.header.text" + i); //$NON-NLS-1$ //$NON-NLS-2$
	        // A message beginning with "!" is shown as an empty header instead of as text.
	        if (header.startsWith("!")) { //$NON-NLS-1$
	        	header = ""; //$NON-NLS-1$
	        }
	        columns[i] = header;
		}
	}

	/**
	 * Definiert den Datentyp der einzelnen Spalten für die
	 * Dateitabelle.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> result = null;
		switch (columnIndex) {
		case DATEI_COLUMN:
		    result = File.class;
			break;
		case DATEI_SEEN_COLUMN:
		    result = Boolean.class;
			break;
		case DATEI_VIEW_COLUMN:
		    result = ViewFilesAction.class;
			break;
		default:
		    result = super.getColumnClass(columnIndex);
		    break;
		}
		return result;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object result = null;
		// Every column is computed from the one stored object; a row whose stored value is not a
		// ViewableProcessFile yields "".
		ViewableProcessFile processFile = getProcessFileAt(row);
		if (processFile != null) {
		    try {
                switch (column) {
                case DATEI_COLUMN:
                    // For a signed file with multiple CMS signatures, the detached file is
                    // returned directly, bypassing the empty-string fallback below.
                    if (processFile instanceof ProcessSignedFile) {
                        ProcessSignedFile processSignedFile = (ProcessSignedFile)processFile;
                        if (processSignedFile.multipleCmsSignatures) {
                            return processSignedFile.getDetachedFile();
                        }
                    }
                    result = processFile.getFile();
                    break;
                case DATEI_SEEN_COLUMN:
                    result = Boolean.valueOf(processFile.hasSeen());
                    break;
                case DATEI_VIEW_COLUMN:
                    // A new ViewFilesAction is created on every read, so no action object is
                    // shared between calls.
                    result = new ViewFilesAction(processFile);
                    break;
                default:
                    result = super.getValueAt(row, column);
                    break;
                }
		    } catch (Exception e) {
		        LOG.error("", e);
			}
		}
		// Renderers never receive null here; a missing value becomes an empty string.
		if (result == null) {
		    result = ""; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewableProcessFile getProcessFileAt(int row) {
		// Reads the raw stored object, since the overridden getValueAt would return the File
		// instead.
		Object obj = super.getValueAt(row, DATEI_COLUMN);
		if (obj instanceof ViewableProcessFile) {
			return (ViewableProcessFile) obj;
		}

		return null;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the view-action column is editable; the file and seen cells are read-only.
		return column == DATEI_VIEW_COLUMN;
	}

	@Override
	public void setDataVector(ViewableProcessFile[] dataVector) {
		// Each row gets a single slot for the file object, because the derived columns need no
		// stored data.
		Object[][] data = new Object[dataVector.length][1];
		for (int i = 0; i < dataVector.length; i++) {
		    data[i][0] = dataVector[i];
		}
		super.setDataVector(data, columns);
	}
	
    @Override
    public void setDataVector(Object[] dataArray) {
        Object[][] data = new Object[dataArray.length][1];
        for (int i = 0; i < dataArray.length; i++) {
            data[i][0] = dataArray[i];
        }
        super.setDataVector(data, columns);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(int column) {
		return columns[column];

	}

}
