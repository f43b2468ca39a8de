/*
 * Renders WorkingResult.Status cells as their toString text through the string renderer. The
 * tooltip comes from the error object of the row's WorkingResult. The table model must be a
 * WorkingResultTableModelI, and the row index is passed to it as given.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.view.component.table.workingresult.WorkingResultTableModelI;
import de.dalrefen.ecard.client.model.error.ErrorCode;

import java.awt.Component;

import javax.swing.JTable;

public class StatusTableCellRenderer extends StringTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		if (value instanceof WorkingResult.Status) {

			WorkingResult.Status status = (WorkingResult.Status) value;

			WorkingResult workingResult;
			// The cast fails with ClassCastException if the table uses any other kind of model.
			WorkingResultTableModelI model = (WorkingResultTableModelI) table.getModel();
			workingResult = model.getWorkingResultAt(row);
			
			ErrorCode errorCode = null;
			String exception = null;

			if (workingResult.getErrorObject() != null) {
				errorCode = workingResult.getErrorObject().getErrorCode();
				exception = workingResult.getErrorObject().getErrorMessage();
			}

			String tooltipText = "";
			// An error message takes precedence over the code; with only a code the tooltip
			// becomes "Error: " plus the code and a newline.
			if (exception != null) {
				tooltipText += exception;
			} else if (errorCode != null) {
				tooltipText = "Error: " + errorCode.toString() + '\n';
			}

			// With neither an error message nor a code the string stays empty, and null removes
			// any tooltip left from an earlier cell.
			setToolTipText(tooltipText.isEmpty() ? null : tooltipText);

			// The status is passed as a String, so the parent class applies its configured
			// alignment.
			return super.getTableCellRendererComponent(table, status.toString(),
					isSelected, hasFocus, row, column);
		}
		return super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

	}
}
