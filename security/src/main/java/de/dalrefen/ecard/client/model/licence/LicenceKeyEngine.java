package de.dalrefen.ecard.client.model.licence;

/**
 * Reads a licence key (customer number and edition). The scheme of the keys is the maker's and not
 * part of this code, so no key can be verified: every key is refused.
 */
public class LicenceKeyEngine {

	private final String kundennummer;
	private final String edition;

	/**
	 * @param licenceKey the key as stored in the preferences
	 * @throws IllegalArgumentException always: the key cannot be verified
	 */
	public LicenceKeyEngine(String licenceKey) {
		if (licenceKey == null || licenceKey.trim().isEmpty()) {
			throw new IllegalArgumentException("no licence key");
		}
		throw new IllegalArgumentException("licence key not accepted: it cannot be verified");
	}

	public String getKundennummer() {
		return kundennummer;
	}

	public String getEdition() {
		return edition;
	}
}
