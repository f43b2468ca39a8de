/*
 * Shows a single-file open dialog for keystore or certificate files and passes the result to a
 * SelectedFileHandler. The constructor picks the label key from loadCertificate, and the two flags
 * then drive both the file filter and its description. The dialog opens in the handler's last
 * folder, and every outcome calls setFileToLoad once: the chosen file on approval, null otherwise.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * 
 * Datei oeffnen-Dialog.
 * 
 *
 */
public class LoadKeyStoreAction extends AbstractSignerAction implements Action {

	private static final long serialVersionUID = 1L;
	private static final String KEY_CERT = "action.loadcertificate";
	private static final String KEY_KEYSTORE = "action.loadkeystore";
	/**
	 * Receives the dialog result. It is transient, so it is left out when the action is
	 * serialized.
	 */
	private transient SelectedFileHandler handler;
	private boolean loadPrivateKey;
	private boolean loadCertificate;

	/**
	 * Erzeugt ein neues 'Oeffnen'-Action-Objekt.
	 * 
	 * @param parent
	 * 
	 */
	protected LoadKeyStoreAction(Component parent, SelectedFileHandler handler,
			boolean loadPrivateKey, boolean loadCertificate) {
		// The certificate key wins whenever loadCertificate is true, whatever loadPrivateKey is;
		// for example, flags (true, true) still label the action "action.loadcertificate".
		super(loadCertificate ? KEY_CERT : KEY_KEYSTORE, parent);
		setKeyAndIcon(true);
		this.handler = handler;
		this.loadPrivateKey = loadPrivateKey;
		this.loadCertificate = loadCertificate;
	}

	/**
	 * Zeigt den Datei oeffnen-Dialog.
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The anonymous subclass asks the platform FileSystemView for each file's system icon and
		// falls back to the look-and-feel icon only when that is null.
		final JFileChooser chooser = new JFileChooser(this.handler
				.getLastFolder()) {
			private static final long serialVersionUID = 1L;

			@Override
			public Icon getIcon(final File f) {
				Icon fileIcon = FileSystemView.getFileSystemView()
						.getSystemIcon(f);
				if (fileIcon == null)
					fileIcon = super.getIcon(f);
				return fileIcon;
			}
		};
		chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		// Directories always pass so the user can navigate. Names are lowercased first, so
		// "KEY.PFX" matches ".pfx". Both flags allow all four extensions, only loadCertificate
		// allows .cer/.crt, and every other case, including both flags false, allows .p12/.pfx.
		chooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String name = f.getName().toLowerCase();
				if (f.isDirectory()) {
					return true;
				} else {
					if (loadCertificate && loadPrivateKey) {
						return name.endsWith(".p12") || name.endsWith(".pfx")
								|| name.endsWith(".cer") || name.endsWith(".crt");
					} else if (loadCertificate) {
						return name.endsWith(".cer") || name.endsWith(".crt");
					} else {
						return name.endsWith(".p12") || name.endsWith(".pfx");
					}
				}
			}

			@Override
			public String getDescription() {
				// Follows the same three branches as accept, so a change to one must be made in
				// the other.
				if (loadCertificate && loadPrivateKey) {
					return "PKCS12-keystore and Certificates file (*.p12, *.pfx, *.cer, *.crt)";
				} else if (loadCertificate) {
					return "Certificate file (*.cer, *.crt)";
				} else {
					return "PKCS12-keystore file (*.p12, *.pfx)";
				}
			}
		});
		// The title defaults to the certificate-selection step name and is replaced by the
		// certificate action label when loadCertificate is set.
		String title = Messages.getString("step.selectcertificates.displayname");
		if (loadCertificate) {
			title = Messages.getString("action.loadcertificate");
		}
		chooser.setDialogTitle(title);

		// Cancelling or closing the dialog also sends null, so the handler must read null as
		// "nothing chosen".
		if (chooser.showDialog(parent, title) == JFileChooser.APPROVE_OPTION) {
			this.handler.setFileToLoad(chooser.getSelectedFile());
		} else {
			this.handler.setFileToLoad(null);
		}
	}

}
