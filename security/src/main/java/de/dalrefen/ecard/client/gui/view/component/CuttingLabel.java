/*
 * Shows at most 50 characters of its text, cut by a selectable mode that starts as middle, and
 * puts the full text into the tooltip. Both constructors produce the same default mode; the text
 * constructor then routes its text through the overriding setText.
 */
package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.gui.view.component.JComponentUtils.CutMode;
import de.dalrefen.ecard.client.gui.view.component.label.AccessibleJLabel;

public class CuttingLabel extends AccessibleJLabel {
	private static final long serialVersionUID = 1L;

	private CutMode mode = CutMode.MODE_MIDDLE;

	public CuttingLabel() {
		super();
	}

	public CuttingLabel(final String text) {
		super();
		setText(text);
	}

	/**
	 * Applies only to later setText calls; text already shown is not cut again.
	 */
	public void setCutMode(final CutMode mode) {
		this.mode = mode;
	}

	@Override
	public void setText(final String text) {
		// TODO: compute the correct maxlength of the string
		super.setToolTipText(text);
		// The cut length is fixed at 50 characters whatever the label's width.
		final String cutText = JComponentUtils.cutString(text, 50, mode);
		super.setText(cutText);
	}
}
