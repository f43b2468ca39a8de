package de.dalrefen.ecard.client.gui.dialog;

import java.awt.Component;

/**
 * Shown while a server (verification, timestamp, signing service) is contacted.
 */
public class ConnectServerWaitWindow extends WaitWindow
{
	private static final long serialVersionUID = -2470911393432406219L;

	public ConnectServerWaitWindow(Component owner)
	{
		super(owner, "connectserver");
	}
}
