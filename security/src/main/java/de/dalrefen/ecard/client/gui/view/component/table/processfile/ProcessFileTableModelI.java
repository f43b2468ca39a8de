package de.dalrefen.ecard.client.gui.view.component.table.processfile;

import de.dalrefen.ecard.client.model.ViewableProcessFile;

import javax.swing.table.TableModel;

/**
 * Model of a table of the files a process works on.
 */
public interface ProcessFileTableModelI extends TableModel
{
	/**
	 * @return the file of the row, null if the row holds none
	 */
	ViewableProcessFile getProcessFileAt(int row);

	/**
	 * Replaces the rows by the files.
	 */
	void setDataVector(ViewableProcessFile[] dataVector);

	/**
	 * Replaces the rows by the files.
	 */
	void setDataVector(Object[] dataArray);
}
