/*
 * Renders a Boolean cell as a centred eye icon scaled to the row height, shown normally for true
 * and dimmed for false. A tooltip names the file or files held in the cell directly to the left.
 * Any other value gets no icon and falls through to the superclass rendering.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BooleanSeenTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The renderer instance is reused for every cell, so the eye icon from an earlier cell has
		// to be cleared here.
		if(!(value instanceof Boolean)) {
			setIcon(null);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		
		setHorizontalAlignment( CENTER );
		int iconHeight = table.getRowHeight();
		ImageIcon eyeIcon = IconScalingUtils.createMultiResIcon("table.seenfile.icon", iconHeight, iconHeight);
		setIcon(eyeIcon);
		setDisabledIcon(IconScalingUtils.dimMultiResIcon(eyeIcon));
		setText(null);		
		// With false the label is disabled, so it paints the dimmed icon set just above.
		setEnabled((Boolean)value);
		
		StringBuilder filename = new StringBuilder();
		
		// The left neighbour holds either a list of files or a single File; anything else leaves
		// the name empty.
		Object object = table.getValueAt(row, column - 1);
		if(object instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) table.getValueAt(row, column - 1);
			
		
			for(File file : files) {
				// Each name is followed by a space, so a.pdf and b.pdf give "a.pdf b.pdf ".
				filename.append(file.getName() +  ' ');
				
			}
		} else if(object instanceof File ) {
			File file = (File) object;
			filename.append(file.getName());
		}
		
		if(Boolean.TRUE.equals(value)) {
			setToolTipText(MessageFormat.format(Messages.getString("table.seenfile.tooltip.1"), filename));
		} else {
			setToolTipText(MessageFormat.format(Messages.getString("table.seenfile.tooltip.2"), filename));
		}
		
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
