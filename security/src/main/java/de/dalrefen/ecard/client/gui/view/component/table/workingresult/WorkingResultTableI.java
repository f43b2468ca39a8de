package de.dalrefen.ecard.client.gui.view.component.table.workingresult;

import java.awt.Component;
import java.util.Vector;

/**
 * The table of the working results of a process.
 */
public interface WorkingResultTableI
{
	/**
	 * Sets the widths of the columns after the data changed.
	 */
	void setColumnWidth();

	/**
	 * Adds the components of the cells in their focus order.
	 */
	void setOrderedFocusTraversalPolicy(Vector<Component> order);
}
