package de.dalrefen.ecard.client.gui.dialog;

import javax.swing.JFrame;

/**
 * Shown while the card readers and cards are read again.
 */
public class ResetCardWaitWindow extends WaitWindow
{
	private static final long serialVersionUID = -6049155166458914361L;

	public ResetCardWaitWindow(JFrame owner)
	{
		super(owner, "resetcard");
	}
}
