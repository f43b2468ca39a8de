package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import javax.swing.table.TableModel;

/**
 * A table of the files a process works on.
 */
public interface ProcessFileTableI
{
	TableModel getModel();

	/**
	 * Sets the widths of the columns after the data changed.
	 */
	void setColumnWidth();

	/**
	 * @return the indices of the selected rows
	 */
	int[] getSelectedValues();

	void clearSelection();

	boolean requestFocusInWindow();
}
