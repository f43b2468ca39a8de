/*
 * Renders SubsequentProcess rows in two columns. Column 0 shows the process path, its tooltip and,
 * if that path exists on disk, the system icon. Column 1 shows the default parameter with no icon.
 * Any other value clears the text.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.model.SubsequentProcess;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;
import javax.swing.filechooser.FileSystemView;

public class SubsequentProcessRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		if(value instanceof SubsequentProcess) {
			SubsequentProcess subprocess = (SubsequentProcess) value;
			
			// A null process path gives no icon, and the text and tooltip are set to null.
			if(column == 0) {
				setText(subprocess.getProcess());
				setToolTipText(subprocess.getProcess());
				if(subprocess.getProcess() != null) {
					File file = new File(subprocess.getProcess());
					if(file.exists()) {
						setIcon(FileSystemView.getFileSystemView().getSystemIcon(file));
					} else {
						setIcon(null);
					}
				} else {
					setIcon(null);
				}
						
			}
			
			// Only the text and icon are set here, so a tooltip from earlier rendering is not
			// cleared.
			if(column==1) {
				setText(subprocess.getDefaultProcessParam());
				setIcon(null);
			}
		} else {
			// The icon is not reset on this branch.
			setText(null);
		}
		
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
