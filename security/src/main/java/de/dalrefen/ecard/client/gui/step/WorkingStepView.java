package de.dalrefen.ecard.client.gui.step;

import de.dalrefen.ecard.client.control.step.working.WorkingStep;

/**
 * The view of the last step of a process, which runs the process over the files.
 */
public interface WorkingStepView {

	/**
	 * Runs the working step (called off the event thread).
	 */
	void startProcess();

	WorkingStep getWorkingStep();

	/**
	 * Shows the changed result of the row.
	 */
	void refreshTable(int row);
}
