package de.dalrefen.ecard.client.gui.view.component.buttons;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.IconScalingUtils;

import javax.swing.ImageIcon;

/**
 * Icons of buttons and actions: "&lt;key&gt;.icon" and "&lt;key&gt;.rollover.icon" of the messages.
 */
public final class IconButtonUtil {

	private IconButtonUtil() {
	}

	/**
	 * @return the icon "&lt;key&gt;.icon", or null if there is none
	 */
	public static ImageIcon getPropertyIcon(String key) {
		return icon(key + ".icon");
	}

	/**
	 * @return the icon "&lt;key&gt;.rollover.icon", else the normal icon, or null
	 */
	public static ImageIcon getRolloverIcon(String key) {
		ImageIcon rollover = icon(key + ".rollover.icon");
		return rollover != null ? rollover : getPropertyIcon(key);
	}

	private static ImageIcon icon(String iconKey) {
		if (iconKey == null || Messages.getResource(iconKey) == null) {
			return null;
		}
		try {
			return IconScalingUtils.createMultiResIcon(iconKey);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
