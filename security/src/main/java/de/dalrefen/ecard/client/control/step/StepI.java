/*
 * Defines the contract for every step of a process. A step belongs to a parent process, builds and
 * exposes its Swing view, and reports state changes to registered listeners. It holds a step form
 * and a completion state, and carries default and application properties plus its default licence
 * types.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.util.HashMap;
import java.util.Properties;

import javax.swing.JComponent;

/**
 * A step of a process.
 */
public interface StepI {

	StepFactory.StepName getStepName();

	ProcessI getParent();

	void setParent(ProcessI parent);

	JComponent getJComponent();

	/**
	 * Creates the view of the step.
	 */
	void setJComponent();

	void addStateChangeListener(StepChangedListener changeListener);

	void removeStateChangeListener(StepChangedListener changeListener);

	boolean startState();

	boolean cancelState();

	void finishState();

	void resetProcess();

	boolean isStateComplete();

	/**
	 * @return why the step is not complete, null if it is
	 */
	String getInCompleteDetails();

	StepFormular getForm();

	/**
	 * Returns whether the form was accepted. The select-files step refuses a form of another type
	 * and then leaves its own field unchanged.
	 */
	boolean setProcessFormular(StepFormular formular);

	Properties getDefaults();

	void setDefaults(XMLProperties propertiesForNode);

	Properties getApplicationProperties();

	String getApplicationProperty(String key);

	void setApplicationProperty(String key, String value);

	/**
	 * Maps licence keys to their default licence type. The steps in this document use their
	 * licence key as the key, sometimes with a suffix such as "/addfiles".
	 */
	HashMap<String, LicenceTyp> getDefaultLicenceTypes();
}
