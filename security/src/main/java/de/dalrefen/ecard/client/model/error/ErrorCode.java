package de.dalrefen.ecard.client.model.error;

import de.dalrefen.ecard.client.gui.view.component.LocaleChanger;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The return codes of the signer. Each code has a number (the return code of a call), a level
 * (0 = no error, 1 = the file or call failed, 2 = the call could not be done), a state that tells
 * how it is shown, and a description (a MessageFormat pattern from the bundle errorcodes).
 */
public enum ErrorCode {

	OK(0, 0, ErrorCodeStatus.exit),
	ABORTED(1, 1, ErrorCodeStatus.exit),
	FILE_PROCESSED(2, 0, ErrorCodeStatus.info),
	FILE_CANCELLED(3, 1, ErrorCodeStatus.info),

	ILLEGAL_PARAM(10, 2, ErrorCodeStatus.fatal),
	MISSING_PARAM(11, 2, ErrorCodeStatus.fatal),
	UNKNOWN_SIG_TYPE(12, 2, ErrorCodeStatus.fatal),
	UNKNOWN_SIG_ALGORITHM(13, 1, ErrorCodeStatus.warn),
	OUTPUT_DIR_NOT_FOUND(14, 1, ErrorCodeStatus.warn),

	FILE_NOT_FOUND(20, 1, ErrorCodeStatus.warn),
	FILE_IS_EMPTY(21, 1, ErrorCodeStatus.warn),
	SOURCE_DIR_EMPTY(22, 1, ErrorCodeStatus.warn),
	CANNOT_OPEN_SOURCE(23, 1, ErrorCodeStatus.warn),
	CANNOT_WRITE_TO_FOLDER(24, 1, ErrorCodeStatus.warn),
	CANNOT_SAVE_OUTPUT(25, 1, ErrorCodeStatus.warn),
	FILE_IN_USE(26, 1, ErrorCodeStatus.warn),
	PDF_ENCRYPTED(27, 1, ErrorCodeStatus.warn),
	PDF_SIGNATURE_VISUALISATION_TOO_BIG(28, 1, ErrorCodeStatus.warn),
	CMS_MULTIPLE_DETACHED_CONTENT_SIGNATURE_MISMATCH(29, 1, ErrorCodeStatus.warn),

	KEY_NOT_FOUND(30, 1, ErrorCodeStatus.warn),
	KEY_EXPIRED(31, 1, ErrorCodeStatus.warn),
	KEY_NOT_YET_VALID(32, 1, ErrorCodeStatus.warn),
	INVALID_PIN(33, 1, ErrorCodeStatus.warn),
	PIN_INPUT_CANCEL(34, 1, ErrorCodeStatus.info),
	TOO_MANY_WRONG_PINS(35, 1, ErrorCodeStatus.warn),
	CANNOT_LOAD_KEYSTORE(36, 1, ErrorCodeStatus.warn),
	NO_KEYSTORE_FILE(37, 1, ErrorCodeStatus.warn),
	CARD_NOT_YET_INITIALIZED(38, 1, ErrorCodeStatus.warn),

	CONNECTION_ERROR(40, 1, ErrorCodeStatus.warn),
	SIGN_SERVICE_ERROR(41, 1, ErrorCodeStatus.warn),
	SIGN_SERVICE_NOT_CONFIGURED(42, 1, ErrorCodeStatus.warn),
	AUTH_SERVICE_NOT_CONFIGURED(43, 1, ErrorCodeStatus.warn),
	TIMESTAMP_SERVICE_ERROR(44, 1, ErrorCodeStatus.warn),
	BNOTK_ERROR(45, 1, ErrorCodeStatus.warn),
	BNOTK_NOT_CONFIGURED(46, 1, ErrorCodeStatus.warn),

	UNKNOWN(99, 2, ErrorCodeStatus.warn);

	/**
	 * How a code is shown: info (no dialog), warn (dialog), fatal (dialog, the call ends), exit (the
	 * program ends with the code).
	 */
	public enum ErrorCodeStatus {
		info, warn, fatal, exit
	}

	private static final String BUNDLE_NAME = "de.dalrefen.ecard.client.model.error.errorcodes";

	/** the program's language, not the machine's; LocaleChanger sets it anew */
	private static ResourceBundle bundle = loadBundle(LocaleChanger.getInstance().getActualLocale());

	private final int returnCode;
	private final int errorLevel;
	private final ErrorCodeStatus state;

	ErrorCode(int returnCode, int errorLevel, ErrorCodeStatus state) {
		this.returnCode = returnCode;
		this.errorLevel = errorLevel;
		this.state = state;
	}

	private static ResourceBundle loadBundle(Locale locale) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * Descriptions follow this locale from now on.
	 */
	public static synchronized void setLocale(Locale locale) {
		ResourceBundle newBundle = loadBundle(locale);
		if (newBundle != null) {
			bundle = newBundle;
		}
	}

	public int getReturnCode() {
		return returnCode;
	}

	public int errorLevel() {
		return errorLevel;
	}

	public ErrorCodeStatus state() {
		return state;
	}

	/**
	 * @return the description, a MessageFormat pattern ({0} is e.g. the file); the name if the
	 *         bundle has none
	 */
	public String getDescription() {
		ResourceBundle b = bundle;
		if (b != null && b.containsKey(name())) {
			return b.getString(name());
		}
		return name() + " {0}";
	}

	/**
	 * @return the description filled with the given objects
	 */
	public String getDescription(Object... arguments) {
		return MessageFormat.format(getDescription(), arguments);
	}

	/**
	 * @return the code with that return code, null if there is none
	 */
	public static ErrorCode getErrorCodeByID(int returnCode) {
		for (ErrorCode code : values()) {
			if (code.returnCode == returnCode) {
				return code;
			}
		}
		return null;
	}

	/**
	 * Prints the list of return codes.
	 */
	public static void printHelp(PrintStream out) {
		out.println();
		out.println("Return codes:");
		for (ErrorCode code : values()) {
			out.println(String.format("  %3d  %-50s %s", code.returnCode, code.name(),
					MessageFormat.format(code.getDescription(), "").trim()));
		}
	}
}
