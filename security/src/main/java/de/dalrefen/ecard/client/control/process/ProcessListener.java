package de.dalrefen.ecard.client.control.process;

/**
 * Is told when a process changes its current step or state.
 */
public interface ProcessListener {

	/**
	 * The process moved to another step or changed its state.
	 */
	void processChange();
}
