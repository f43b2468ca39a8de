package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.Messages;

/**
 * A curved toggle button with the icon of a key ("&lt;keyTag&gt;.icon"), e.g. for a key store or an
 * alias of a key.
 */
public class CurvedToggleIconButton extends CurvedToggleButton {

	private static final long serialVersionUID = 1L;

	private final String alias;
	/** place of the button in its list (for moving the focus with the arrow keys) */
	private int id;

	/**
	 * @param keyTag message key of the icons
	 * @param keyName text of the button
	 */
	public CurvedToggleIconButton(String keyTag, String keyName) {
		this(keyTag, keyName, null, null);
	}

	/**
	 * @param alias the alias the button stands for
	 */
	public CurvedToggleIconButton(String keyTag, String keyName, String alias) {
		this(keyTag, keyName, null, alias);
	}

	/**
	 * @param usage text telling what the key is for (shown as tooltip)
	 */
	public CurvedToggleIconButton(String keyTag, String keyName, String usage, String alias) {
		super(keyName);
		this.alias = alias;
		setIcon(IconButtonUtil.getPropertyIcon(keyTag));
		setRolloverIcon(IconButtonUtil.getRolloverIcon(keyTag));
		String tooltip = usage != null ? usage : Messages.getResource(keyTag + ".tooltip");
		if (tooltip != null && !tooltip.isEmpty()) {
			setToolTipText(tooltip);
		}
	}

	public String getAlias() {
		return alias;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
