/*
 * Wraps another header renderer and keeps the component it returns, changing only that component's
 * preferred height. A String header gets the height a JLabel would need for it, doubled when
 * "<br>" appears but is not laid out as HTML. Any other value gets 60 pixels.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableCellRenderer;

public class StringTableHeaderCellRenderer implements TableCellRenderer {

	/**
	 * The renderer that supplies the actual header component; its width is kept.
	 */
	private final TableCellRenderer tableHeaderRenderer;

	public StringTableHeaderCellRenderer(TableCellRenderer defaultRenderer) {
		tableHeaderRenderer = defaultRenderer;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		Component comp = this.tableHeaderRenderer
				.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);

		// Height used when the header value is not a String.
		int height = 60;
		if (value instanceof String) {
			String stringValue = (String) value;
			// The label is used only to measure the text and is never shown.
			JLabel temp = new JLabel(stringValue);
			height = temp.getPreferredSize().height;

			// Headers containing "<br>" that the label does not lay out as markup are treated as
			// two lines: a 16 px label height becomes 32 px.
			if (temp.getText().indexOf("<br>") != -1
					&& temp.getClientProperty(BasicHTML.propertyKey) == null) {
				height *= 2;
			}
		}

		// Sets the size on the delegate's own component, so it applies to whatever that renderer
		// returns.
		comp.setPreferredSize(new Dimension(comp.getPreferredSize().width,
				height));
		return comp;
	}
}
