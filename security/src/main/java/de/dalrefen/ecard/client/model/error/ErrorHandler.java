package de.dalrefen.ecard.client.model.error;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Reports errors to the user (dialog, tray, return code) and keeps the last one reported.
 */
public interface ErrorHandler {

	ErrorObject reportError(ErrorCode errorCode, boolean showRedundant, Object... inObjects);

	ErrorObject reportError(ErrorObject errorObj, boolean showRedundant);

	ErrorObject reportError(int code, boolean showRedundant, Object... inObjects);

	ErrorObject reportError(SignerException signerException, boolean showRedundant, Object... inObjects);

	/**
	 * Shows a dialog the user may suppress for the future (key).
	 * 
	 * @return the chosen option, 0 = leftmost button
	 */
	int displayRedundantMessages(Component parent, String key, String title, String message, int numOptions,
			int type, Icon icon, boolean force, boolean saveConfig);

	void displayErrorMessages(Component parent, String dialogKey, String errorMessage, String detailMessage);

	void setParent(Component parent);

	ErrorObject getLastReportedErrorObject();

	void resetLastErrorObject();
}
