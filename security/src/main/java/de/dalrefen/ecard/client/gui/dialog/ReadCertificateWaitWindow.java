package de.dalrefen.ecard.client.gui.dialog;

import javax.swing.JFrame;

/**
 * Shown while the certificates are read from the cards.
 */
public class ReadCertificateWaitWindow extends WaitWindow
{
	private static final long serialVersionUID = 4712983542373398571L;

	public ReadCertificateWaitWindow(JFrame owner)
	{
		super(owner, "readcertificate");
	}
}
