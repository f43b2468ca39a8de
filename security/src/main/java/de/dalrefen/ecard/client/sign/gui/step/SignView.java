/*
 * Shows the files of the working step as rows of a WorkingResultTable and keeps the table in line
 * with the document's working results. State changes, progress events and activation of the view
 * all reload the full list from Document, while refreshTable(int) repaints a single row. Both
 * paths do their table work on the Swing event thread. startProcess marks the framework as
 * processing and runs the step with its subsequent process; a locale change rebuilds the panel.
 */
package de.dalrefen.ecard.client.sign.gui.step;

import de.dalrefen.ecard.client.control.step.ProgressEvent;
import de.dalrefen.ecard.client.control.step.ProgressListener;
import de.dalrefen.ecard.client.control.step.StepChangedListener;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
import de.dalrefen.ecard.client.gui.step.WorkingStepView;
import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;
import de.dalrefen.ecard.client.gui.view.component.DescriptionPanel;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTable;
import de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTableModel;
import de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTableMouseListener;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkStatus;
import de.dalrefen.ecard.client.sign.control.step.Sign;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * View of the working step "sign": the list of the files with their state and results. The step
 * runs when the step panel calls {@link #startProcess()}. The views of the working steps of the
 * other processes extend it with their own description.
 */
public class SignView extends JPanel implements WorkingStepView, StepChangedListener, ProgressListener,
        PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LogManager.getLogger(SignView.class);

    /**
     * Step whose results are shown; its parent is handed to the table, and it is the step that
     * startProcess runs.
     */
    private final transient WorkingStep workingStep;

    private final String descriptionKey;

    private WorkingResultTable resultTable;

    public SignView(Sign step) {
        this(step, "sign.step.sign");
    }

    /**
     * @param step the working step
     * @param descriptionKey the key of the description shown above the list
     */
    protected SignView(WorkingStep step, String descriptionKey) {
        this.workingStep = step;
        this.descriptionKey = descriptionKey;
        // The table is built before the listeners are added, so a state or progress event always
        // finds resultTable set.
        initGUI();
        workingStep.addStateChangeListener(this);
        workingStep.addProgressListener(this);
        LocaleChanger.getInstance().addObserver(this);
    }

    private void initGUI() {
        setLayout(new BorderLayout());
        add(new DescriptionPanel(descriptionKey), BorderLayout.NORTH);
        resultTable = new WorkingResultTable(workingStep.getParent());
        resultTable.addMouseListener(new WorkingResultTableMouseListener(this));
        JScrollPane scrollPane = new JScrollPane(resultTable);
        scrollPane.setBorder(CurvedBorder.createDefault());
        add(scrollPane, BorderLayout.CENTER);
        // Fills a new table at once, so a panel rebuilt after a locale change shows the current
        // results.
        refreshTable();
    }

    /**
     * Runs the working step with the subsequent process of the process; called by the step panel
     * outside the event thread.
     */
    @Override
    public void startProcess() {
        LOG.info("start {}", workingStep.getStepName().getName());
        // The state is set to processing before the step starts, so it already reads processing
        // while the step works.
        Document.getInstance().setCurrentFrameworkState(FrameworkStatus.FrameworkState.processing);
        workingStep.run(workingStep.getSubsequentProcess());
    }

    @Override
    public WorkingStep getWorkingStep() {
        return workingStep;
    }

    @Override
    public void refreshTable(int row) {
        // Posted to the event thread, where the row is checked against the current row count; a
        // negative index or one no longer present, e.g. row 5 of a three-row table, is ignored.
        SwingUtilities.invokeLater(() -> {
            if (row >= 0 && row < resultTable.getRowCount()) {
                ((WorkingResultTableModel) resultTable.getModel()).fireTableRowsUpdated(row, row);
            }
        });
    }

    private void refreshTable() {
        // The results are copied into an array on the calling thread, so a queued update works on
        // this snapshot even if the list changes later; a null list gives an empty table.
        List<WorkingResult> results = Document.getInstance().getWorkingResults();
        WorkingResult[] data = results == null ? new WorkingResult[0] : results.toArray(new WorkingResult[0]);
        Runnable update = () -> {
            ((WorkingResultTableModel) resultTable.getModel()).setDataVector(data);
            resultTable.setColumnWidth();
        };
        // On the event thread the update runs at once; from any other thread it is queued with
        // invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // A state change reloads all rows rather than one, as does each progress event.
        refreshTable();
    }

    @Override
    public void handleProgressEvent(ProgressEvent event) {
        refreshTable();
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            refreshTable();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Rebuilds the panel for the new locale; the step and locale listeners stay registered
        // once, from the constructor.
        removeAll();
        initGUI();
        revalidate();
    }
}
