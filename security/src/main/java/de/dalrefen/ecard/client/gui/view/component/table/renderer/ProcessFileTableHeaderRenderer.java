/*
 * Renders table headers. A String header is drawn by a new borderless JButton built for each call,
 * which carries the text, a tooltip and a mnemonic. Any other value goes through the superclass
 * label, which gets matching accessible name and description.
 */
package de.dalrefen.ecard.client.gui.view.component.table.renderer;

import de.dalrefen.ecard.client.gui.dialog.config.ComponentUtils;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;

public class ProcessFileTableHeaderRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if(value instanceof String) {
			String stringValue = (String) value;
			setText(stringValue);
			setHorizontalAlignment( CENTER );
			// The returned button is a new component, so the label settings in the two lines above
			// do not affect what is shown.
			JButton btn = new JButton(stringValue);
			btn.setToolTipText(stringValue);
			btn.setBorder(null);
			btn.setHorizontalAlignment(CENTER);
			btn.setMnemonic(ComponentUtils.getMnemonic("view.step.selectfiles.list.header"));			
			return btn;
		}
		
		// A null header gets empty text, and its tooltip and accessible texts are left unchanged.
		if(value == null) {
			setText("");
		} else {
			setText(value.toString());
			getAccessibleContext().setAccessibleName(value.toString());
			setToolTipText(value.toString());
			getAccessibleContext().setAccessibleDescription(value.toString());
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	
}
