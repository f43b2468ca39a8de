package de.dalrefen.ecard.client.model.formular.process;

import de.dalrefen.ecard.client.model.SubsequentProcess;

/**
 * All values a process works on. While a block request is open, changes are collected and told to
 * the listeners when the last block is removed.
 */
public interface ProcessFormular {

	void addBlockRequest();

	void removeBlockRequest();

	/**
	 * Tells all listeners that every part of the formular changed.
	 */
	void notifyAllChangeListener();

	SubsequentProcess getSubsequentProcess();

	void setSubsequentProcess(SubsequentProcess subsequentProcess);
}
