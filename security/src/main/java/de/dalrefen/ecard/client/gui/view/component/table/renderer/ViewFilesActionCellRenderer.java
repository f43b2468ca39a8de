/*
 * Renders a ViewFilesAction or ViewKeyProviderAction cell as a centred view icon. The icon is
 * enabled when the cell is editable and dimmed when it is not, and it switches to the rollover
 * image when the cell is selected and focused. The tooltip lists the names of the files to view.
 * Cells outside the table and any other values are rendered without an icon.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.view.component.table.ViewKeyProviderAction;
import de.dalrefen.ecard.client.gui.view.component.table.action.ViewFilesAction;
import de.dalrefen.ecard.client.model.ViewableProcessFile;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class ViewFilesActionCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Checks whether the row or column lies outside the table, and if so renders it blank.
		if(table.getColumnCount() <= column || table.getRowCount() <= row) {
			// cell lies outside the table
			setIcon(null);
			setText("");
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	
		if(value instanceof ViewFilesAction || value instanceof ViewKeyProviderAction) {
			// Editability decides the state, and a disabled label shows the dimmed copy of the
			// icon.
			setEnabled(table.isCellEditable(row, column));
			setHorizontalAlignment( CENTER );
			setText(null);
			
			int iconHeight = table.getRowHeight()-2; // icon slightly smaller than the row
			ImageIcon icon = IconScalingUtils.createMultiResIcon("table.viewfile.icon", iconHeight, iconHeight);
			ImageIcon rolloverIcon = IconScalingUtils.createMultiResIcon("table.viewfile.rollover.icon", iconHeight, iconHeight);
			setDisabledIcon(IconScalingUtils.dimMultiResIcon(icon));
			if(isSelected && hasFocus) {
				// Falls back to the plain icon when no rollover image was created.
				setIcon(rolloverIcon == null ? icon : rolloverIcon);
			} else {
				setIcon(icon);
			}
			String message = Messages.getString("table.viewfile.tooltip");
			String filename = "";
			
			if(value instanceof ViewFilesAction) {
				ViewFilesAction viewFilesAction = (ViewFilesAction) value;
				List<ViewableProcessFile> files = viewFilesAction.getFiles();
				
				for(ViewableProcessFile viewableProcessFile : files) {
					// Null entries and entries without a file add nothing; each name is followed
					// by a space, so a.pdf gives "a.pdf ".
					filename += (viewableProcessFile == null || viewableProcessFile.getFile() == null ? "" : ( viewableProcessFile.getFile().getName() + ' '));
				}
				
				// An empty list selects the no-file tooltip. A ViewKeyProviderAction keeps "" and
				// so gets the normal message with an empty name.
				if(files.isEmpty()){
					filename = null;
				}
			}

			setToolTipText( filename == null ?  Messages.getString("table.viewfile.nofile.tooltip") :  MessageFormat.format(message, filename) );
		} else {
			setIcon(null);
		}
		
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
