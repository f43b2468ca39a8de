package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.gui.SignerTheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer of the client's tables: rows alternate between white and a light tint, and only
 * texts and numbers are written into the cell, so icon renderers keep the text they set.
 */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
	private static final long serialVersionUID = -2742958163460587035L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected)
		{
			component.setBackground(row % 2 == 0 ? SignerTheme.LIST_BACKGROUND3 : Color.WHITE);
		}
		return component;
	}

	/**
	 * Texts and numbers become the cell text; other values leave the text the subclass set.
	 */
	@Override
	protected void setValue(Object value)
	{
		if (value == null || value instanceof CharSequence || value instanceof Number)
		{
			super.setValue(value);
		}
	}
}
