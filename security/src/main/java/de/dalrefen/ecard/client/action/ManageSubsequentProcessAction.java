/*
 * Opens the dialog for managing subsequent processes with the handler given at construction. The
 * dialog's owner is the parent when it is a JFrame, else the parent's root when that is a JFrame.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.gui.dialog.config.ManageSubsequentProcessDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ManageSubsequentProcessAction extends AbstractSignerAction
		implements Action {

	private static final long serialVersionUID = 1L;

	private static final String ACTION_KEY_NAME = "action.subsequentprocess.manage";

	private transient SubsequentProcessHandler handler;

	protected ManageSubsequentProcessAction(Component parentComponent,
			SubsequentProcessHandler processHandler) {
		super(ACTION_KEY_NAME, parentComponent);
		setKeyAndIcon(true);
		this.handler = processHandler;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFrame parentFrame = null;
		// For a component inside a JDialog, or one not yet in a window, no JFrame is found, and
		// the dialog gets a null owner.
		if(this.parent instanceof JFrame frame) {
			parentFrame = frame;
		} else {
			Component root = SwingUtilities.getRoot(this.parent);
			if(root instanceof JFrame frame) {
				parentFrame = frame;
			}
		}
		ManageSubsequentProcessDialog subsequentProcessDialog = new ManageSubsequentProcessDialog(parentFrame,
				handler);
		subsequentProcessDialog.setVisible(true);
	}

}
