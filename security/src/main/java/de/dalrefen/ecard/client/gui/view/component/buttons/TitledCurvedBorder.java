package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.gui.view.component.CurvedBorder;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A curved border with a title.
 */
public class TitledCurvedBorder extends TitledBorder {

	private static final long serialVersionUID = 1L;

	public TitledCurvedBorder(String title) {
		super(CurvedBorder.DEFAULT_BORDER, title);
	}

	/**
	 * Hides the border and its title (the space stays).
	 */
	public void hide() {
		setTitle("");
		setBorder(CurvedBorder.EMPTY_BORDER);
	}

	/**
	 * @return a titled border in the colour of an unfocused component
	 */
	public static Border createTestTitledBorder(String title, Color focuslessBorder, Color focusedBorder) {
		TitledCurvedBorder border = new TitledCurvedBorder(title);
		border.setBorder(CurvedBorder.createCurvedBorder(focuslessBorder));
		if (focuslessBorder != null) {
			border.setTitleColor(focuslessBorder);
		}
		return border;
	}
}
