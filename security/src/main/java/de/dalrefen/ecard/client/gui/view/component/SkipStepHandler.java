package de.dalrefen.ecard.client.gui.view.component;

import de.dalrefen.ecard.client.control.step.SkippableStep;

/**
 * A step view whose step the user may skip in future runs.
 */
public interface SkipStepHandler
{
	SkippableStep getSkippableStep();

	/**
	 * @return true if the step is skipped
	 */
	boolean getSkipStep();

	void setSkipStep(boolean skip);

	/**
	 * @return true if the step holds everything it needs; only then it may be skipped
	 */
	boolean isStepComplete();
}
