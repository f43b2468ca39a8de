/*
 * Mails the current debug log as an attachment when the action fires. actionPerformed picks the
 * log from DebugMode or from a fallback file in the system temp directory. createSnapShot copies
 * it into the temp directory under a configurable attachment name, and sendProtocolMail builds
 * recipient, subject and body before handing them to Utils.sendMail. Defaults come from Messages,
 * and each key can be overridden by the optional resources/provider bundle. The body carries a
 * version block with the signer name, an optional licence ID and the OCF provider's component name
 * and version.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.debug_mode.DebugMode;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.licence.LicenceKeyEngine;
import de.dalrefen.gov2.jca_provider.OCFProvider;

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

import javax.mail.MessagingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sendet die Protokolldatei per Mail.
 *
 */
public class SendProtocolAction extends AbstractSignerAction {

	private static final long serialVersionUID = 382398379467324932L;

	private static final Logger LOG = LogManager.getLogger(SendProtocolAction.class);

	private static final String ACTION_NAME_KEY = "action.sendprotocol";

	/**
	 * The menu variant appends ".menu" to the resource key, so a menu entry uses
	 * "action.sendprotocol.menu" and a button uses "action.sendprotocol".
	 */
	public SendProtocolAction(Component parent, boolean isForMenu) {
		super(ACTION_NAME_KEY + (isForMenu ? ".menu" : ""), parent);
		this.setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		LOG.info("Protokolldatei senden");
		File protocolFile = DebugMode.getInstance().getLogFile();
		LOG.info("Protokolldatei : {}", protocolFile);

		// Ersatz: Debug-Log im temporaeren Verzeichnis
		if ((protocolFile == null) || !protocolFile.exists()) {
			File eidLogFile = new File(
				System.getProperty("java.io.tmpdir") + File.separator + "AutentClient_debug.log");
			LOG.debug("java.io.tmpdir log : {}", eidLogFile);
			// An empty fallback file is treated like a missing one, so nothing is mailed and no
			// message is shown.
			if (eidLogFile.exists() && (eidLogFile.length() > 0)) {
				protocolFile = eidLogFile;
			}
			else {
				protocolFile = null;
			}
		}

		if (protocolFile != null) {
			try {
				File snapShot = createSnapShot(protocolFile);
				// The copy is only registered for deletion when the JVM exits, so it stays in the
				// temp directory for the whole session.
				snapShot.deleteOnExit();
				sendProtocolMail(snapShot);
			}
			catch (UnsatisfiedLinkError | Exception e) {
				LOG.error(e, e);
				Document.getInstance().displayRedundantMessages(parent, "action.sendprotocol.failure", 1);
			}
		}
	}

	/**
	 * Erzeugt mithilfe eines gueltigen Bundlenamens und des AutentClient internen Dateinamens den String fuer den
	 * Anhang. Dateien werden temporaer angelegt.
	 */
	private File createSnapShot(File protocolFile) {

		// The Messages value is the default name; it is replaced only when the provider bundle
		// exists and defines the same key.
		String attachment = Messages.getString("action.sendprotocol.mail.attachment");
		try {
			ResourceBundle providerBundle = ResourceBundle.getBundle("resources/provider");
			attachment = providerBundle.getString("action.sendprotocol.mail.attachment");
		}
		catch (MissingResourceException mre) {
			LOG.debug("");
		}

		// The snapshot always lands in the temp directory, so opening FileOutputStream on an
		// existing file of that name truncates it and overwrites the earlier copy.
		File snapShot = new File(System.getProperty("java.io.tmpdir"), attachment);
		LOG.info("java.io.tmpdir : {}", snapShot);

		// Copy errors are logged and rethrown, so a missing or partial snapshot is not sent.
		try (FileChannel srcChannel = new FileInputStream(protocolFile).getChannel();
				FileChannel dstChannel = new FileOutputStream(snapShot).getChannel()) {
			// The whole source is copied from position 0 up to the size measured at this moment,
			// so lines logged afterwards are not in the attachment.
			dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		}
		catch (Exception ex) {
			LOG.error("", ex);
			throw new IllegalStateException(ex);
		}

		return snapShot;
	}

