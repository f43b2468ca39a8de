/*
 * Turns mouse clicks on the working-result table into file viewing or a process popup menu.
 * mouseClicked resolves the clicked row to its WorkingResult through the table model. A
 * secondary-button click shows the process's popup menu. Otherwise the clicked cell yields a
 * ViewFilesAction: a single click reuses the action stored in a view column, and a double click on
 * the input-file or result column builds one from the row's files. showFiles runs that action
 * through the application's action factory, and a successful showing refreshes the clicked row in
 * the step view.
 */
package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.step.WorkingStepView;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.drariren.csl.uom.Response;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class WorkingResultTableMouseListener extends MouseAdapter {

    protected WorkingStepView view;
    /**
     * Outcome of the latest showFiles call; it keeps its previous value when a click produces no
     * action.
     */
    protected boolean shown;

    /**
     * These indices follow WorkingResultTableModel's layout for processes that can open their
     * input file: DATEI_COLUMN is the input file and RESULT_COLUMN the list of result files.
     */
    private static final int DATEI_COLUMN = 0;
    private static final int RESULT_COLUMN = 4;

    public WorkingResultTableMouseListener(WorkingStepView stepView) {
        view = stepView;
    };

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null) {
            return;
        }
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            if (table.getModel() instanceof DefaultTableModel) {
                DefaultTableModel defaultTableModel = (DefaultTableModel) table.getModel();
                ViewFilesAction viewFilesAction = null;
                int column = table.columnAtPoint(e.getPoint());
                int row = table.rowAtPoint(e.getPoint());
                // The model must implement WorkingResultTableModelI. A click below the last row
                // gives row -1, for which getWorkingResultAt returns null, so the handler returns
                // at the null check below.
                WorkingResult result = ((WorkingResultTableModelI) defaultTableModel).getWorkingResultAt(row);
                int clicks = e.getClickCount();
                // The process name is looked up before the null check, so the step view must
                // already hold a working step with a parent process.
                ProcessName processName = view.getWorkingStep().getParent().getProcessName();
                if (result == null) {
                    return;
                }
                // Swing reports a secondary (usually right) button press through isMetaDown. The
                // row is selected before the menu appears so the clicked row is highlighted, and a
                // null menu means the process offers none.
                if (e.isMetaDown()) {
                    ProcessI process = Document.getInstance().getProcessFactory().getProcess(processName);
                    JPopupMenu popUpMenu = process.getPopUpMenu(table, result.getSourceFile());
                    if (popUpMenu != null) {
                        table.getSelectionModel().setSelectionInterval(row, row);
                        popUpMenu.show(table, e.getPoint().x, e.getPoint().y);
                    }
                } else {
                    Class< ? > columnClass = table.getColumnClass(column);
                    // Click counts other than 1 and 2 leave viewFilesAction null, so the method
                    // returns without showing anything.
                    switch (clicks) {
                        case 1 :
                            // A single click acts only on a view column whose cell really holds a
                            // ViewFilesAction, as produced by the model's getValueAt.
                            if (columnClass.equals(ViewFilesAction.class) && table.getValueAt(row, column) instanceof ViewFilesAction) {
                                viewFilesAction = (ViewFilesAction) table.getValueAt(row, column);
                            }
                            break;
                        case 2 :
                            switch (column) {
                                case DATEI_COLUMN :
                                    // A double click on the input file opens it only when the
                                    // process allows opening process files.
                                    if (columnClass.equals(File.class)
                                            && Document.getInstance().getProcessFactory().getProcess(processName).canOpenProcessFile()) {
                                        viewFilesAction = new ViewFilesAction(result.getProcessFile());
                                    }
                                    break;
                                case RESULT_COLUMN :
                                    if (columnClass.equals(List.class)
                                            && Document.getInstance().getProcessFactory().getProcess(processName).canOpenResultFile()
                                            && result.getResult() != null) {
                                        List<ViewableProcessFile> pfsList = new ArrayList<ViewableProcessFile>();
                                        // Processes whose name contains "sign" in any case treat
                                        // the results as a signature pair. One result file gives a
                                        // single ProcessFileSeen, two or more give one
                                        // ProcessSignedFile built from the first and second file,
                                        // and an empty list adds nothing. Other processes get one
                                        // ProcessFileSeen per result file, so three results give
                                        // three entries.
                                        if (processName.getName().toLowerCase().indexOf("sign") != -1) {
                                            if (result.getResult().size() == 1) {
                                                pfsList.add(new ProcessFileSeen(result.getResult().get(0)));
                                            } else if (result.getResult().size() > 1) {
                                                pfsList.add(new ProcessSignedFile(result.getResult().get(0), result.getResult().get(1)));
                                            }
                                        } else {
                                            for (File file : result.getResult()) {
                                                pfsList.add(new ProcessFileSeen(file));
                                            }
                                        }
                                        viewFilesAction = new ViewFilesAction(pfsList);

                                        // The working result's validation response travels with
                                        // the action to the viewer; the unchecked cast assumes it
                                        // carries String content.
                                        @SuppressWarnings("unchecked")
                                        Response<String> validateResponse = (Response<String>) result.getValidateResponse();
                                        ((ViewFilesAction) viewFilesAction).setValidateResponse(validateResponse);
                                    }
                                    break;
                            }
                            break;
                    }
                }
                if (viewFilesAction == null) {
                    return;
                }
                shown = showFiles(viewFilesAction);
                // the result columns need no refresh
                if (shown && column != RESULT_COLUMN && column != 5) {
                    view.refreshTable(row);
                }
            }
        }
    }

    /**
     * Passes the action to the show-file action made by the action factory, calls it with a null
     * event, and then returns the success flag the ViewFilesAction holds once actionPerformed has
     * returned.
     */
    protected boolean showFiles(ViewFilesAction viewfiles) {
        Document.getInstance().getActionFactory().createShowFileAction(viewfiles).actionPerformed(null);
        return viewfiles.isShowSuccess();
    }
}
