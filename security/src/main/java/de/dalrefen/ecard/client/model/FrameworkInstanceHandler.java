package de.dalrefen.ecard.client.model;

import java.util.List;

/**
 * The running signer instance as seen by callers (web service, process end).
 */
public interface FrameworkInstanceHandler {

	String getVersion();

	FrameworkStatus getStatus();

	boolean checkCard(String cardnumber);

	List<CardReader> getAvailableCardReader();

	boolean reinitCards();

	/**
	 * Hides the window; the instance keeps running.
	 */
	void hide();

	void requestFocus();
}
