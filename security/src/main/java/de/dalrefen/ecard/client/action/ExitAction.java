/*
 * Handles a request to quit after the user confirms. The temp folder is deleted first. Under the
 * hideAfterProcess policy, a framework instance handler, if present, only hides the application,
 * and a working state is marked cancelled first. Under any other policy, the config listeners are
 * removed, the process properties are saved to the config and stored, and the run ends by
 * reporting ABORTED.
 */
package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.model.ApplicationPolicy;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.FrameworkInstanceHandler;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ExitAction extends AbstractSignerAction  {

	private static final String ACTION_NAME_KEY = "action.exit";
	private static final long serialVersionUID = 3471982482712100475L;

	ExitAction(Component parent) {
		super(ACTION_NAME_KEY, parent);
		setKeyAndIcon(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		LOG.info("Boreum beenden.");
		// Only a result of 0 (OK_OPTION) continues; cancel or closing the dialog returns.
		if (Document.getInstance().displayRedundantMessages(parent, "exit",
				JOptionPane.OK_CANCEL_OPTION) != 0) {
			return;
		}
		LOG.info("delete boreum temp dir: {}", Step.getTempFolder());
		// The temp folder is deleted only after the confirmation, so it stays if the user
		// cancels.
		Utils.deleteRecursive(Step.getTempFolder(), true);
		Document docInstance	= Document.getInstance();
      // equals is called on the constant, so a null policy takes the else branch.
      if(ApplicationPolicy.hideAfterProcess.equals(docInstance.getApplicationPolicy())){
			FrameworkInstanceHandler frameworkInstanceHandler = docInstance.getSingleInstanceHandler();
			// Without a handler, this branch does nothing more and the application neither hides
			// nor exits.
			if(frameworkInstanceHandler!=null){
				// Only working becomes cancelled; every other state is logged and kept before
				// hiding.
				if (docInstance.getCurrentFrameworkState().equals(FrameworkState.working)){
					LOG.info("FrameworkState : {} -> cancelled ", Document.getInstance().getCurrentFrameworkState());
					docInstance.setCurrentFrameworkState(FrameworkState.cancelled);
				}
				LOG.info("FrameworkState : {} ... hide", Document.getInstance().getCurrentFrameworkState());
				frameworkInstanceHandler.hide();
			}
			
		}else{
			// Listeners are detached before the config's process properties are replaced and
			// stored.
			Config.getInstance().removeAllListeners();
			XMLProperties properties = docInstance.getProcessFactory()
					.getProperties();
			Config.getInstance().setProcessProperties(properties);
			Config.getInstance().storeDefault();
			// The last error is cleared so that the ABORTED code is what gets reported.
			docInstance.resetLastErrorObject();
			//Programmende mit Fehlerobjekt beenden
			docInstance.reportError(ErrorCode.ABORTED, false);
		}
	}
}
