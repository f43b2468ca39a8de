/*
 * Exports the current process parameters as an XML configuration file chosen by the user.
 * exportConfigFile first copies the process factory's properties into the shared Config and stores
 * the default configuration, so the exported file carries the current settings. It then shows a
 * save dialog filtered to .xml, rejects the configuration file itself as target and appends .xml
 * when it is missing. After an overwrite confirmation, it deletes and recreates the file before
 * Config.store writes to it. Each outcome, including IOException and HeadlessException, is
 * reported by a message dialog.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * stellt die Aktion zum Export der Prozessparameter bereit.
 */
public class ExportConfigFileAction extends AbstractSignerAction {
	private static final long serialVersionUID = 1L;

	private static final String ACTION_NAME_KEY = "action.export";

	/**
	 * Konstruktor.
	 *
	 * @param parent
	 *            parent
	 */
	protected ExportConfigFileAction(final Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		exportConfigFile();
	}

	/**
	 * Exportiert die Prozessparameter...
	 */
	public void exportConfigFile() {
		final Document documentInstance = Document.getInstance();
		final Config config = Config.getInstance();
		final XMLProperties properties = documentInstance.getProcessFactory().getProperties();
		// This must run before storeDefault and store so that both write the properties just read
		// from the process factory.
		Config.getInstance().setProcessProperties(properties);
		Config.getInstance().storeDefault(false);
		try {
			File tempFile = config.getConfigFile();
			JFileChooser chooser = FileChooserFactory.createFileChooser(new File(System.getProperty("user.home")));
			chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
			chooser.setAcceptAllFileFilterUsed(false);
			FileFilter fileFilter = new FileFilter() {

				@Override
				public boolean accept(final File f) {
					String name = f.getName().toLowerCase();
					if (f.isDirectory()) {
						return true;
					}
					return name.endsWith(".xml");
				}

				@Override
				public String getDescription() {
					return "XML-Dokument";
				}
			};
			chooser.setFileFilter(fileFilter);
			// Starts the dialog in the config file's location; when given a file rather than a
			// folder, JFileChooser uses its parent folder.
			chooser.setCurrentDirectory(tempFile);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setDialogTitle(Messages.getString("export.file"));
			int returnVal = chooser.showSaveDialog(parent);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				// Check, if selected file equals the config file.
				if (file.equals(tempFile)) {
					documentInstance.displayErrorMessages(null, "export.error1", Messages.getString("dialog.export.error1"), null);
				} else {
					// The suffix test is case-sensitive, so report.XML gets .xml added and becomes
					// report.XML.xml.
					if (!file.getName().endsWith(".xml")) {
						file = new File(file.getAbsolutePath() + ".xml");
					}
					if (file.exists()) {
						LOG.trace("Dialog file.exist ...");
						int selection = documentInstance.showOptionDialog(documentInstance.getFrame(), "file.exist", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						if (selection == JOptionPane.YES_OPTION) {
							// An existing target is deleted and recreated before storing. A failed
							// delete, a failed create, or declining the dialog each end with
							// export.error2, and nothing is written.
							if (file.delete()) {
								if (file.createNewFile()) {
									config.store(file, false);
									documentInstance.showMessageDialog(null, "export.ok");
								} else {
									documentInstance.showMessageDialog(null, "export.error2");
								}
							} else {
								documentInstance.showMessageDialog(null, "export.error2");
							}
						} else {
							documentInstance.showMessageDialog(null, "export.error2");
						}
					} else {
						if (file.createNewFile()) {
							config.store(file, false);
							documentInstance.showMessageDialog(null, "export.ok");
						} else {
							documentInstance.showMessageDialog(null, "export.error2");
						}
					}
				}
			}
		} catch (final IOException | HeadlessException e) {
			documentInstance.showMessageDialog(null, "export.error2");
		}
	}

}
