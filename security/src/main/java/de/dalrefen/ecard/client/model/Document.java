/*
 * Holds the shared state of the running signer in one instance, created when the class loads: the
 * frame and dialog parent, the factories, the framework state, the policies, the working results,
 * the font size, the progress listeners and the last error. The error and dialog methods only show
 * something when an error handler is set. Without one they log and return a default answer (0, YES
 * or OK), so callers can use them before the GUI exists. setParent and setErrorHandler each pass
 * the parent to the handler, so the handler gets it whichever is called first. Dialog titles and
 * texts are looked up under the keys "dialog.<key>.title" and "dialog.<key>.message".
 */
package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.action.ActionFactory;
import de.dalrefen.ecard.client.control.step.WorkingResult;
import de.dalrefen.ecard.client.gui.FontSize;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.error.ErrorCode;
import de.dalrefen.ecard.client.model.error.ErrorHandler;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.dalrefen.ecard.client.model.error.SignerException;
import de.dalrefen.ecard.client.model.licence.ProductFunctions;
import de.drariren.csl.ECardProgressListener;

import java.awt.Component;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The state of the running signer shared by all parts: the frame, the processes, the state of the
 * framework, the results of the working step, the error handler and the licence.
 */
public final class Document {

	private static final Logger LOG = LogManager.getLogger(Document.class);

	/**
	 * The constructor is private, so this is the only instance getInstance ever returns.
	 */
	private static final Document INSTANCE = new Document();

	private GUIClientStarter frame;
	private Component parent;
	private ActionFactory actionFactory;
	private final ProcessFactory processFactory = new ProcessFactory();
	/**
	 * Volatile, so a state written on one thread is seen by other threads calling
	 * getCurrentFrameworkState without locking.
	 */
	private volatile FrameworkState currentFrameworkState = FrameworkState.initializing;
	private ApplicationPolicy applicationPolicy = ApplicationPolicy.useDefault;
	private ProcessPolicy processPolicy = ProcessPolicy.useDefault;
	private FrameworkInstanceHandler singleInstanceHandler;
	private boolean saveConfig = true;
	/**
	 * setWorkingResults replaces this list rather than copying into it, and getWorkingResults
	 * hands out the live list.
	 */
	private List<WorkingResult> workingResults = new ArrayList<>();
	private ErrorHandler errorHandler;
	/**
	 * Starts as an OK object with empty text, so getLastReportedErrorObject never returns null.
	 */
	private ErrorObject lastErrorObject = new ErrorObject(ErrorCode.OK, "", false);
	private FontSize fontSize = FontSize.NORMAL;
	/**
	 * Copy-on-write lets notifyProgressListeners iterate while listeners are added or removed,
	 * even from inside a progress callback, without a ConcurrentModificationException.
	 */
	private final List<ECardProgressListener> progressListeners = new CopyOnWriteArrayList<>();

	private Document() {
	}

	public static Document getInstance() {
		return INSTANCE;
	}

	// --- frame and parent

	public GUIClientStarter getFrame() {
		return frame;
	}

	public void setFrame(GUIClientStarter frame) {
		this.frame = frame;
		// The frame also becomes the dialog parent, and through setParent it reaches the error
		// handler if one is set.
		setParent(frame);
	}

	/**
	 * The component dialogs are shown over.
	 */
	public void setParent(Component parent) {
		this.parent = parent;
		// The handler may not be set yet; setErrorHandler passes the parent on when it arrives.
		if (errorHandler != null) {
			errorHandler.setParent(parent);
		}
	}

	/**
	 * Picks the component for a dialog: the given one, else the parent, else the frame; the result
	 * is null only if all three are null.
	 */
	private Component parentOr(Component component) {
		if (component != null) {
			return component;
		}
		return parent != null ? parent : frame;
	}

	public ActionFactory getActionFactory() {
		return actionFactory;
	}

	public void setActionFactory(ActionFactory actionFactory) {
		this.actionFactory = actionFactory;
	}

	public ProcessFactory getProcessFactory() {
		return processFactory;
	}

	public Provider getSecurityProvider() {
		return Config.getSecurityProvider();
	}

	public ProductFunctions getProductFunctions() {
		return ProductFunctions.getInstance();
	}

	// --- state

	public FrameworkState getCurrentFrameworkState() {
		return currentFrameworkState;
	}

	public void setCurrentFrameworkState(FrameworkState state) {
		LOG.debug("FrameworkState {} -> {}", currentFrameworkState, state);
		this.currentFrameworkState = state;
	}

	public ApplicationPolicy getApplicationPolicy() {
		return applicationPolicy;
	}

	public void setApplicationPolicy(ApplicationPolicy applicationPolicy) {
		this.applicationPolicy = applicationPolicy;
	}

	public ProcessPolicy getProcessPolicy() {
		return processPolicy;
	}

