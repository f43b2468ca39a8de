/*
 * Contract of a process: its ordered steps with a current step that callers move forward and back,
 * the formular a run works on, and the listeners told of changes. It also bundles the process's
 * settings: properties, the ProcessConfigI that loads and stores them, the config and reset
 * panels, and its licence types. Start, restart, cancel and stop report success as a boolean.
 */
package de.dalrefen.ecard.client.control.process;

import de.dalrefen.ecard.client.control.step.Step;
import de.dalrefen.ecard.client.gui.dialog.config.ProcessConfigComponent;
import de.dalrefen.ecard.client.gui.dialog.config.components.ResetConfigPanel;
import de.dalrefen.ecard.client.model.FrameworkStatus.FrameworkState;
import de.dalrefen.ecard.client.model.formular.process.ProcessFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * A process (sign, verify, decrypt, encrypt): an ordered list of steps that work on one formular.
 */
public interface ProcessI {

	ProcessName getProcessName();

	int getStepsCount();

	List<Step> getSteps();

	Step getStep(String stepName);

	Step getCurrentStep();

	void setCurrentStep(String stepName);

	void setFirstStep();

	boolean hasNextStep();

	boolean hasPreviousStep();

	void nextStep();

	void previousStep();

	/**
	 * Moves to the next step that is not yet complete, skipping completed ones;
	 * previousIncompleteStep does the same backwards.
	 */
	void nextUncompleteStep();

	void previousIncompleteStep();

	void addProcessListener(ProcessListener listener);

	void removeProcessListener(ProcessListener listener);

	boolean startProcess(ProcessFormular processFormular);

	boolean restartProcess();

	boolean cancelProcess();

	boolean stopProcess();

	void setFinished(boolean isFinished);

	FrameworkState getState();

	ProcessFormular getProcessFormular();

	ProcessFormular createNewFormular();

	ProcessFormular createNewFormular(ProcessFormular processFormular);

	XMLProperties getProperties();

	void setProperties(XMLProperties properties);

	/**
	 * The reset-settings action loads an empty node into this config to restore every default, so
	 * load must accept an empty node.
	 */
	ProcessConfigI getConfig();

	List<ProcessConfigComponent> getConfigComponents();

	ResetConfigPanel getResetConfigPanel();

	void addProcessRessourceBundle();

	boolean canProcess();

	boolean canRunProcess();

	List<String> getCompleteDetails();

	boolean canOpenProcessFile();

	boolean canOpenResultFile();

	boolean canShowPopUpMenu();

	JPopupMenu getPopUpMenu(JTable table, File file);

	LicenceTyp getLicenceTyp();

	/**
	 * Maps names to the licence types that apply when no licence says otherwise.
	 */
	HashMap<String, LicenceTyp> getDefaultLicenceTypes();

	String getSubsequentProcessUID();

	void setSubsequentProcessUID(String processUID);
}
