package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.keyprovider.KeyProvider;

import java.util.List;

/**
 * The keys chosen for a process, kept per key usage.
 */
public interface SelectKeysFormular extends StepFormular {

	List<KeyProvider> getKeyProvider(KeyUsage keyUsage);

	/**
	 * @return true if the key provider was added (it was not there yet)
	 */
	boolean addKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage);

	void removeKeyProvider(KeyProvider keyProvider, KeyUsage keyUsage);

	void setSelectedAlias(KeyProvider keyProvider, String alias, KeyUsage keyUsage);

	/**
	 * @return the serial number of the card asked for by the caller, or null
	 */
	String getSerialnumber();
}
