/*
 * Backs the working-result table with one WorkingResult per row and derives every visible cell
 * from it. The constructor chooses four, five or six columns from what the process can open and
 * loads their headers from Messages. getColumnClass and getValueAt map each column index to its
 * kind of content, and getWorkingResultAt reads the WorkingResult kept in the first stored cell of
 * a row. setDataVector loads the rows by storing each WorkingResult alone in its row.
 */
package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the working result table
 * 
 * 
 */
public class WorkingResultTableModel extends DefaultTableModel implements WorkingResultTableModelI {

    private static final long serialVersionUID = 1L;

    /**
     * column with the input file
     */
    private int dateiColumn = 0;

    /**
     * column with the input file seen indicator
     */
    private int dateiSeenColumn = 1;

    /**
     * column with the view action of the input file
     */
    private int viewDateiColumn = 2;

    /**
     * column with the processing status
     */
    private int statusColumn = 3;

    /**
     * column with the results of the processing step
     */
    private int resultColumn = 4;

    /**
     * column with the view action of the result files
     */
    private int viewResultColumn = 5;

    /**
     * column identifiers of the current table model
     */
    private String[] columns;

    /**
     * Create a working result table model
     * 
     * @param process
     *        Process of the table
     */
    public WorkingResultTableModel(ProcessI process) {
        super();
        createColumns(process);
        setColumnIdentifiers(columns);
    }

    /**
     * Depending on the given process, create the correct number of columns and the right column identifier
     * 
     * @param process
     *        The process
     */
    private void createColumns(ProcessI process) {
        // Without an openable input file, the seen and view-input columns are dropped: their
        // indices become -1, which matches no column, and status, result and result view shift to
        // 1, 2 and 3. A process that opens both file kinds keeps the default indices 0 to 5. One
        // that opens only input files has five columns, so viewResultColumn stays 5 and is never
        // reached.
        if (!process.canOpenProcessFile()) {
            // no seen indicator and no view action for the input file
            columns = new String[4];
            dateiColumn = 0;
            dateiSeenColumn = -1;
            viewDateiColumn = -1;
            statusColumn = 1;
            resultColumn = 2;
            viewResultColumn = 3;
        } else if (process.canOpenResultFile()) {
            columns = new String[6];
        } else {
            columns = new String[5];
        }

        for (int i = 0; i < columns.length; i++) {
            // Headers come from message keys built from the process name and column number; for
            // example, process "sign" and column 2 give
            // view.step.workingstep.sign.list.header.text2. A text starting with "!" becomes an
            // empty header.
            String header = Messages.getString("view.step.workingstep." + process.getProcessName().getName() + ".list.header.text" + i);
            columns[i] = header.startsWith("!") ? "" : header;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass(int columnIndex) {
        // The checks run in order. The -1 indices of dropped columns never match, and any index
        // outside the layout falls through to the superclass.
        if (columnIndex == dateiColumn) {
            return File.class;
        } else if (columnIndex == dateiSeenColumn) {
            return Boolean.class;
        } else if (columnIndex == viewDateiColumn) {
            return ViewFilesAction.class;
        } else if (columnIndex == statusColumn) {
            return WorkingResult.Status.class;
        } else if (columnIndex == resultColumn) {
            return List.class;
        } else if (columnIndex == viewResultColumn) {
            return ViewFilesAction.class;
        } else {
            return super.getColumnClass(columnIndex);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int column) {
        // Every column reads the WorkingResult from stored column 0, and a row without one shows
        // an empty string in every column.
        WorkingResult workingResult = getWorkingResultAt(row);
        if (workingResult == null) {
            return "";
        }
        if (column == dateiColumn) {
            // Zipped results show no input file. For a signed file with several CMS signatures,
            // the detached file is shown instead of the source file, and a missing file becomes an
            // empty string.
            if (workingResult.isZipped()) {
                return "";
            }
            if (workingResult.getProcessFile() instanceof ProcessSignedFile) {
                ProcessSignedFile psf = (ProcessSignedFile) workingResult.getProcessFile();
                if (psf.multipleCmsSignatures) {
                    return psf.getDetachedFile() != null ? psf.getDetachedFile() : "";
                }
            }
            return workingResult.getSourceFile() != null ? workingResult.getSourceFile() : "";

        } else if (column == dateiSeenColumn) {
            // The seen flag is false when the row has no process file.
            return workingResult.getProcessFile() != null && workingResult.getProcessFile().hasSeen();
        } else if (column == viewDateiColumn) {
            // Each call creates a fresh ViewFilesAction, so repeated reads of the same cell return
            // different instances.
            return new ViewFilesAction(workingResult.getProcessFile());
        } else if (column == statusColumn) {
            return workingResult.getCurrentState();
        } else if (column == resultColumn) {
            return workingResult.getResult();
        } else if (column == viewResultColumn) {
            // The view-result action offers only the first result file; a null list, an empty list
            // or a null first entry gives an action with an empty list.
            List<ViewableProcessFile> pfsList = new ArrayList<ViewableProcessFile>();
            if (workingResult.getResult() != null && !workingResult.getResult().isEmpty() && workingResult.getResult().get(0) != null) {
                pfsList.add(new ProcessFileSeen(workingResult.getResult().get(0)));
            }
            return new ViewFilesAction(pfsList);
        } else {
            return super.getValueAt(row, column);
        }
    }

    /*
     * (non-Javadoc)
     * @see de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTableModelI#getWorkingResultAt(int)
     */
    @Override
    public WorkingResult getWorkingResultAt(int row) {
        try {
            // DefaultTableModel throws for a row outside its data, such as row -1 from a click
            // below the table. Both that exception and a value that is not a WorkingResult give
            // null.
            Object obj = super.getValueAt(row, 0);
            if (!(obj instanceof WorkingResult)) {
                return null;
            }
            return (WorkingResult) obj;
        } catch (Exception e) {
            // nothing to do
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        // Zipped rows are never editable. The input view column is editable when the row has a
        // process file, the result view column only in the FINISHED, ZIPPED or UNZIPPED state, and
        // all other columns never.
        if (getWorkingResultAt(row) != null) {
            if (getWorkingResultAt(row).isZipped()) {
                return false;
            }
            if (column == viewDateiColumn) {
                return getWorkingResultAt(row).getProcessFile() != null;
            } else if (column == viewResultColumn) {
                WorkingResult workingResult = getWorkingResultAt(row);
                if (workingResult.getCurrentState().equals(WorkingResult.Status.FINISHED)
                        || workingResult.getCurrentState().equals(WorkingResult.Status.ZIPPED)
                        || workingResult.getCurrentState().equals(WorkingResult.Status.UNZIPPED)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * @see de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTableModelI#setDataVector(de.dalrefen.ecard.client.control.step.WorkingResult[])
     */
    @Override
    public void setDataVector(WorkingResult[] dataVector) {
        // Each row stores only its WorkingResult in column 0, and passing columns keeps the
        // headers from createColumns. The other cells of each row stay empty because getValueAt
        // derives them, and an empty array clears the table.
        Object[][] data = new Object[dataVector.length][1];
        for (int i = 0; i < dataVector.length; i++) {
            data[i][0] = dataVector[i];
        }
        super.setDataVector(data, columns);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object anObject, int row, int column) {
        // While a row keeps its WorkingResult in column 0, values written into the derived columns
        // are stored but never shown, since getValueAt computes those columns itself.
        super.setValueAt(anObject, row, column);
    }
}
