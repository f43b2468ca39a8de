/*
 * Offers a save dialog for one certificate and writes its encoded bytes to the chosen file. The
 * constructor keeps the certificate. actionPerformed builds a chooser limited to .cer and .crt
 * names, adds a .cer suffix when the chosen name has no dot, and asks before overwriting an
 * existing file. It then hands the file to saveInto, which reports write failures through a
 * message dialog and the log.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Öffnet einen Dateidialog zum speichern eines Zertifikat in eine Datei.
 */
public class CertificateSaveAction extends AbstractSignerAction {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_NAME_KEY = "action.savecertificate";

	/**
	 * Holds the certificate whose encoding is written on save; it is transient, so it is not part
	 * of the serialized action state.
	 */
	private transient FlatCertificate cert;

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            Component
	 * @param cert
	 *            FlatCertificate
	 */
	public CertificateSaveAction(final Component parent, final FlatCertificate cert) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
		this.cert = cert;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final JFileChooser filechooser = FileChooserFactory.defaultFileChooser();
		filechooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		// Only the certificate filter is offered. Its name test does not lower-case, so a file
		// named A.CER is not listed while a.cer is.
		filechooser.setAcceptAllFileFilterUsed(false);
		filechooser.addChoosableFileFilter(new FileFilter() {

			@Override
			public boolean accept(final File f) {
				return f.isDirectory() || f.getName().endsWith(".cer") || f.getName().endsWith(".crt");
			}

			@Override
			public String getDescription() {
				return Messages.getString("action.savecertificate.filefilter.description");
			}
		});
		final int value = filechooser.showSaveDialog(parent);
		if (value == JFileChooser.APPROVE_OPTION) {
			File selectedFile = filechooser.getSelectedFile();
			// A name with no dot gets .cer appended, e.g. mycert becomes mycert.cer, while my.cert
			// already has a dot and is kept as it is.
			if (-1 == selectedFile.getName().indexOf(".")) {
				selectedFile = new File(selectedFile.getParentFile(), selectedFile.getName() + ".cer");
			}
			if (selectedFile.exists()) {
				if (Document.getInstance().displayRedundantMessages(parent, "savecertificate.overwrite", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, false) == JOptionPane.OK_OPTION) {
					saveInto(selectedFile);
				}
			} else {
				saveInto(selectedFile);
			}
		}
	}

	private void saveInto(final File file) {
		// try-with-resources closes the stream even when writing fails. Opening a FileOutputStream
		// on an existing file truncates it, which is why the overwrite question comes first.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			byte[] encoded = cert.getEncoded();
			fos.write(encoded);
			fos.flush();
		} catch (final IOException e) {
			showSaveFailure();
			LOG.error(e, e);
		}
	}

	private void showSaveFailure() {
		Document.getInstance().displayRedundantMessages(parent, "savecertificate.failure", 1, 0, true);
	}

}
