package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.gui.dialog.WaitWindow;

/**
 * Start screen shown while the main window is built. Image and text come from the resources
 * "splash.icon" and "splash.text".
 */
public class SplashScreen extends WaitWindow
{
	private static final long serialVersionUID = 2818645431254571187L;

	private static final String SPLASH_KEY = "splash";

	public SplashScreen(GUIClientStarter owner)
	{
		// centred on the screen: the frame is not laid out yet
		super(null, SPLASH_KEY);
		LOG.trace("splash for {}", owner.getTitle());
	}
}
