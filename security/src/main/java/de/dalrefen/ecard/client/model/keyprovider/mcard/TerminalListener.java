package de.dalrefen.ecard.client.model.keyprovider.mcard;

import java.util.EventListener;

/**
 * Is told when a card reader with a usable key appears or goes.
 */
public interface TerminalListener extends EventListener {

	void terminalAdded(TerminalModel terminal);

	void terminalRemoved(TerminalModel terminal);
}
