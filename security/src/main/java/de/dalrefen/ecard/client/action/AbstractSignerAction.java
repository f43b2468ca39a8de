/*
 * Base class for the application's Swing actions, driven by message-resource keys derived from one
 * action key. The constructor resolves the display name. setKeyAndIcon, which subclasses call
 * after super, adds the accelerator, icons, mnemonic and tooltip from the ".key", ".icon",
 * ".mnemonic" and ".tooltip" suffixes. The icons it loads back the getters and the menu-item
 * listener that swaps in the rollover icon while an item is armed.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;
import de.dalrefen.ecard.client.gui.MultiLineTooltips;
import de.dalrefen.ecard.client.gui.view.component.buttons.IconButtonUtil;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractSignerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	protected final String actionKeyName;
	protected final Component parent;
	private String iconName = null;
	private ImageIcon icon = null;
	private ImageIcon rolloverIcon = null;
	private ImageIcon disabledIcon = null;

	protected static final Logger LOG = LogManager
			.getLogger(AbstractSignerAction.class);

	protected AbstractSignerAction(String messageKey, Component parentComponent) {
		// Uses the key itself if present, else key + ".text", else a null name; for example, with
		// only "action.exit.text" defined, that text becomes the name.
		super(Messages.getResource(messageKey) != null ? Messages
				.getString(messageKey) : Messages.getResource(messageKey
				+ ".text") != null ? Messages.getString(messageKey + ".text")
				: null);
		this.actionKeyName = messageKey;
		this.parent = parentComponent;
	}

	/**
	 * loadIcon only decides whether iconName is read, and so only affects hasIcon; the normal,
	 * rollover and disabled icons are loaded whatever the flag.
	 */
	protected void setKeyAndIcon(boolean loadIcon) {
		String key = getActionKey();
		// KeyStroke.getKeyStroke(String) returns null for a string it cannot parse, and that null
		// is then stored as the accelerator.
		if (key != null)
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key));
		iconName = null;
		if (loadIcon)
			iconName = Messages.getResource(this.actionKeyName + ".icon");
		icon = IconButtonUtil.getPropertyIcon(this.actionKeyName);
		rolloverIcon = IconButtonUtil.getRolloverIcon(this.actionKeyName);
		// The disabled icon is derived from the normal icon rather than read from resources.
		disabledIcon = IconScalingUtils.dimMultiResIcon(this.icon);
		putValue(Action.SMALL_ICON, icon);

		char mnemonic = getMnemonic();
		// Zero means no mnemonic, so nothing is put in that case.
		if (mnemonic > 0)
			putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));

		String tooltip = Messages.getString(actionKeyName + ".tooltip", "");
		String wrappedTooltip = MultiLineTooltips.wrapToolTip(tooltip);
		// An absent tooltip resolves to the "" default, and no SHORT_DESCRIPTION is set then.
		if (!tooltip.isEmpty()) {
			putValue(Action.SHORT_DESCRIPTION, wrappedTooltip);
		}
	}

	/**
	 * Any exception from the lookup is treated as "no accelerator".
	 */
	private String getActionKey() {
		String actionKey = null;
		try {
			actionKey = Messages.getResource(this.actionKeyName + ".key");
		} catch (Exception ex) {
			actionKey = null;
		}
		return actionKey;
	}

	/**
	 * Takes only the first character, for example "x" gives 'x'. A missing string, an empty string
	 * (charAt throws) or any lookup failure all yield 0.
	 */
	public char getMnemonic() {
		String mnemonicString = null;
		char mnemonic = (char) 0;
		try {
			mnemonicString = Messages.getString(this.actionKeyName + ".mnemonic");
			mnemonic = mnemonicString.charAt(0);
		} catch (Exception ex) {
			mnemonic = (char) 0;
		}
		return mnemonic;
	}

	public ImageIcon getRolloverIcon() {
		return rolloverIcon;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public ImageIcon getDisabledIcon() {
		return disabledIcon;
	}

	/**
	 * Does nothing when there is no rollover icon, and ignores sources that are not JMenuItems.
	 * Otherwise it shows the rollover icon while the item is armed and the normal icon after.
	 */
	public ChangeListener createChangeListenerForMenuItem() {
		return changeEvent -> {
			if (getRolloverIcon() == null) {
				return;
			}
			Object source = changeEvent.getSource();
			if (source instanceof JMenuItem item) {
				if (item.isArmed()) {
					item.setIcon(getRolloverIcon());
				} else {
					item.setIcon(getIcon());
				}
			}
		};
	}

	public String getActionKeyName() {
		return actionKeyName;
	}	
	
	/**
	 * True only after setKeyAndIcon(true) found a ".icon" resource.
	 */
	public boolean hasIcon() {
		return iconName != null;
	}
}
