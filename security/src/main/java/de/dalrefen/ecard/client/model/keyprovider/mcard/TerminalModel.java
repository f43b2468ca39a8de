/*
 * Holds the aliases of one card reader, with no two of the same name. Every access to the list is
 * synchronized on the instance.
 */
package de.dalrefen.ecard.client.model.keyprovider.mcard;

import java.util.ArrayList;
import java.util.List;

/**
 * A card reader with the keys (aliases) of the card in it.
 */
public class TerminalModel {

	private final String name;
	private final List<AliasModel> aliases = new ArrayList<>();

	public TerminalModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized List<AliasModel> getAliases() {
		// Returns a copy, so callers can walk it while aliases are added or deleted.
		return new ArrayList<>(aliases);
	}

	public synchronized void addAlias(AliasModel alias) {
		// A second alias with a name already present is dropped, not used to replace the first.
		if (!exists(alias.getName())) {
			aliases.add(alias);
		}
	}

	public synchronized void deleteAlias(String alias) {
		aliases.removeIf(a -> a.getName().equals(alias));
	}

	public synchronized boolean exists(String alias) {
		for (AliasModel a : aliases) {
			if (a.getName().equals(alias)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
