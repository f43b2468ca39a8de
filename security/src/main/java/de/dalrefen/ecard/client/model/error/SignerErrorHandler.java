package de.dalrefen.ecard.client.model.error;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.gui.dialog.RedundantDialog;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Shows errors of the desktop signer in dialogs. An error reported with showRedundant lets the user
 * go on with the remaining files or stop the run. A code of the state exit ends the program with
 * its return code.
 */
public class SignerErrorHandler extends AbstractErrorHandler {

	/** The dialog asking whether to go on after an error: option 0 goes on, option 1 stops. */
	static final String CONTINUE_KEY = "error.while_processing";

	private Component parent;

	public SignerErrorHandler(Component parent) {
		this.parent = parent;
	}

	@Override
	public void setParent(Component parent) {
		this.parent = parent;
	}

	@Override
	protected ErrorObject displayAndSendErrorCode(ErrorCode errorCode, String message, boolean showRedundant,
			Object... inObjects) {
		String formatted = MessageFormat.format(message, inObjects);
		if (errorCode == null) {
			return new ErrorObject(null, formatted, false);
		}
		LOG.info("{}: {}", errorCode, formatted);
		if (errorCode.state() == ErrorCode.ErrorCodeStatus.exit) {
			exit(errorCode);
			return new ErrorObject(errorCode, formatted, false);
		}
		boolean abort = false;
		boolean shown = parent == null || parent.isShowing();
		if (errorCode.errorLevel() > 0 && shown && errorCode.state() != ErrorCode.ErrorCodeStatus.info) {
			String title = Messages.getString("dialog.error.title");
			if (showRedundant) {
				String question = formatted + "\n\n" + Messages.getString("dialog." + CONTINUE_KEY + ".message", "");
				int answer = RedundantDialog.showDialog(parent, CONTINUE_KEY, title, question.trim(), 2,
						JOptionPane.ERROR_MESSAGE, false, true);
				abort = answer == 1 || answer == JOptionPane.CLOSED_OPTION;
			} else {
				ErrorDialog.showDialog(parent, "error", formatted, null);
			}
		}
		if (errorCode.state() == ErrorCode.ErrorCodeStatus.fatal) {
			abort = true;
		}
		return new ErrorObject(errorCode, formatted, abort);
	}

	/**
	 * Ends the program with the return code of the code.
	 */
	protected void exit(ErrorCode errorCode) {
		LOG.info("exit with {} ({})", errorCode.getReturnCode(), errorCode);
		System.exit(errorCode.getReturnCode());
	}

	@Override
	public int displayRedundantMessages(Component parentComponent, String key, String title, String message,
			int numOptions, int type, Icon icon, boolean force, boolean saveConfig) {
		return RedundantDialog.showDialog(parentComponent == null ? parent : parentComponent, key, title, message,
				numOptions, type, force, saveConfig);
	}

	@Override
	public void displayErrorMessages(Component parentComponent, String dialogKey, String errorMessage,
			String detailMessage) {
		ErrorDialog.showDialog(parentComponent == null ? parent : parentComponent, dialogKey, errorMessage,
				detailMessage);
	}
}
