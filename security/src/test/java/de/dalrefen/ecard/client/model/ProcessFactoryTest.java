/*
 * Checks the processes registered by the shared Document's factory: each is visible but not
 * editable under its licence, their names follow the order sign, verify, encrypt, decrypt, verify
 * is present with its pdf protocol option enabled, and getProcess returns the same object as the
 * list.
 */
package de.dalrefen.ecard.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The processes register in chooser order, and each brings its licence defaults: the process itself
 * is shown but disabled until a licence enables it.
 */
class ProcessFactoryTest {

	@Test
	void processesRegisterDisabledWithTheirDefaults() {
		List<ProcessI> processes = Document.getInstance().getProcessFactory().getProcesses();
		List<String> names = new ArrayList<>();
		for (ProcessI process : processes) {
			names.add(process.getProcessName().getName());
			LicenceTyp licence = process.getLicenceTyp();
			assertTrue(licence.isVisible(), process + " is shown");
			assertFalse(licence.isEditable(), process + " is not licensed");
		}
		List<String> order = new ArrayList<>(List.of("sign", "verify", "encrypt", "decrypt"));
		// retainAll keeps the fixed order and drops names that are not registered, so a missing
		// process passes but an extra or misplaced one fails; for example registered sign, verify,
		// decrypt turns order into sign, verify, decrypt.
		order.retainAll(names);
		assertEquals(order, names);
		assertTrue(names.contains("verify"));
		assertEquals(LicenceTyp.enable, Document.getInstance().getProductFunctions()
				.getLicence("process/verify/options/protocoltype/pdf"));
		assertEquals(Document.getInstance().getProcessFactory().getProcess("verify"), processes.get(names.indexOf("verify")));
	}
}
