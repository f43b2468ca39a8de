package de.dalrefen.ecard.client.model.licence;

/**
 * The keys of the licensed functions; keys are paths like "process/sign/options".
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
}