	public void setProcessPolicy(ProcessPolicy processPolicy) {
		this.processPolicy = processPolicy;
	}

	public FrameworkInstanceHandler getSingleInstanceHandler() {
		return singleInstanceHandler;
	}

	public void setSingleInstanceHandler(FrameworkInstanceHandler singleInstanceHandler) {
		this.singleInstanceHandler = singleInstanceHandler;
	}

	/**
	 * @return true if the configuration is written back at the end
	 */
	public boolean isSaveConfig() {
		return saveConfig;
	}

	public void setSaveConfig(boolean saveConfig) {
		this.saveConfig = saveConfig;
	}

	public List<WorkingResult> getWorkingResults() {
		return workingResults;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setWorkingResults(List workingResults) {
		// Takes a raw List without checking its elements; null becomes an empty list, so
		// getWorkingResults never returns null.
		this.workingResults = workingResults == null ? new ArrayList<>() : workingResults;
	}

	public FontSize getFontSize() {
		return fontSize;
	}

	public void setFontSize(FontSize fontSize) {
		// A null size is ignored and the previous size stays.
		if (fontSize != null) {
			this.fontSize = fontSize;
		}
	}

	// --- progress

	public void addProgressListener(ECardProgressListener listener) {
		// Null and listeners already present (by equals) are skipped, so each listener gets each
		// event once.
		if (listener != null && !progressListeners.contains(listener)) {
			progressListeners.add(listener);
		}
	}

	public void removeProgressListener(ECardProgressListener listener) {
		progressListeners.remove(listener);
	}

	/**
	 * @param value the progress: -1 = started, 1 = one more done
	 */
	public void notifyProgressListeners(ECardProgressListener.ProgressType type, int value) {
		LOG.trace("progress {} {}", type, value);
		// Iterates a snapshot, so a listener added during this loop is first called on the next
		// notification.
		for (ECardProgressListener listener : progressListeners) {
			listener.progress(type, value);
		}
	}

	// --- errors

	public ErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
		if (errorHandler != null) {
			errorHandler.setParent(parentOr(null));
		}
	}

	public ErrorObject getLastReportedErrorObject() {
		return lastErrorObject;
	}

	public void resetLastErrorObject() {
		lastErrorObject = new ErrorObject(ErrorCode.OK, "", false);
		if (errorHandler != null) {
			errorHandler.resetLastErrorObject();
		}
	}

	/**
	 * A null result from the handler does not overwrite the last error; the caller then gets the
	 * previous last error object instead.
	 */
	private ErrorObject keep(ErrorObject errorObject) {
		if (errorObject != null) {
			lastErrorObject = errorObject;
		}
		return lastErrorObject;
	}

	private ErrorObject logOnly(ErrorCode errorCode, Object... inObjects) {
		// A null error code gives an empty message; the object is logged at warn level and kept as
		// the last error.
		String message = errorCode == null ? "" : errorCode.getDescription(inObjects);
		LOG.warn("{}: {}", errorCode, message);
		return keep(new ErrorObject(errorCode, message, false));
	}

	/**
	 * Reports an error through the error handler.
	 * 
	 * @param showRedundant true lets the user choose to stop the run over the remaining files
	 */
	public ErrorObject reportError(ErrorCode errorCode, boolean showRedundant, Object... inObjects) {
		if (errorHandler == null) {
			return logOnly(errorCode, inObjects);
		}
		return keep(errorHandler.reportError(errorCode, showRedundant, inObjects));
	}

	public ErrorObject reportError(int code, boolean showRedundant, Object... inObjects) {
		if (errorHandler == null) {
			// An id with no matching ErrorCode is reported as UNKNOWN.
			ErrorCode errorCode = ErrorCode.getErrorCodeByID(code);
			return logOnly(errorCode == null ? ErrorCode.UNKNOWN : errorCode, inObjects);
		}
		return keep(errorHandler.reportError(code, showRedundant, inObjects));
	}

	public ErrorObject reportError(ErrorObject errorObject, boolean showRedundant) {
		if (errorHandler == null) {
			// Without a handler the object is only kept, not logged.
			return keep(errorObject);
		}
		return keep(errorHandler.reportError(errorObject, showRedundant));
	}

	public ErrorObject reportError(SignerException signerException, boolean showRedundant, Object... inObjects) {
		if (errorHandler == null) {
			// The stack trace is logged before the code; a null exception makes getErrorCode throw
			// here.
			LOG.warn("", signerException);
			return logOnly(signerException.getErrorCode(), inObjects);
		}
		return keep(errorHandler.reportError(signerException, showRedundant, inObjects));
	}

	// --- dialogs

