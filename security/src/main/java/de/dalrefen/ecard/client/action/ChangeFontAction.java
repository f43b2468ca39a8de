/*
 * Switches the application to the one font size bound to this instance. It records the size in the
 * document, saves the configuration and then reapplies the font from the configuration to the
 * windows.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.gui.FontSize;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Sets the font size of the application and rebuilds the windows with it.
 */
public class ChangeFontAction extends AbstractSignerAction
{
	private static final long serialVersionUID = 5526003421375146395L;

	private static final String ACTION_NAME_KEY = "action.font.";

	private final FontSize fontSize;

	ChangeFontAction(Component parent, boolean isForMenu, FontSize fontSize)
	{
		// The key comes from the enum constant, e.g. a constant SMALL gives "action.font.small",
		// or "action.font.small.menu" for the menu entry.
		super(ACTION_NAME_KEY + fontSize.name().toLowerCase() + (isForMenu ? ".menu" : ""), parent);
		this.fontSize = fontSize;
		setKeyAndIcon(!isForMenu);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		LOG.info("Schriftgroesse: {}", fontSize);
		// Choosing the size already in use returns at once, so the configuration is not written
		// and the windows are not rebuilt.
		if (fontSize.equals(Document.getInstance().getFontSize()))
		{
			return;
		}
		Document.getInstance().setFontSize(fontSize);
		Config.getInstance().storeDefault();
		GUIUtils.updateFontSizeFromConfig();
	}

	public FontSize getFontSize()
	{
		return fontSize;
	}
}
