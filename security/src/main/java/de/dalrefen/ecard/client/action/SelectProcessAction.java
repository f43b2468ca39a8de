/*
 * Lets the user pick one program file, filtered to .exe, .bat and .com, starting in the handler's
 * last folder. The chosen file, or null when the dialog is not approved, is passed to the
 * handler's setFileToLoad.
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
 * Diese Action oeffnet einen Datei-Auswahl-Dialog fuer ein auszufuehrendes Programm.
 */
public class SelectProcessAction extends AbstractSignerAction implements Action {

	private static final long serialVersionUID = 1L;

	private static final String KEY = "action.loadprocess";

	/**
	 * Supplies the start folder and receives the result; it must not be null when the action
	 * fires.
	 */
	private transient SelectedFileHandler handler;

	/**
	 * Constructor.
	 *
	 * @param parentComponent
	 *            Component
	 * @param handler
	 *            SelectedFileHandler
	 */
	protected SelectProcessAction(final Component parentComponent, final SelectedFileHandler handler) {
		super(KEY, parentComponent);
		setKeyAndIcon(true);
		this.handler = handler;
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
				// Matching uses the lower-cased name, so SETUP.EXE is listed; folders stay visible
				// so the user can navigate.
				return name.endsWith(".exe") || name.endsWith(".bat") || name.endsWith(".com");
			}

			@Override
			public String getDescription() {
				return "Process (*exe, *.bat, *.com)";
			}
		};
		chooser.setFileFilter(fileFilter);
		final String title = Messages.getString("action.subsequentprocess.choosedialog.title");
		chooser.setDialogTitle(title);
		// The same localized text serves as the dialog title and the approve button label.
		final int returnVal = chooser.showDialog(parent, title);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			handler.setFileToLoad(chooser.getSelectedFile());
		} else {
			// Any result other than approve, such as cancel or error, reaches the handler as null.
			handler.setFileToLoad(null);
		}
	}
}
