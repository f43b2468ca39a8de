package de.dalrefen.ecard.client.model.licence;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Answers what the licence allows for a function. The answers are the defaults of the code: those
 * the processes and steps register (e.g. process/&lt;name&gt; = disable) and those of the general
 * functions below. A function without a default is hidden and disabled. A licence (key or XML)
 * could only grant more if it could be verified, and none can: see {@link LicenceKeyEngine}.
 */
public final class ProductFunctions {

	private static final Logger LOG = LogManager.getLogger(ProductFunctions.class);

	private static ProductFunctions instance;

	private final Map<String, LicenceTyp> defaults = new HashMap<>();

	private ProductFunctions() {
		defaults.put(Licence.Keys.general_menu.toString(), LicenceTyp.enable);
		defaults.put(Licence.Keys.general_actions_settings_protocol.toString(), LicenceTyp.enable);
		defaults.put(Licence.Keys.general_integrated_ws.toString(), LicenceTyp.disable);
	}

	public static synchronized ProductFunctions getInstance() {
		if (instance == null) {
			instance = new ProductFunctions();
		}
		return instance;
	}

	/**
	 * Adds the defaults of a process and its steps.
	 */
	public synchronized void addDefaultLicenceTypes(Map<String, LicenceTyp> licenceTypes) {
		if (licenceTypes != null) {
			defaults.putAll(licenceTypes);
		}
	}

	/**
	 * @return the licence type of the function, hide_disable if the code gives it no default; never
	 *         null
	 */
	public synchronized LicenceTyp getLicence(String key) {
		LicenceTyp typ = defaults.get(key);
		return typ == null ? LicenceTyp.hide_disable : typ;
	}

	/**
	 * The licence of the integrated web service (start of the local service).
	 */
	public LicenceTyp enableGeneralIntegratedWS() {
		return getLicence(Licence.Keys.general_integrated_ws.toString());
	}

	/**
	 * The licence of the menu bar.
	 */
	public LicenceTyp enableGeneralMenu() {
		return getLicence(Licence.Keys.general_menu.toString());
	}

	/**
	 * The licence of the protocol actions (show and send the protocol).
	 */
	public LicenceTyp enableGeneralActionsSettingsProtocol() {
		return getLicence(Licence.Keys.general_actions_settings_protocol.toString());
	}

	/**
	 * A licence handed over with a call (licence XML). It comes from the maker, whose scheme this code
	 * does not hold; it cannot be verified and grants nothing, so the licence stays as it is.
	 * 
	 * @param licenceXML the licence, may be null
	 * @return false if a licence was given and not taken
	 */
	public boolean loadDynamicLicence(String licenceXML) {
		if (licenceXML == null || licenceXML.trim().isEmpty()) {
			return true;
		}
		LOG.warn("licence not accepted: it cannot be verified");
		return false;
	}
}