	/**
	 * Sende Protokolldatei per Mail
	 */
	private void sendProtocolMail(File protocolFile) throws MessagingException, IOException {

		String recipient = Messages.getString("action.sendprotocol.mail.recipient");
		String subject = Messages.getString("action.sendprotocol.mail.subject");
		String body = Messages.getString("action.sendprotocol.mail.body");

		// A missing provider bundle keeps the default recipient, subject and body.
		ResourceBundle providerBundle = null;
		try {
			providerBundle = ResourceBundle.getBundle("resources/provider");
		}
		catch (MissingResourceException mre) {
			LOG.debug("");
		}
		try {
			// Each key is read in its own try, so a bundle that lacks one key overrides only the
			// keys it defines.
			if (providerBundle != null) {
				recipient = providerBundle.getString("action.sendprotocol.mail.recipient");
			}
		}
		catch (MissingResourceException mre) {
			LOG.debug("");
		}

		try {
			if (providerBundle != null) {
				subject = providerBundle.getString("action.sendprotocol.mail.subject");
			}
		}
		catch (MissingResourceException mre) {
			LOG.debug("");
		}

		try {
			if (providerBundle != null) {
				body = providerBundle.getString("action.sendprotocol.mail.body");
			}
		}
		catch (MissingResourceException mre) {
			LOG.debug("");
		}

		// Signer Name und Version:
		String signerVersion = "10.11.0";
		String signerName = Messages.getResource("signer.name");
		String versionMessage;
		// Without a signer.name resource, a fixed product label is used in front of the version.
		if (signerName == null) {
			versionMessage = "Drariren DATA Boreum Version: " + signerVersion;
		} else {
			versionMessage = signerName + " Version: " + signerVersion;
		}

		// Signer Edition:
		Preferences signerNode = Preferences.userRoot().node("de/drariren/boreum");
		if (signerNode != null) {
			try {
				// Any failure while reading the stored licence, including in LicenceKeyEngine,
				// only drops the Licence-ID line; the mail is still sent.
				LicenceKeyEngine licenceKeyEngine = new LicenceKeyEngine(signerNode.get("licence", ""));
				versionMessage += "\nLicence-ID: " + licenceKeyEngine.getKundennummer() + "-"
						+ licenceKeyEngine.getEdition();
			} catch (Exception ex) {
				LOG.debug(ex.getMessage());
			}
		}

		// OCFProvider Name und Version
		OCFProvider ocfProvider;
		try {
			// The provider registered under "ocf" is reused only if it is an OCFProvider instance;
			// otherwise a fresh instance is created just to read its name and version.
			Provider provider = Security.getProvider("ocf");
			if (provider instanceof OCFProvider) {
				ocfProvider = (OCFProvider) provider;
			} else {
				LOG.info("OCFProvider wurde nicht gefunden. Daher wird fuer die Anzeige eine neue Instanz erzeugt.");
				ocfProvider = new OCFProvider();
			}
		} catch (Exception ex) {
			LOG.info("Fehler beim Laden des OCFProviders. Daher wird fuer die Anzeige eine neue Instanz erzeugt.");
			ocfProvider = new OCFProvider();
		}
		versionMessage = versionMessage +
			"\n" + ocfProvider.getComponentName() + ": " + ocfProvider.getComponentVersion();

		// The body template's {0} placeholder receives the whole version block. For example,
		// "Info:\n{0}" becomes "Info:\n<name> Version: ..." with the licence and provider lines
		// below it. MessageFormat treats single quotes in the template as quoting characters.
		body = MessageFormat.format(body, versionMessage);

		Utils.sendMail(recipient, subject, body, protocolFile);
	}
}
