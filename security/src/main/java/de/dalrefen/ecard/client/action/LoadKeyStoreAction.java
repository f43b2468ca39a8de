/*
 * Lets the user pick one key store or certificate file and passes the choice to a
 * SelectedFileHandler. The two constructor flags choose the action's name key, the dialog title
 * and which suffixes the filter accepts. actionPerformed opens the chooser in the handler's last
 * folder. It calls setFileToLoad with the chosen file, or with null when the dialog is not
 * approved.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Diese Action oeffnet einen Datei-Auswahl-Dialog.
 */
public class LoadKeyStoreAction extends AbstractSignerAction implements Action {

	private static final long serialVersionUID = 1L;

	private static final String KEY_CERT = "action.loadcertificate";

	private static final String KEY_KEYSTORE = "action.loadkeystore";

	/**
	 * Receives the result and supplies the starting folder; it is read without a null check, so it
	 * must be set.
	 */
	private transient SelectedFileHandler handler;

	private boolean loadPrivateKey;
	private boolean loadCertificate;

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            Component
	 * @param handler
	 *            SelectedFileHandler den Datei handler, siehe {@link SelectedFileHandler}
	 * @param loadPrivateKey
	 *            boolean Laden von Schlüsseln zulassen
	 * @param loadCertificate
	 *            boolean Laden von Zertifikaten zulassen
	 */
	protected LoadKeyStoreAction(final Component parent, final SelectedFileHandler handler, final boolean loadPrivateKey, final boolean loadCertificate) {
		// loadCertificate alone decides the name key, so with both flags true the action is still
		// named as a certificate load.
		super(loadCertificate ? KEY_CERT : KEY_KEYSTORE, parent);
		setKeyAndIcon(true);
		this.handler = handler;
		this.loadPrivateKey = loadPrivateKey;
		this.loadCertificate = loadCertificate;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final JFileChooser chooser = FileChooserFactory.createFileChooser(handler.getLastFolder());
		chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		final FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(final File f) {
				final String name = f.getName().toLowerCase();
				if (f.isDirectory()) {
					return true;
				}
				// Suffix tests run on the lower-cased name, so Store.P12 matches. With both flags
				// false, the filter falls back to .p12 and .pfx, the same as for key stores only.
				if (loadCertificate && loadPrivateKey) {
					return name.endsWith(".p12") || name.endsWith(".pfx") || name.endsWith(".cer") || name.endsWith(".crt");
				} else if (loadCertificate) {
					return name.endsWith(".cer") || name.endsWith(".crt");
				}
				return name.endsWith(".p12") || name.endsWith(".pfx");
			}

			@Override
			public String getDescription() {
				if (loadCertificate && loadPrivateKey) {
					return "PKCS12-keystore and Certificates file (*.p12, *.pfx, *.cer, *.crt)";
				} else if (loadCertificate) {
					return "Certificate file (*.cer, *.crt)";
				}
				return "PKCS12-keystore file (*.p12, *.pfx)";
			}
		};
		chooser.setFileFilter(fileFilter);
		String title = Messages.getString("step.selectcertificates.displayname");
		if (loadCertificate) {
			title = Messages.getString(KEY_CERT);
		}
		chooser.setDialogTitle(title);
		final int returnVal = chooser.showDialog(parent, title);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			handler.setFileToLoad(chooser.getSelectedFile());
		} else {
			// Cancel or error still reaches the handler as null, so the handler is told the
			// outcome of every dialog.
			handler.setFileToLoad(null);
		}
	}
}
