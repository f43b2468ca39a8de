/*
 * Renders values as text. The configured alignment, centre by default, is applied only to String
 * values. Other values are shown through toString, and null is shown as an empty string.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class StringTableCellRenderer extends DefaultTableCellRenderer implements
		TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a SwingConstants alignment such as CENTER or LEADING.
	 */
	private int alignment = CENTER;

	public StringTableCellRenderer() {

	}

	public StringTableCellRenderer(final int alignment) {
		this.alignment = alignment;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		if (value instanceof String) {
			String stringValue = (String) value;
			setText(stringValue);
			setHorizontalAlignment(alignment);
		} else {
			// Non-String values do not set the alignment, so they keep whatever alignment the
			// shared instance last used.
			setText(value == null ? "" : value.toString());
		}

		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}

}
