package de.dalrefen.ecard.client.model;

/**
 * How the application behaves after a process: stay open, or hide (when started by a caller that
 * gets the result).
 */
public enum ApplicationPolicy {
	/** The window stays open after a process. */
	useDefault,
	/** The window is hidden after a process finished. */
	hideAfterProcess
}
