/*
 * Imports an XML configuration file into the shared Config and refreshes the running application
 * from it. After a file dialog and a confirmation question, importFile validates the file with
 * checkConfigFile and loads it with Config.load. It then resets the processes, shows the active or
 * root process, stores the configuration and pushes its process properties back into the process
 * factory. A result message reflects the load result, and IO or headless errors go to an error
 * dialog. After the attempt, including after such a caught error, the configuration is stored
 * again and the font size reapplied.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Action für den Import eine Konfigfile (xml).
 */
public class ImportConfigFileAction extends AbstractSignerAction {
	private static final long serialVersionUID = 1L;

	private static final String ACTION_NAME_KEY = "action.import";

	/**
	 * Konstruktor.
	 *
	 * @param parent
	 *            parent
	 */
	protected ImportConfigFileAction(final Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		final String processName = Messages.getString("action.import");
		LOG.info("{}...", processName);

		importFile();
		LOG.info("{} : done", processName);
	}

	/**
	 * Importiert Prozessparameter...
	 */
	public void importFile() {
		File fileConfig;
		// This is a Boolean, not a boolean: a null load result shows no result message at all.
		Boolean returnValue;
		final JFileChooser chooser = createFileChooser();
		final int returnCode = chooser.showDialog(parent, Messages.getString("import.file"));
		fileConfig = chooser.getSelectedFile();
		// A selected file alone is not enough; closing the dialog with cancel also aborts, even if
		// a file was highlighted.
		if (fileConfig != null && returnCode != JFileChooser.CANCEL_OPTION) {
			final Document documentInstance = Document.getInstance();
			final int doit = documentInstance.displayRedundantMessages(parent, "import.question", 2, true);
			if (doit != JOptionPane.YES_OPTION) {
				return;
			}

			InputStream isConfig = null;
			try {
				isConfig = new FileInputStream(fileConfig);
				final Config config = Config.getInstance();
				if (config.checkConfigFile(isConfig)) {
					// The validating stream is closed and a new one is opened on the same file, so
					// load reads the file from its start.
					Utils.closeStream(isConfig);

					LOG.info("config load import file ...");
					isConfig = new FileInputStream(fileConfig);
					returnValue = config.load(isConfig);
					Utils.closeStream(isConfig);

					LOG.trace("resetProcesses ...");
					// Processes are reset before one is shown again. If none is active, the root
					// process is shown only when isSaveConfig is true.
					documentInstance.getProcessFactory().resetProcesses();
					if (documentInstance.getProcessFactory().getProcessChoose().getActiveProcess() != null) {
						documentInstance.getProcessFactory().getProcessChoose().showProcess(documentInstance.getProcessFactory().getProcessChoose().getActiveProcess());
					} else if (documentInstance.isSaveConfig()) {
						documentInstance.getProcessFactory().getProcessChoose().showProcess(RootProcessName.getInstance());
					}
					config.storeDefault(true);
					// This runs after storeDefault(true) so the factory receives the process
					// properties Config holds after the import.
					documentInstance.getProcessFactory().setProperties(config.getProcessProperties());

					if (returnValue != null && returnValue) {
						documentInstance.showMessageDialog(parent, "import.ready");
					} else if (returnValue != null) {
						documentInstance.showMessageDialog(parent, "import.ready.error");
					}
				} else {
					documentInstance.showMessageDialog(parent, "error.import.xml");
				}
			} catch (final IOException | HeadlessException e) {
				LOG.error("show error : error.import");
				documentInstance.displayErrorMessages(parent, "error.import", e.toString());
			} finally {
				Utils.closeStream(isConfig);
			}
			// This also runs after a caught import error, so the stored configuration and font
			// size follow whatever Config now holds.
			Config.getInstance().storeDefault();
			GUIUtils.updateFontSizeFromConfig();
		}
	}

	private JFileChooser createFileChooser() {
		final JFileChooser chooser = FileChooserFactory.createFileChooser(new File(System.getProperty("user.home")));
		chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages.getString("import.file"));
		final FileFilter fileFilter = new FileFilter() {
			@Override
			public boolean accept(final File f) {
				final String name = f.getName().toLowerCase();
				if (f.isDirectory()) {
					return true;
				}
				return name.endsWith(".xml");
			}

			@Override
			public String getDescription() {
				return "XML-File (*.xml)";
			}
		};
		chooser.setFileFilter(fileFilter);
		return chooser;
	}

}
