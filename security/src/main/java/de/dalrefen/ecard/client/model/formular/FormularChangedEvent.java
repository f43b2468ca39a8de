package de.dalrefen.ecard.client.model.formular;

import de.dalrefen.ecard.client.control.step.StepFactory;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names the parts (steps) of a formular whose values changed.
 */
public class FormularChangedEvent {

	/** The steps whose part of the formular changed. */
	public final Set<StepFactory.StepName> allChangedFormularClasses;

	public FormularChangedEvent(Collection<StepFactory.StepName> changedFormulars) {
		allChangedFormularClasses = new LinkedHashSet<>();
		if (changedFormulars != null) {
			allChangedFormularClasses.addAll(changedFormulars);
		}
	}

	public void addChangedFormular(StepFactory.StepName stepName) {
		if (stepName != null) {
			allChangedFormularClasses.add(stepName);
		}
	}

	/**
	 * @return true if the part of the given step changed
	 */
	public boolean changedFormular(StepFactory.StepName stepName) {
		return allChangedFormularClasses.contains(stepName);
	}

	@Override
	public String toString() {
		return "FormularChangedEvent" + allChangedFormularClasses;
	}
}
