package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.GUIUtils;
import de.dalrefen.ecard.client.gui.view.component.filechooser.FileChooserFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Diese ermöglicht das Auswaehlen eines Verzeichnis als Zieldatei Verzeichnisist.
 */
public class SelectTargetFolderAction extends AbstractSignerAction {
	private static final long serialVersionUID = 1L;

	private transient SelectTargetFolderHandler selectTargetFolderhandler;

	/**
	 * Erzeugt einen Dialog zum Auswählen eines Verzeichnisses.
	 * Dazu wird folgender Aufruf verwendet:
	 *
	 * <pre>
	 * <code>
	 * new SelectTargetFolderAction(key,parent,handler);
	 * </code>
	 * </pre>
	 *
	 * @param key
	 *            String name of key
	 * @param parent
	 *            Component
	 * @param handler
	 *            SelectTargetFolderHandler
	 */
	protected SelectTargetFolderAction(final String key, final Component parent, final SelectTargetFolderHandler handler) {
		// The key also serves as the prefix for the dialog title and button messages.
		super(key, parent);
		setKeyAndIcon(true);
		this.selectTargetFolderhandler = handler;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		// The dialog starts in the handler's last folder, not in its last local copy folder.
		final JFileChooser chooser = FileChooserFactory.createFileChooser(selectTargetFolderhandler.getLastFolder());
		chooser.setPreferredSize(GUIUtils.createChooserDimension(parent));
		// DIRECTORIES_ONLY
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// disable multi selection
		chooser.setMultiSelectionEnabled(false);
		// Title and button text need the messages actionKeyName plus ".dialog.title" and
		// ".dialog.button".
		chooser.setDialogTitle(Messages.getString(actionKeyName + ".dialog.title"));
		// The handler is always called: with the absolute folder path on approve, with null on
		// cancel or error.
		if (chooser.showDialog(parent, Messages.getString(actionKeyName + ".dialog.button")) == JFileChooser.APPROVE_OPTION) {
			final File selectedFile = chooser.getSelectedFile();
			// Set selected folder
			selectTargetFolderhandler.setTargetFolder(selectedFile.getAbsolutePath());
		} else {
			selectTargetFolderhandler.setTargetFolder(null);
		}
	}
}
