package de.dalrefen.ecard.client.sign.gui.dialog.config.components.pdfsignature.positionselector;

import javax.swing.event.ChangeListener;

/**
 * Model of the {@link PositionSelector}: the relative position (0..1) of the visible signature on
 * the page, the grid and the size of the cursor in centimeters. Listeners hear of every change.
 */
public interface PositionSelectorModelInterface {

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);

	ChangeListener[] getChangeListner();

	boolean isActivated();

	void setActivated(boolean b);

	Double getPositionX();

	void setPositionX(Double pos);

	Double getPositionY();

	void setPositionY(Double pos);

	int getGridColumns();

	void setGridColumns(int cols);

	int getGridRows();

	void setGridRows(int rows);

	boolean isShowGrid();

	void setShowGrid(boolean b);

	double getCursorHeightInCentimeter();

	void setCursorHeightInCentimeter(double cm);

	double getCursorWidthInCentimeter();

	void setCursorWidthInCentimeter(double cm);
}
