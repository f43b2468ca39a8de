/*
 * Renders key provider cells as text. The renderer sets the label text and tool tip itself, then
 * lets the base renderer apply the colours. The base renderer keeps that text because its setValue
 * ignores values that are not text or numbers.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a key provider by the name of its selected key (or of its key store).
 */
public class KeyProviderCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 4208823262963541384L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		if (value instanceof KeyProvider keyProvider)
		{
			String text = getText(keyProvider);
			setText(text);
			setToolTipText(text);
		}
		else
		{
			setText(value == null ? "" : value.toString());
			setToolTipText(null);
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	static String getText(KeyProvider keyProvider)
	{
		String alias = keyProvider.getSelectedAlias();
		String name = alias == null ? null : keyProvider.getDisplayName(alias);
		// Example: with no selected alias, or an empty display name, the IFD name is used instead;
		// a null IFD name yields "".
		if (name == null || name.isEmpty())
		{
			name = keyProvider.getIFDName();
		}
		return name == null ? "" : name;
	}
}
