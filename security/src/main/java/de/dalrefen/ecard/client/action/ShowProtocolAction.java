/*
 * Opens the current diagnostic log with the system's default application. It uses the DebugMode
 * log file if that exists, otherwise a non-empty debug log in the system temp directory.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.debug_mode.DebugMode;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

/**
 * Oeffnet eine Ansicht der Diagnosedatei.
 *
 */
public class ShowProtocolAction extends AbstractSignerAction {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_NAME_KEY = "action.showprotocol";

	public ShowProtocolAction(Component parent, boolean isForMenu) {
		// The menu variant uses the resource key with ".menu" appended.
		super(ACTION_NAME_KEY + (isForMenu ? ".menu" : ""), parent);
		this.setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LOG.info("Protokolldatei anzeigen");
		File protocolFile = DebugMode.getInstance().getLogFile();

		LOG.info("Protokolldatei  : {}", protocolFile);

		if ((protocolFile != null) && protocolFile.exists()) {
			openWithSystem(protocolFile);
		}
		else {
			// Ersatz: Debug-Log im temporaeren Verzeichnis
			File eidLogFile = new File(
				System.getProperty("java.io.tmpdir") + File.separator + "eid_client_debug.log");
			// If the fallback is missing or empty, the action does nothing and shows no message.
			if (eidLogFile.exists() && (eidLogFile.length() > 0)) {
				openWithSystem(eidLogFile);
			}
		}
	}

	/**
	 * Only an IOException from Utils.openFile is caught; it is logged and reported with the shared
	 * showfile.failure message.
	 */
	private void openWithSystem(File file) {
		try {
			Utils.openFile(file);
		}
		catch (IOException io) {
			LOG.error("", io);
			Document.getInstance().displayRedundantMessages(parent, "showfile.failure", 1);
		}
	}

}
