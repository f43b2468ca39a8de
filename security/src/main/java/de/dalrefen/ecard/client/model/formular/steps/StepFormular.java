package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.model.formular.FormularChangeListener;

/**
 * The part of a process formular that a step reads and fills.
 */
public interface StepFormular {

	void addFormularChangeListener(FormularChangeListener listener);
}
