/*
 * Step whose form can mark it as skipped. It holds the form and, when that form is a
 * SkippableStepFormular, reads and sets the skip flag there; skipStep(boolean) also stores the
 * value under "isSaveAsStandardProperty". When a form is attached that reports FALSE, the stored
 * flag is applied to it.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.formular.steps.SkippableStepFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;

public abstract class SkippableStep extends Step {

	/**
	 * Null until setProcessFormular accepts a form.
	 */
	protected StepFormular form = null;
	private	static	final	String	IS_SAVE_AS_STANDARD_PROPERTY="isSaveAsStandardProperty";

	protected SkippableStep(StepName stepName) {
		super(stepName);
	}

	public boolean skipStep() {
		Boolean skipStep= Boolean.FALSE;
		if(this.form instanceof SkippableStepFormular skippableStepFormular)
			skipStep=skippableStepFormular.skipStep(this.getStepName());
		// A null from the form counts as not skipped.
		return Boolean.TRUE.equals(skipStep);
	}

	public void skipStep(boolean isSaveAsStandardPropertySelectKeys) {
		if(this.form instanceof SkippableStepFormular skippableStepFormular)
			skippableStepFormular.skipStep(isSaveAsStandardPropertySelectKeys,getStepName());
		// Stored even when no skippable form is attached.
		this.stepProperties.put(IS_SAVE_AS_STANDARD_PROPERTY, isSaveAsStandardPropertySelectKeys?"true":"false");
	}

	@Override
	public StepFormular getForm() {
		return this.form;
	}

	@Override
	public boolean setProcessFormular(StepFormular form) {
		if(form instanceof SkippableStepFormular){
			if(!super.setProcessFormular(form))
				return false;
			this.form = form;
			final SkippableStepFormular skipableStepForm = (SkippableStepFormular)this.form;

			// Only an explicit FALSE triggers the restore; null or TRUE leaves the form's state
			// unchanged.
			if(Boolean.FALSE.equals(skipableStepForm.skipStep(this.stepName))){
				final String isSaveAsStandardProperty = this.stepProperties.getProperty(IS_SAVE_AS_STANDARD_PROPERTY,"false");
				skipableStepForm.skipStep(Boolean.parseBoolean(isSaveAsStandardProperty),this.getStepName());
			}
			return true;
		} 
		return false;
	}
}
