package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.control.step.StepFactory;

/**
 * A formular whose steps can be skipped once they are complete.
 */
public interface SkippableStepFormular extends StepFormular {

	/**
	 * @return whether the step is to be skipped; null if not known
	 */
	Boolean skipStep(StepFactory.StepName stepName);

	void skipStep(boolean skip, StepFactory.StepName stepName);
}
