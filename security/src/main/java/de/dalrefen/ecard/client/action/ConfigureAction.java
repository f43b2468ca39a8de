/*
 * Opens the settings dialog owned by the parent dialog, the parent frame or the main frame. When
 * the event source is a ProcessName, it preselects a panel: the sign process's timestampProvider
 * and visualPDF sub-processes, and the verify process. The help context read before opening is
 * restored once setVisible returns.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.gui.dialog.config.ConfigDialog;
import de.dalrefen.ecard.client.model.Document;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ConfigureAction extends AbstractSignerAction {

	private static final String ACTION_NAME_KEY = "action.config";

	private static final long serialVersionUID = -1386762494727222507L;

	ConfigureAction(Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		log.info("Einstellungen oeffnen.");
		String currenthelpContextID = HelpAction.getHelpKey();
		ConfigDialog dialog = null;
		// A parent that is neither a JDialog nor a JFrame falls back to the main frame from
		// Document.
		if (parent instanceof JDialog jDialog) {
			dialog = new ConfigDialog(jDialog);
		} else if (parent instanceof JFrame jFrame) {
			dialog = new ConfigDialog(jFrame);
		} else{
			dialog = new ConfigDialog(Document.getInstance().getFrame());
		}
		// A null event, or any other source, leaves the dialog on its default panel.
		if (e != null && e.getSource() instanceof ProcessName processName) {
			if ("sign".equals(processName.getName())) {
				if ("timestampProvider".equals(processName.getSubProcessName())) {
					dialog.showPanel("config.dialog.drariren");
				}
				if ("visualPDF".equals(processName.getSubProcessName())) {
					dialog.showPanel("config.dialog.visualpdf");
				}
			} else if ("verify".equals(processName.getName())) {
				dialog.showPanel("config.dialog.verificationserver");
			}
		}
		dialog.setVisible(true);
		// Puts back the help key that was active before the dialog, since the dialog may have
		// changed it.
		HelpAction.enableHelpKey(null, currenthelpContextID);
	}

}
