/*
 * A toggle button without a filled area or focus painting, whose curved border switches between
 * the default and active style as its selection changes; its text is also its accessible name.
 */
package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;

import javax.swing.JToggleButton;

/**
 * A toggle button with a curved border: active (selected) or not.
 */
public class CurvedToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	public CurvedToggleButton(String text) {
		super(text);
		setFocusPainted(false);
		setContentAreaFilled(false);
		setBorder(CurvedBorder.DEFAULT_BORDER);
		addItemListener(e -> setBorder(isSelected() ? CurvedBorder.ACTIVE_BORDER : CurvedBorder.DEFAULT_BORDER));
		getAccessibleContext().setAccessibleName(text);
	}
}
