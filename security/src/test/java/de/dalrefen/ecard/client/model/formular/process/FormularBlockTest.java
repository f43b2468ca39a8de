/*
 * Checks that a VerifyFormular with pending block requests holds back its change events. Changes
 * made while blocked are merged into one event, sent when the last block request is removed, and
 * that event names every step touched. Changes made without a block are sent at once and name only
 * their own step.
 */
package de.dalrefen.ecard.client.model.formular.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.ProcessSignedFile;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.verify.model.formular.process.impl.VerifyFormular;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A caller filling a formular blocks it; the steps hear of all changes once, when the last block is
 * removed.
 */
class FormularBlockTest {

	@Test
	void changesMadeWhileBlockedArriveOnceAtTheEnd() {
		VerifyFormular formular = new VerifyFormular();
		List<FormularChangedEvent> events = new ArrayList<>();
		formular.addFormularChangeListener(events::add);

		formular.addBlockRequest();
		formular.addBlockRequest();
		formular.addSelectedFile(new ProcessSignedFile(new File("a.pdf.p7s")));
		formular.setVerifyOnline(true);
		formular.removeBlockRequest();
		// After one of the two removals a block request is still pending, so nothing has been sent
		// yet.
		assertTrue(events.isEmpty());
		formular.removeBlockRequest();

		assertEquals(1, events.size());
		assertTrue(events.get(0).changedFormular(StepName.selectfiles));
		assertTrue(events.get(0).changedFormular(StepName.options));

		formular.setVerifyOnline(false);
		assertEquals(2, events.size());
		// setVerifyOnline alone touches only the options step, so this event leaves selectfiles
		// out.
		assertTrue(events.get(1).changedFormular(StepName.options));
		assertTrue(!events.get(1).changedFormular(StepName.selectfiles));
	}
}
