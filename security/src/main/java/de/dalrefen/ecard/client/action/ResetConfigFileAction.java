/*
 * Restores the shipped configuration once the user confirms a dialog. The file boreum.xml in the
 * working directory is first validated, then reloaded into a fresh Config singleton. The process
 * views are then reset and redisplayed, and the result is stored as the user's default
 * configuration. actionPerformed only logs around resetFile, which does all the work and reports
 * success, a failed load or an error through Document's message dialogs.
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

/**
 * Setzt die Konfigurationsdatei auf den Auslieferungszustand zur\u00fcck.
 *
 */
public class ResetConfigFileAction extends AbstractSignerAction {

    private static final long serialVersionUID = 1L;
    private static final String ACTION_NAME_KEY = "action.reset";
    /**
     * Resolved against the current working directory of the process, not against the user's home
     * folder.
     */
    private static final String INIT_FILE = "." + File.separator + "boreum.xml";

    protected ResetConfigFileAction(Component parent) {
        super(ACTION_NAME_KEY, parent);
        setKeyAndIcon(true);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String msg = Messages.getString("action.reset");
        LOG.info("{}...", msg);
        resetFile();
        LOG.info("{} : done", msg);
    }
    
    
    public void resetFile() {
        LOG.info("");
        Document document = Document.getInstance();
        String message = Messages.getString("dialog.reset.question.message");
        LOG.info("Dialog: {} ", message);        
        // The result is compared against JOptionPane.OK_OPTION; any other value makes the method
        // return before the shipped file is opened.
        int reset = document.displayRedundantMessages(parent, "reset.question", 2, true);
        LOG.info("Ausgew\u00e4hlt: {}", (reset == JOptionPane.OK_OPTION ? "Ja" : "Nein"));

        File initFileConfig = new File(INIT_FILE);
        String initFile = System.getProperty("BoreumConfigFolder", System.getProperty("user.home"));
        initFile += File.separator + "boreum.xml";
        LOG.debug("INIT_FILE : {}", initFileConfig.getAbsolutePath());
        if (reset != JOptionPane.OK_OPTION && reset != JOptionPane.OK_OPTION) {
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(initFileConfig);
            Config config = Config.getInstance();
            // The file is only validated here; the stream is then closed and the file reopened, so
            // load gets a stream positioned at the start rather than one checkConfigFile may have
            // consumed.
            if (config.checkConfigFile(inputStream)) {
                // The instance returned by resetInstance is used from here on, not the one that
                // validated the file.
                config = Config.resetInstance();
                Utils.closeStream(inputStream);
                LOG.info("Installierte/Ausgelieferte Konfigurationdatei laden ...");
                inputStream = new FileInputStream(initFileConfig);
                LOG.trace("load init file in Config Instance ...");
                // A true result shows reset.ready and false shows reset.ready.error; null shows no
                // message, though the reloaded config is still stored.
                Boolean returnValue = config.load(inputStream);
                Utils.closeStream(inputStream);
                LOG.trace("load init file in Config Instance: done.");
                LOG.trace("resetProcesses ...");
                document.getProcessFactory().resetProcesses();
                // With no active process after resetProcesses, the root process is shown only when
                // the document is set to save its configuration.
                if (document.getProcessFactory().getProcessChoose().getActiveProcess() != null) {
                    document.getProcessFactory()
                            .getProcessChoose().showProcess(document.getProcessFactory().getProcessChoose().getActiveProcess());
                } else {
                    if (document.isSaveConfig()) {
                        document.getProcessFactory().getProcessChoose().showProcess(RootProcessName.getInstance());
                    }
                }
                LOG.trace("Zurueckgesetzte Config in Nutzerkonfiguration speichern...");
                // The reloaded config is persisted before its process properties are handed to the
                // process factory.
                config.storeDefault(true);
                document.getProcessFactory().setProperties(config.getProcessProperties());
                if (null != returnValue && returnValue) {
                    LOG.info("show error : reset.ready");
                    document.showMessageDialog(parent, "reset.ready");
                } else {
                    if (null != returnValue) {
                        LOG.info("show error : reset.ready.error");
                        document.showMessageDialog(parent, "reset.ready.error");
                    }
                }
            } else {
                // An invalid shipped file leaves the current configuration in place; the early
                // return still runs the finally block, closing the stream and hiding the splash
                // screen.
                document.showMessageDialog(parent, "error.reset.xml");
                return;
            }
            LOG.trace("Zur\u00fccksetzen ohne error : done");
        } catch (IOException | HeadlessException ex) {
            // Reached when the shipped file cannot be opened or read, or when a dialog needs a
            // display that is not available; error.reset is shown with the exception text.
            message = Messages.getString("dialog.error.reset.message");
            LOG.error("Dialog: {}", message);
            LOG.error("show error : error.reset");
            document.displayErrorMessages(parent, "error.reset", ex.toString());
        } finally {
            // Covers failures thrown between opening a stream and its explicit close.
            Utils.closeStream(inputStream);
            if (Document.getInstance().getFrame() != null) {
                Document.getInstance().getFrame().setSplashScreenVisible(false);
            }
        }
        // Reached after every confirmed reset, including one that failed in the catch above; a
        // declined dialog and an invalid file skip it.
        Config.getInstance().storeDefault();
        // Font size is re-read from the configuration now current, so the GUI follows the reset
        // value.
        GUIUtils.updateFontSizeFromConfig();
    }

}
