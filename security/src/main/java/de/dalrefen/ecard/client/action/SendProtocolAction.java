/*
 * Mails the application's log file. The debug-mode log is used if it exists, otherwise a non-empty
 * debug log in the system temp folder; with neither found the action does nothing. The chosen file
 * is copied to a snapshot in the temp folder, and that copy is attached to a mail whose recipient,
 * subject and body come from the message bundle, each overridable by a provider bundle. The body
 * is a MessageFormat pattern filled with a header naming the signer, licence and crypto provider
 * component. A failure while copying or sending ends in a failure message.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.debug_mode.DebugMode;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.licence.LicenceKeyEngine;
import de.dalrefen.gov2.jca_provider.OCFProvider;

import jakarta.mail.MessagingException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.Provider;
import java.security.Security;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Protokoll-Datei per E-Mail versenden.
 *
 */
public class SendProtocolAction extends AbstractSignerAction {

    private static final Logger LOG = LogManager.getLogger(SendProtocolAction.class);
    private static final long serialVersionUID = 382398379467324932L;
    private static final String ACTION_NAME_KEY = "action.sendprotocol";

    /**
     * Erstellt eine neue instance der klasse.
     *
     * @param parent Parent Component
     */
    public SendProtocolAction(Component parent, boolean isForMenu) {
        // Menu instances use the key with a .menu suffix, so the menu entry can carry its own
        // text.
        super(ACTION_NAME_KEY + (isForMenu ? ".menu" : ""), parent);
        setKeyAndIcon(true);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LOG.info("Protokolldatei senden");
        File file = DebugMode.getInstance().getLogFile();
        LOG.info("Protokolldatei : {}", file);

        // The temp-folder fallback must also be non-empty, while the debug-mode file only needs to
        // exist.
        if (file == null || !file.exists()) {
            File debugLogFile = new File(System.getProperty("java.io.tmpdir") + File.separator + "AutentClient_debug.log");
            LOG.debug("java.io.tmpdir log : {}", debugLogFile);
            if (debugLogFile.exists() && debugLogFile.length() > 0) {
                file = debugLogFile;
            } else {
                file = null;
            }
        }

        if (file != null) {
            try {
                // The copy is sent instead of the live log, which may still be written to;
                // deleteOnExit removes the copy when the JVM shuts down normally.
                File snapShot = createSnapShot(file);
                snapShot.deleteOnExit();
                sendProtocolMail(snapShot);
            } catch (UnsatisfiedLinkError | Exception ex) {
                LOG.error(ex, ex);
                Document.getInstance().displayRedundantMessages(parent, "action.sendprotocol.failure", 1);
            }

        }
    }

    private File createSnapShot(File file) {
        String fileName = Messages.getString("action.sendprotocol.mail.attachment");

        // Erzeuge eine Kopie der Protokolldatei im temporaeren Verzeichnis
        try {
            // The provider bundle overrides the attachment name from Messages when present; a
            // missing bundle or key throws MissingResourceException, which keeps the Messages
            // value.
            ResourceBundle rbOFProvider = ResourceBundle.getBundle("resources/provider");
            fileName = rbOFProvider.getString("action.sendprotocol.mail.attachment");
        } catch (MissingResourceException mre) {
            LOG.debug("");
        }
        // The name is fixed, so each send overwrites the previous snapshot, since FileOutputStream
        // truncates an existing file.
        File snapShot = new File(System.getProperty("java.io.tmpdir"), fileName);
        LOG.info("java.io.tmpdir : {}", snapShot);
        try (FileChannel sourceChannel = new FileInputStream(file).getChannel();
                FileChannel targetChannel = new FileOutputStream(snapShot).getChannel();) {
            // Copies from position 0 for the source's current size; any copy error is rethrown as
            // IllegalStateException, which actionPerformed turns into the failure message.
            targetChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } catch (Exception e) {
            LOG.error("", e);
            throw new IllegalStateException(e);
        }
        return snapShot;
    }

    private void sendProtocolMail(File file) throws MessagingException, IOException {
        String receiver = Messages.getString("action.sendprotocol.mail.recipient");
        String subject = Messages.getString("action.sendprotocol.mail.subject");
        String message = Messages.getString("action.sendprotocol.mail.body");
        // getBundle sits outside the try blocks here, so a missing provider bundle throws
        // MissingResourceException out of this method and the send fails; only missing keys fall
        // back to the Messages values.
        ResourceBundle rbOFProvider = ResourceBundle.getBundle("resources/provider");
        try {
            receiver = rbOFProvider.getString("action.sendprotocol.mail.recipient");
        } catch (MissingResourceException mre) {
            LOG.debug("");
        }
        try {
            subject = rbOFProvider.getString("action.sendprotocol.mail.subject");
        } catch (MissingResourceException mre) {
            LOG.debug("");
        }
        try {
            message = rbOFProvider.getString("action.sendprotocol.mail.body");
        } catch (MissingResourceException mre) {
            LOG.debug("");
        }

        String version = "11.0.0", signerHeader, signerName;

        // When signer.name resolves to null, a generic label is used in the header instead.
        signerName = Messages.getResource("signer.name");
        if (signerName == null) {
            signerHeader = "Sample Signer Version: " + version;
        } else {
            signerHeader = signerName + " Version: " + version;
        }

        // The Licence-ID line is added only when LicenceKeyEngine and its getters succeed; any
        // exception leaves the header without it.
        Preferences prefs = Preferences.userRoot().node("de/drariren/boreum");
        if (prefs != null) {
            try {
                LicenceKeyEngine licenceKeyEngine = new LicenceKeyEngine(prefs.get("licence", ""));
                signerHeader += "\nLicence-ID: " + licenceKeyEngine.getKundennummer() + "-" + licenceKeyEngine.getEdition();
            } catch (Exception ex) {
                LOG.debug(ex.getMessage());
            }
        }

        OCFProvider ocfProvider = null;

        try {
            // The registered provider named ocf is preferred; if it is absent, of another type, or
            // the lookup throws, a new instance is created just to read its component name and
            // version.
            Provider ocfProviderOrNull = Security.getProvider("ocf");
            if (ocfProviderOrNull instanceof OCFProvider) {
                ocfProvider = (OCFProvider) ocfProviderOrNull;
            } else {
                LOG.info("OCFProvider wurde nicht gefunden. Daher wird fuer die Anzeige eine neue Instanz erzeugt.");
                ocfProvider = new OCFProvider();
            }
        } catch (Exception ex) {
            LOG.info("Fehler beim Laden des OCFProviders. Daher wird fuer die Anzeige eine neue Instanz erzeugt.");
            ocfProvider = new OCFProvider();
        }

        signerHeader += "\n" + ocfProvider.getComponentName() + ": " + ocfProvider.getComponentVersion();
        // The header fills the {0} placeholder of the body pattern; single quotes in the body text
        // are MessageFormat quote characters and are not printed as written.
        message = MessageFormat.format(message, signerHeader);

        Utils.sendMail(receiver, subject, message, file);
    }

}
