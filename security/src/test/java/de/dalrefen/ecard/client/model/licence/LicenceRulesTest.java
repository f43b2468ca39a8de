package de.dalrefen.ecard.client.model.licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The licence answers the defaults of the code, and nothing a caller hands in grants more.
 */
class LicenceRulesTest {

	@Test
	void theDefaultsOfTheCodeDecide() {
		ProductFunctions functions = ProductFunctions.getInstance();
		// what a process registers: its steps enable their keys, the process itself is disabled
		Map<String, LicenceTyp> defaults = new HashMap<>();
		defaults.put("process/licencetest/options", LicenceTyp.enable);
		defaults.put("process/licencetest", LicenceTyp.disable);
		functions.addDefaultLicenceTypes(defaults);

		LicenceTyp process = functions.getLicence("process/licencetest");
		assertTrue(process.isVisible());
		assertFalse(process.isEditable());
		assertFalse(process.useInProcess());
		assertTrue(functions.getLicence("process/licencetest/options").useInProcess());

		// a function the code gives no default is hidden and off, never null
		LicenceTyp unknown = functions.getLicence("process/licencetest/options/extended_pdfsignature");
		assertEquals(LicenceTyp.hide_disable, unknown);
		assertFalse(unknown.isVisible());

		// general functions: the menu is there, the integrated web service is not started
		assertTrue(functions.enableGeneralMenu().isEditable());
		assertFalse(functions.enableGeneralIntegratedWS().isEditable());
		assertEquals("general/actions/settings/subsequentprocess",
				Licence.Keys.general_actions_settings_subsequentprocess.toString());
	}

	@Test
	void aLicenceHandedInGrantsNothing() {
		ProductFunctions functions = ProductFunctions.getInstance();
		Map<String, LicenceTyp> defaults = new HashMap<>();
		defaults.put("process/licencetest2", LicenceTyp.disable);
		functions.addDefaultLicenceTypes(defaults);

		assertFalse(functions.loadDynamicLicence(
				"<licence><function key=\"process/licencetest2\">enable</function></licence>"));
		assertFalse(functions.getLicence("process/licencetest2").isEditable());
		assertTrue(functions.loadDynamicLicence(null));

		assertThrows(IllegalArgumentException.class, () -> new LicenceKeyEngine("ABCD-1234-EFGH-5678"));
		assertThrows(IllegalArgumentException.class, () -> new LicenceKeyEngine(""));
	}
}
