/*
 * Draws the show-certificate cell as an icon only. The text is cleared before the base renderer
 * runs, and the base renderer leaves it empty because the cell value is not text.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * Shows the show-certificate cell of a key provider row as an icon.
 */
public class ShowCertificateActionCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -8839124906366312011L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		setHorizontalAlignment(CENTER);
		setText(null);
		// The icons are re-created on each call at two pixels under the row height, never below 1;
		// a row height of 20 gives 18x18 icons.
		int iconHeight = Math.max(1, table.getRowHeight() - 2);
		ImageIcon icon = IconScalingUtils.createMultiResIcon("table.showcertificate.icon", iconHeight, iconHeight);
		ImageIcon rolloverIcon = IconScalingUtils.createMultiResIcon("table.showcertificate.rollover.icon", iconHeight,
				iconHeight);
		// The rollover icon marks the focused, selected cell; when none is returned, the plain
		// icon is shown.
		setIcon(isSelected && hasFocus && rolloverIcon != null ? rolloverIcon : icon);
		setToolTipText(Messages.getString("table.showcertificate.tooltip"));
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
