package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.Messages;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat button showing an icon (and a rollover icon). A hidden button keeps its place in the
 * layout but shows and does nothing.
 */
public class IconButton extends JButton {

	private static final long serialVersionUID = 1L;

	private final boolean showText;
	private boolean hidden;

	public IconButton() {
		this(true);
	}

	/**
	 * @param showText false shows the icon only (the text of an action is not shown)
	 */
	public IconButton(boolean showText) {
		super();
		this.showText = showText;
		init();
	}

	/**
	 * @param key message key: text "&lt;key&gt;.text", icons "&lt;key&gt;.icon" and
	 *            "&lt;key&gt;.rollover.icon", tooltip "&lt;key&gt;.tooltip"
	 */
	public IconButton(String key, boolean showText) {
		this(showText);
		if (showText) {
			setText(Messages.getResource(key + ".text"));
		}
		setIcon(IconButtonUtil.getPropertyIcon(key));
		setRolloverIcon(IconButtonUtil.getRolloverIcon(key));
		String tooltip = Messages.getResource(key + ".tooltip");
		if (tooltip != null) {
			setToolTipText(tooltip);
		}
	}

	private void init() {
		setContentAreaFilled(false);
		setFocusPainted(true);
		setRolloverEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	protected void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		if (!showText) {
			setText(null);
		}
		if (action != null) {
			Object icon = action.getValue(Action.SMALL_ICON);
			if (icon instanceof Icon) {
				setRolloverIcon((Icon) icon);
			}
		}
	}

	/**
	 * @param hidden true makes the button invisible and inactive without changing the layout
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
		setFocusable(!hidden);
		getModel().setEnabled(!hidden && super.isEnabled());
		repaint();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (hidden) {
			getModel().setEnabled(false);
		}
	}

	@Override
	public boolean isEnabled() {
		return !hidden && super.isEnabled();
	}

	@Override
	protected void paintComponent(java.awt.Graphics g) {
		if (!hidden) {
			super.paintComponent(g);
		}
	}

	@Override
	protected void paintBorder(java.awt.Graphics g) {
		if (!hidden) {
			super.paintBorder(g);
		}
	}
}
