package de.dalrefen.ecard.client.gui.view.component.buttons;

import javax.swing.JRadioButton;

/**
 * A radio button whose accessible name is its text and whose accessible description is its
 * tooltip.
 */
public class AccessibleRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	public AccessibleRadioButton(String text) {
		this(text, null);
	}

	public AccessibleRadioButton(String text, String tooltip) {
		super(text);
		getAccessibleContext().setAccessibleName(text);
		if (tooltip != null && !tooltip.isEmpty()) {
			setToolTipText(tooltip);
		}
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		getAccessibleContext().setAccessibleDescription(text);
	}
}
