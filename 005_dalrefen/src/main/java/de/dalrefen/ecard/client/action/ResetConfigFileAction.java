/*
 * Restores the delivered configuration from boreum.xml in the working directory, after the user
 * confirms. The file is checked first; only a valid file leads to a fresh Config singleton, which
 * is then loaded from a new stream. Processes are reset and the active process, or the root
 * process, is shown again. The result is stored and pushed to the process factory, and a result
 * message is shown. I/O and headless errors become an error dialog; in every case the stream is
 * closed and the splash screen hidden.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;

public class ResetConfigFileAction extends AbstractSignerAction {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_NAME_KEY = "action.reset";
	/**
	 * A relative path, so the file is resolved against the JVM's current working directory, not
	 * the install or user folder.
	 */
	private static final String INIT_FILE = "." + File.separator
			+ "boreum.xml";

	protected ResetConfigFileAction(Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only wraps resetFile with start and end log lines.
		String message = Messages
				.getString("action.reset");
		LOG.info("{}...", message);
		resetFile();
		LOG.info("{} : done", message);
	}
	
	/**
	 * Zeigt Dialog um Initialkonfiguration zu laden
	 */
	public void resetFile() {
		LOG.info("");
		Document docInstance=Document.getInstance();
		
		String message = Messages
				.getString("dialog.reset.question.message");
		
		LOG.info("Dialog: {} ", message);
		// show dialog
		int doit = docInstance.displayRedundantMessages(parent,
				"reset.question", JOptionPane.OK_CANCEL_OPTION,true);

		LOG.info("Ausgewählt: {}", doit == JOptionPane.OK_OPTION ? "Ja" : "Nein");
		File initFileConfig = new File(INIT_FILE);
		LOG.debug("INIT_FILE : {}", initFileConfig.getAbsolutePath() );
		// Any answer other than OK returns before the file is opened; up to here the path is only
		// logged.
		if (doit != JOptionPane.OK_OPTION) {
			return;
		}
		InputStream initFileStream = null;
		try {
			initFileStream = new FileInputStream(initFileConfig);

			// Config is reset only after the file has passed the check.
			Config config=Config.getInstance();
			// Parse and check init file
			Boolean returnValue = null;
			// The check reads from the first stream, so that stream is closed and a new one is
			// opened before load, which then reads the file from its start.
			if (config.checkConfigFile(initFileStream)) {
				// resetInstance replaces the singleton, and the local config is reassigned so that
				// load and storeDefault act on the new instance.
				config=Config.resetInstance();
				// Set and store parsed values as config values
				Utils.closeStream(initFileStream);
				LOG.info("Installierte/Ausgelieferte Konfigurationdatei laden ...");
				initFileStream = new FileInputStream(initFileConfig);
				LOG.trace("load init file in Config Instance ...");
				returnValue = config.load(initFileStream);
				Utils.closeStream(initFileStream);
				LOG.trace("load init file in Config Instance: done.");
				LOG.trace("resetProcesses ...");
				// If no process is active, the root process is shown only when isSaveConfig is
				// true; otherwise nothing is redisplayed.
				docInstance.getProcessFactory().resetProcesses();
				if (docInstance.getProcessFactory().getProcessChoose()
						.getActiveProcess() != null) {
					docInstance.getProcessFactory().getProcessChoose()
							.showProcess(
									docInstance.getProcessFactory().getProcessChoose()
											.getActiveProcess());
				}else{
					if(docInstance.isSaveConfig()){
						docInstance.getProcessFactory().getProcessChoose()
								.showProcess(RootProcessName.getInstance());
					}
				}
				// Zurückgesetzte Config in Nutzerkonfiguration speichern
				LOG.trace("Zurueckgesetzte Config in Nutzerkonfiguration speichern...");
				// Persists the reset config, then gives the process factory the process properties
				// read from the file.
				config.storeDefault(true);
				docInstance.getProcessFactory()
						.setProperties(config.getProcessProperties());
				// load returns a Boolean: true shows "reset.ready", false shows
				// "reset.ready.error", and null shows no message.
				if (returnValue != null && returnValue) {
					LOG.info("show error : reset.ready");
					docInstance.showMessageDialog(parent, "reset.ready");
				} else if (returnValue != null) {
					LOG.info("show error : reset.ready.error");
					docInstance.showMessageDialog(parent, "reset.ready.error");
				}
			} else {
				// alert hinzufügen keine valide Konfigurationsdatei installiert!
				docInstance.showMessageDialog(parent, "error.reset.xml");
				// The finally block still closes the stream and hides the splash screen on this
				// return.
				return;
			}
			LOG.trace("Zurücksetzen ohne error : done");
		} catch (IOException | HeadlessException e) {

			// Covers, for example, a missing boreum.xml when the stream is opened, or dialogs in a
			// headless environment; the exception text goes into the error dialog.
			String messageString = Messages
					.getString("dialog.error.reset.message");
			LOG.error("Dialog: {}", messageString);
			LOG.error("show error : error.reset");
			docInstance.displayErrorMessages(parent, "error.reset",
					e.toString());
		} finally {
			Utils.closeStream(initFileStream);
			// The frame check lets this run without a main window.
			if (Document.getInstance().getFrame()!=null) {
				Document.getInstance().getFrame()
						.setSplashScreenVisible(false);
			}
		}
		// Zurückgesetzte Config in Nutzerkonfiguration speichern
		Config.getInstance().storeDefault();
		// Font size is reapplied from the current config, after success or a handled error alike;
		// an invalid file returns before this.
		GUIUtils.updateFontSizeFromConfig();
	}

}
