package de.dalrefen.ecard.client.model.keyprovider;

import java.util.EventListener;

/**
 * Is told when a key (alias) of a key provider was selected.
 */
public interface AliasListener extends EventListener {

	void selectAlias(AbstractKeyProvider keyProvider);
}
