package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Diese ermöglicht das Auswaehlen einer Datei oder eines Verzeichnis Verzeichnisist.
 */
public class SelectFileAction extends AbstractSignerAction {
	private static final long serialVersionUID = 1L;

	private transient SelectedFileHandler selectFileHandler;
	private int selectionMode;
	private boolean enableMultiSelection;
	private boolean mustExists;

	/**
	 * Erzeugt einen Dialog zum Auswählen einer Datei oder Verzeichnis.
	 * Um ein Verzeichnis auszuwählen, muss folgender Aufruf verwendet werden:
	 * <pre>
	 * <code>
	 * new SelectFileAction(key,parent,handler,JFileChooser.DIRECTORIES_ONLY,false,true);
	 * </code>
	 * </pre>
	 *
	 * Um Dateien auszuwählen, muss mindestens folgender Aufruf verwendet werden:
	 * <pre>
	 * <code>
	 * new SelectFileAction(key,parent,handler,JFileChooser.FILES_ONLY,false,true);
	 * </code>
	 * </pre>
	 *
	 * Um mehrere Dateien auszuwählen, muss mindestens der fünfte Parameter auf <code>true</code> gesetzt werden.
	 * Durch den Aufruf:
	 * <pre>
	 * <code>
	 * new SelectFileAction(key,parent,handler,JFileChooser.FILES_ONLY,true,true);
	 * </code>
	 * </pre>
	 * kann der Benutzer eine Mehrfachauswahl durchführen. Das Handle erhält dann alle ausgewählten Dateien in einem Array.
	 *
	 * @param key
	 *            String name of key
	 * @param parent
	 *            Component
	 * @param handler
	 *            SelectedFileHandler
	 * @param selectionMode
	 *            int Auswahlmodus des Dialogs bzw. Suchverhalten
	 * @param enableMultiSelection
	 *            boolean Erlaube Mehrfachauswahl von Dateien
	 * @param mustExists
	 *            boolean ausgewaehlte Dateien muessen existieren
	 */
	protected SelectFileAction(final String key, final Component parent, final SelectedFileHandler handler, final int selectionMode, final boolean enableMultiSelection, final boolean mustExists) {
		super(key, parent);
		setKeyAndIcon(true);
		this.selectFileHandler = handler;
		this.selectionMode = selectionMode;
		this.enableMultiSelection = enableMultiSelection;
		this.mustExists = mustExists;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Without a handler, a handler that does nothing is stored in the field. Its only effect
		// is that the dialog starts in the working directory. Any selection is discarded.
		if (selectFileHandler == null) {
			selectFileHandler = new SelectedFileHandler() {

				@Override
				public void setFilesToLoad(final File[] file) {
				}

				@Override
				public void setFileToLoad(final File file) {
				}

				@Override
				public File getLastFolder() {
					return new File(System.getProperty("user.dir"));
				}
			};
		}
		final JFileChooser chooser = FileChooserFactory.createFileChooser(selectFileHandler.getLastFolder());

		chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		// Set selection mode
		chooser.setFileSelectionMode(selectionMode);
		// Check, if multiselection enable
		chooser.setMultiSelectionEnabled(enableMultiSelection);
		// Title and button text are read from actionKeyName plus ".dialog.title" and
		// ".dialog.button", so every key used here needs both messages.
		chooser.setDialogTitle(Messages.getString(actionKeyName + ".dialog.title"));
		if (JFileChooser.DIRECTORIES_ONLY == selectionMode) {
			chooser.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					return f.isDirectory();
				}

				@Override
				public String getDescription() {
					return "Verzeichnis";
				}
			});
		} else {
			// The filters present before adding are captured first. addChoosableFileFilter makes
			// each added filter the current one, so without the reset below ".zip" would be
			// preselected.
			final FileFilter[] choosableFileFilters = chooser.getChoosableFileFilters();
			chooser.addChoosableFileFilter(createFileFilter(".pdf"));
			chooser.addChoosableFileFilter(createFileFilter(".doc"));
			chooser.addChoosableFileFilter(createFileFilter(".txt"));
			// The filters compare against the lower-cased file name, so suffixes must be given in
			// lower case.
			chooser.addChoosableFileFilter(createFileFilter(".tif", ".tiff"));
			chooser.addChoosableFileFilter(createFileFilter(".xml"));
			chooser.addChoosableFileFilter(createFileFilter(".p7s", ".pkcs7"));
			chooser.addChoosableFileFilter(createFileFilter(".p7m", ".enz"));
			chooser.addChoosableFileFilter(createFileFilter(".zip"));
			if (choosableFileFilters != null && choosableFileFilters.length > 0) {
				chooser.setFileFilter(choosableFileFilters[0]);
			}
		}
		if (chooser.showDialog(parent, Messages.getString(actionKeyName + ".dialog.button")) == JFileChooser.APPROVE_OPTION) {

			// A null or empty array is treated as a single selection and read through
			// getSelectedFile.
			final File[] selectedFiles = chooser.getSelectedFiles();
			if (selectedFiles == null || selectedFiles.length == 0) {
				// Set selected file or directory
				final File selectedFile = chooser.getSelectedFile();
				// A missing or null selection, with mustExists set, shows an error and the handler
				// is not called. Without mustExists the handler receives it, possibly null.
				if (selectedFile != null && selectedFile.exists()) {
					selectFileHandler.setFileToLoad(selectedFile);
				} else {
					if (mustExists) {
						// Show error message
						final String message = MessageFormat.format(Messages.getString("dialog.selectfile.failure.message"), selectedFile != null ? selectedFile.getAbsolutePath() : "");
						Document.getInstance().displayRedundantMessages(parent, "selectfile.failure", message, 1, 0, false);
					} else {
						selectFileHandler.setFileToLoad(selectedFile);
					}
				}
			} else {
				final List<File> fileToAdd = new ArrayList<>();
				// With mustExists, each missing file gets its own message and is left out. The
				// handler receives the remaining files, possibly an empty array.
				for (final File f : selectedFiles) {
					if (f.exists()) {
						// Add selected file
						fileToAdd.add(f);
					} else {
						if (mustExists) {
							// Show error message
							final String message = MessageFormat.format(Messages.getString("dialog.selectfile.failure.message"), f.getAbsolutePath());
							Document.getInstance().displayRedundantMessages(parent, "selectfile.failure", message, 1, 0, false);
						} else {
							// Add selected file
							fileToAdd.add(f);
						}
					}
				}
				// Set selected file
				selectFileHandler.setFilesToLoad(fileToAdd.toArray(new File[0]));
			}
		} else {
			// Cancel reports null through setFilesToLoad, also in single-selection mode.
			if (selectFileHandler != null) {
				selectFileHandler.setFilesToLoad(null);
			}
		}
	}

	/**
	 * Example: createFileFilter(".tif", ".tiff") is described as "*.tif | *.tiff" and matches
	 * "SCAN.TIFF".
	 */
	private FileFilter createFileFilter(final String... suffix) {
		return new FileFilter() {
			@Override
			public String getDescription() {
				StringBuilder builder = new StringBuilder();
				for (String string : suffix) {
					if (builder.length() != 0) {
						builder.append(" | ");
					}
					builder.append("*" + string);
				}
				return builder.toString();
			}

			@Override
			public boolean accept(final File f) {
				if (f.isDirectory()) {
					return true;
				}
				for (String string : suffix) {
					if (f.getName().toLowerCase().endsWith(string)) {
						return true;
					}
				}
				return false;
			}

		};
	}
}
