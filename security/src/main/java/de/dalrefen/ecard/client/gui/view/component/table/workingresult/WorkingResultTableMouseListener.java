/*
 * Turns mouse clicks on a working-result table into a context menu or file views. mouseClicked
 * finds the working result of the clicked row. On a right click it asks the current step's process
 * for a popup menu; otherwise it builds a ViewFilesAction from the clicked cell, based on click
 * count and column. showFiles runs the document's show-file action, and a successful showing may
 * refresh the row in the view.
 */
package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.step.WorkingStepView;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.ProcessFileSeen;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 
 * MouseListener used to open ResultFiles into an editor
 * 
 */
public class WorkingResultTableMouseListener extends MouseAdapter {

  protected WorkingStepView view;

  /**
   * Result of the latest showFiles call made from mouseClicked.
   */
  protected boolean shown;

  /**
   * columns used by this listener
   */
  private static final int DATEI_COLUMN = 0;
  private static final int RESULT_COLUMN = 4;

  public WorkingResultTableMouseListener(WorkingStepView workingStepView) {
    this.view = workingStepView;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e == null) {
      return;
    }

    if (e.getSource() instanceof JTable) {
      JTable table = (JTable) e.getSource();
      if (table.getModel() instanceof DefaultTableModel) {
        DefaultTableModel defaultTableModel = (DefaultTableModel) table.getModel();
        ViewFilesAction viewfiles = null;
        int column = table.columnAtPoint(e.getPoint());
        int row = table.rowAtPoint(e.getPoint());

        // Casts the model to WorkingResultTableModelI; a row without a working result ends
        // handling here.
        WorkingResult result =
            ((WorkingResultTableModelI) defaultTableModel).getWorkingResultAt(row);
        if (result == null) {
          return;
        }
        int clicks = e.getClickCount();

        ProcessName processName = view.getWorkingStep().getParent().getProcessName();

        // isMetaDown is true for right-button clicks; the row is selected before the menu opens so
        // the selection matches the clicked row.
        if (e.isMetaDown()) {
          JPopupMenu popUpMenu =
              Document.getInstance().getProcessFactory().getProcess(processName)
                  .getPopUpMenu(table, result.getSourceFile());
          // Only show popupmenue after right click if something is returned
          if (popUpMenu != null) {
            table.getSelectionModel().setSelectionInterval(row, row);
            popUpMenu.show(table, e.getPoint().x, e.getPoint().y);
          }
        } else {
          Class<?> columnClass = table.getColumnClass(column);
          switch (clicks) {
            // A single click acts only on cells whose column class is ViewFilesAction, and reuses
            // the action stored in that cell.
            case 1:
              if (columnClass.equals(ViewFilesAction.class)) {
                viewfiles = (ViewFilesAction) table.getValueAt(row, column);
              }
              break;
            case 2:
              switch (column) {
                case DATEI_COLUMN:
                  // A double click on the file column opens the process file, but only if the
                  // process allows it.
                  if (columnClass.equals(File.class)
                      && Document.getInstance().getProcessFactory().getProcess(processName)
                          .canOpenProcessFile()) {
                    viewfiles = new ViewFilesAction(result.getProcessFile());
                  }
                  break;

                case RESULT_COLUMN:
                  if (columnClass.equals(List.class)
                      && Document.getInstance().getProcessFactory().getProcess(processName)
                          .canOpenResultFile()) {
                    List<ViewableProcessFile> pfsList = new ArrayList<ViewableProcessFile>();
                    // For processes whose name contains "sign" in any case, one result file is
                    // shown alone, and two or more are paired: results [f0, f1, f2] give one
                    // ProcessSignedFile(f0, f1), and f2 is ignored. No results give an empty list.
                    // Other processes show each result file on its own.
                    if (processName.getName().toLowerCase().indexOf("sign") != -1) {
                      if (result.getResult().size() == 1) {
                        pfsList.add(new ProcessFileSeen(result.getResult().get(0)));
                      }
                      else if (result.getResult().size() > 1) {
                        pfsList.add(new ProcessSignedFile(result.getResult().get(0), result
                            .getResult().get(1)));
                      }
                    }
                    else {
                      for (File file : result.getResult()) {
                        pfsList.add(new ProcessFileSeen(file));
                      }
                    }
                    viewfiles = new ViewFilesAction(pfsList);
                    viewfiles.setValidateResponse(result.getValidateResponse());
                  }
              }
              break;
          }
        }

        // Other click counts or columns, and openings the process refuses, leave viewfiles null.
        if (viewfiles == null) {
          return;
        }

        // column 4 ist vorläufig nicht automatisch anzuzeigen
        shown = showFiles(viewfiles);
        // Refreshes only after a successful showing from a column other than 4 or 5: opening the
        // file from column 0 refreshes the row, opening results from column 4 does not.
        if (shown && column != RESULT_COLUMN && column != 5) {
          view.refreshTable(row);
        }
      }
    }
  }

  /**
   * Show the files of the given action
   * 
   * @return whether the files were shown
   */
  protected boolean showFiles(final ViewFilesAction viewfiles) {
    // Runs the action directly with a null event; the return value is whatever showSuccess holds
    // afterwards, false unless it was set during the action.
    Document.getInstance().getActionFactory().createShowFileAction(viewfiles)
        .actionPerformed(null);
    return viewfiles.isShowSuccess();
  }
}
