package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import de.dalrefen.ecard.client.control.step.WorkingResult;

import javax.swing.table.TableModel;

/**
 * Model of the table of the working results of a process.
 */
public interface WorkingResultTableModelI extends TableModel
{
	/**
	 * @return the working result of the row, null if the row holds none
	 */
	WorkingResult getWorkingResultAt(int row);

	/**
	 * Replaces the rows by the working results.
	 */
	void setDataVector(WorkingResult[] dataVector);
}
