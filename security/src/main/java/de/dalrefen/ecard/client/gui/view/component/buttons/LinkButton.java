package de.dalrefen.ecard.client.gui.view.component.buttons;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A button that looks like a link. A transparent link is shown greyed out.
 */
public class LinkButton extends JButton {

	private static final long serialVersionUID = 1L;

	private boolean transparent;

	public LinkButton(String text) {
		super("<html><u>" + text + "</u></html>");
		setBorderPainted(false);
		setContentAreaFilled(false);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		Color linkColor = UIManager.getColor("Label.foreground");
		if (linkColor != null) {
			setForeground(linkColor);
		}
	}

	/**
	 * @param transparent true shows the link greyed out and without the hand cursor
	 */
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
		setCursor(Cursor.getPredefinedCursor(transparent ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR));
		repaint();
	}

	@Override
	public Color getForeground() {
		Color color = super.getForeground();
		if (transparent && color != null) {
			return new Color(color.getRed(), color.getGreen(), color.getBlue(), 96);
		}
		return color;
	}
}
