package de.dalrefen.ecard.client.model.licence;

import java.util.HashMap;
import java.util.Map;

/**
 * The licence types of the functions, by key. Keys are paths like "process/sign/options".
 */
public class Licence {

	/**
	 * Keys of the general functions; the key is the name with "/" for "_".
	 */
	public enum Keys {
		general_menu,
		general_actions_settings_protocol,
		general_actions_settings_subsequentprocess,
		general_integrated_ws;

		@Override
		public String toString() {
			return name().replace('_', '/');
		}
	}

	private final Map<String, LicenceTyp> licenceTypes = new HashMap<>();

	public LicenceTyp get(String key) {
		return licenceTypes.get(key);
	}

	public void put(String key, LicenceTyp licenceTyp) {
		licenceTypes.put(key, licenceTyp);
	}

	public void putAll(Map<String, LicenceTyp> types) {
		licenceTypes.putAll(types);
	}

	public boolean containsKey(String key) {
		return licenceTypes.containsKey(key);
	}
}
