/*
 * Starts a signing process inside the desktop client for a web-triggered run. It sets German as
 * the default locale and configures the shared Document instance: no config saving, hide after the
 * process, an error handler tied to the process's return-code URL, the frame, and an action
 * factory. It then starts the client without a splash screen and shows a wait window while
 * process.start runs. Finally it hides the wait window, shows the frame and returns the process's
 * code.
 */
package de.dalrefen.ecard.client.gui;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.ProcessInterface;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.WebAppErrorHandler;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.gui.dialog.ReadCertificateWaitWindow;
import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;
import de.dalrefen.ecard.client.model.ApplicationPolicy;
import de.dalrefen.ecard.client.model.Document;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GUIWebSigner extends GUIClientStarter {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger(GUIWebSigner.class);

	/**
	 * 
	 * @param process is the declaration of the process which should started an
	 *                shown by the gui.
	 * @return Returns a error code in case of error otherwise 0
	 * 
	 */
	public static int start(ProcessInterface process) {
		int resultCode = -1;

		Locale.setDefault(new Locale("de"));
		Document documentInstance = Document.getInstance();

		// The handler is built with no parent because the frame does not exist yet; its parent is
		// set to the new client before the handler is registered with the Document.
		final WebAppErrorHandler errorHandler = new WebAppErrorHandler(null, process.getReturnCodeURL());
		GUIWebSigner guiClient = new GUIWebSigner();

		documentInstance.setSaveConfig(false);
		documentInstance.setApplicationPolicy(ApplicationPolicy.hideAfterProcess);

		documentInstance.setErrorHandler(null);
		errorHandler.setParent(guiClient);
		documentInstance.setErrorHandler(errorHandler);

		documentInstance.setFrame(guiClient);
		documentInstance.setActionFactory(new ActionFactory(guiClient));

		guiClient.setSplashScreenVisible(false);
		guiClient.startInvisibleClient(false);

		LocaleChanger.getInstance().setLocale(new Locale("de"), false);
		Utils.logInformation(LOG);

		// The wait window takes the frame registered on the Document above, so setFrame must run
		// before this line.
		ReadCertificateWaitWindow cardConnectWaitWindow = new ReadCertificateWaitWindow(documentInstance.getFrame());
		cardConnectWaitWindow.setVisible(true);

		// The wait window stays visible for the whole call; Sign.start, for example, fills the
		// client view and returns 0.
		resultCode = process.start(guiClient);

		cardConnectWaitWindow.setVisible(false);
		guiClient.setVisible(true);

		return resultCode;
	}

}
