package de.dalrefen.ecard.client.model.error;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.Icon;

/**
 * A user who answers every "go on with the other files?" question of an error with Abbrechen
 * and closes every other dialog.
 */
public class CancellingErrorHandler extends AbstractErrorHandler {

	@Override
	protected ErrorObject displayAndSendErrorCode(ErrorCode errorCode, String message, boolean showRedundant,
			Object... inObjects) {
		return new ErrorObject(errorCode, MessageFormat.format(message, inObjects), showRedundant);
	}

	@Override
	public int displayRedundantMessages(Component parent, String key, String title, String message, int numOptions,
			int type, Icon icon, boolean force, boolean saveConfig) {
		return 0;
	}

	@Override
	public void displayErrorMessages(Component parent, String dialogKey, String errorMessage, String detailMessage) {
	}

	@Override
	public void setParent(Component parent) {
	}
}