	/**
	 * Full form: shows a dialog with numOptions buttons ("dialog.&lt;key&gt;.option&lt;i&gt;").
	 * 
	 * @param force true shows the dialog even if the user chose not to see it again
	 * @param saveConfig true offers "do not show again" for the key
	 * @return the chosen option (0 = leftmost), 0 without error handler
	 */
	public int displayRedundantMessages(Component parentComponent, String key, String title, String message,
			int numOptions, int type, boolean force, boolean saveConfig) {
		// Without a handler the message is only logged and 0 is returned, as if the leftmost
		// option had been chosen.
		if (errorHandler == null) {
			LOG.info("{}: {}", key, message);
			return 0;
		}
		return errorHandler.displayRedundantMessages(parentOr(parentComponent), key, title, message, numOptions,
				type, null, force, saveConfig);
	}

	/**
	 * The title comes from "dialog.&lt;key&gt;.title". Unless forced, the dialog offers "do not show
	 * again" and is skipped (answer 0) once the user chose that.
	 * 
	 * @param force true shows the dialog always
	 */
	public int displayRedundantMessages(Component parentComponent, String key, String message, int numOptions,
			int type, boolean force) {
		// On this path "do not show again" is always offered (saveConfig true).
		return displayRedundantMessages(parentComponent, key, title(key), message, numOptions, type, force, true);
	}

	/**
	 * The text comes from "dialog.&lt;key&gt;.message".
	 */
	public int displayRedundantMessages(Component parentComponent, String key, int numOptions, int type,
			boolean force) {
		// If the message key is missing, the key itself becomes the text.
		return displayRedundantMessages(parentComponent, key, message(key), numOptions, type, force);
	}

	public int displayRedundantMessages(Component parentComponent, String key, int numOptions, boolean force) {
		return displayRedundantMessages(parentComponent, key, numOptions, JOptionPane.PLAIN_MESSAGE, force);
	}

	public int displayRedundantMessages(Component parentComponent, String key, int numOptions) {
		// Not forced, so a dialog the user chose to hide returns 0 without showing.
		return displayRedundantMessages(parentComponent, key, numOptions, JOptionPane.PLAIN_MESSAGE, false);
	}

	public void displayErrorMessages(Component parentComponent, String dialogKey, String errorMessage,
			String detailMessage) {
		if (errorHandler == null) {
			LOG.error("{}: {} {}", dialogKey, errorMessage, detailMessage);
			return;
		}
		errorHandler.displayErrorMessages(parentOr(parentComponent), dialogKey, errorMessage, detailMessage);
	}

	/**
	 * The text comes from "dialog.&lt;dialogKey&gt;.message"; detail is shown below it.
	 */
	public void displayErrorMessages(Component parentComponent, String dialogKey, String detailMessage) {
		displayErrorMessages(parentComponent, dialogKey, message(dialogKey), detailMessage);
	}

	/**
	 * Asks the question "dialog.&lt;key&gt;.message" with the title "dialog.&lt;key&gt;.title".
	 * 
	 * @return the answer, a JOptionPane option; the first option without error handler
	 */
	public int showOptionDialog(Component parentComponent, String key, int optionType, int messageType) {
		if (errorHandler == null) {
			LOG.info("{}: {}", key, message(key));
			// Without a handler the answer is YES for the yes/no option types and OK for the
			// others; both constants are 0 in JOptionPane.
			return optionType == JOptionPane.YES_NO_OPTION || optionType == JOptionPane.YES_NO_CANCEL_OPTION
					? JOptionPane.YES_OPTION
					: JOptionPane.OK_OPTION;
		}
		// Shown with JOptionPane directly, not through the handler, and blocks until answered;
		// closing the window returns CLOSED_OPTION (-1).
		return JOptionPane.showConfirmDialog(parentOr(parentComponent), message(key), title(key), optionType,
				messageType);
	}

	/**
	 * Shows the information "dialog.&lt;key&gt;.message" with the title "dialog.&lt;key&gt;.title".
	 */
	public void showMessageDialog(Component parentComponent, String key) {
		showMessageDialogText(parentComponent, title(key), message(key));
	}

	/**
	 * Shows the given text as information.
	 */
	public void showMessageDialogText(Component parentComponent, String text) {
		// The title is the localized text of "dialog.optionPane.information".
		showMessageDialogText(parentComponent, Messages.getString("dialog.optionPane.information"), text);
	}

	private void showMessageDialogText(Component parentComponent, String title, String text) {
		if (errorHandler == null) {
			LOG.info("{}: {}", title, text);
			return;
		}
		JOptionPane.showMessageDialog(parentOr(parentComponent), text, title, JOptionPane.INFORMATION_MESSAGE);
	}

	private static String title(String key) {
		// A missing title entry gives an empty title.
		return Messages.getString("dialog." + key + ".title", "");
	}

	private static String message(String key) {
		// A missing message entry gives the key itself, so key "foo" with no entry shows "foo".
		return Messages.getString("dialog." + key + ".message", key);
	}
}
