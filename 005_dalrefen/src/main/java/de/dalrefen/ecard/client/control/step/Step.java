/*
 * Base for the steps of a process. It keeps the owning process, the listeners told about state
 * changes, and two property sets: the step's XMLProperties and flat application Properties stored
 * under its "application" node. setDefaults installs a persisted node, and getDefaults merges the
 * application values back in before handing out a copy. startState, finishState, cancelState and
 * resetProcess clear the temp files for sign, verify, encrypt and decrypt steps. Form change
 * events for this step are relayed to every listener. Licence keys are derived from the process
 * name and the step name.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.StepFactory.StepName;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.formular.FormularChangeListener;
import de.dalrefen.ecard.client.model.formular.FormularChangedEvent;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.util.XMLProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Step implements StepI, FormularChangeListener {

	/**
	 * Name of the child node that holds the application properties inside the step properties.
	 */
	private static final String		APPLICATION_NODE_KEY="application";

	protected	ProcessI 			parent;
	/**
	 * Created on the first add, so it may be null; every use checks for that.
	 */
	protected	List<StepChangedListener>   
									stateChangeListener;
	/**
	 * Starts empty and is replaced by the "application" node in setDefaults.
	 */
	protected	Properties			applicationProperties;
	protected	XMLProperties		stepProperties;

	protected final StepName 			stepName;
	protected 	JComponent 			viewPanel;

	private	static final	Logger 	LOG = LogManager.getLogger(Step.class);

	/**
	 * stepProperties stays null until setDefaults or getDefaults supplies one; methods that
	 * dereference it rely on that having happened.
	 */
	protected Step(StepName newStepName){
		this.stepName = newStepName;
		applicationProperties = new Properties();
	}

	public StepName getStepName() {
		return stepName;
	}

	public JComponent getJComponent(){
		return this.viewPanel;
	}

	public ProcessI getParent() {
		return parent;
	}
	public void setParent(ProcessI parent) {
		this.parent = parent;
	}

	public void removeStateChangeListener(StepChangedListener changeListener){
		if(this.stateChangeListener != null){
			this.stateChangeListener.remove(changeListener);
		}
	}

	public void addStateChangeListener(StepChangedListener changeListener){
		if(this.stateChangeListener == null)
			this.stateChangeListener = new ArrayList<>();
		// Duplicate registrations are ignored, so each listener is called once per change.
		if(!this.stateChangeListener.contains(changeListener))
			this.stateChangeListener.add(changeListener);
	}

	protected void notifyAllStateChangeListener(final Object oldValue, final Object newValue) {
		// Equal values and two nulls notify nobody; for example, "a"→"a" gives false, null→"a"
		// gives true, and "a"→null gives true because equals fails.
		final boolean changedValue = (oldValue==null && newValue!=null) ||
				(oldValue != null && !oldValue.equals(newValue)); 
		if (changedValue)
			notifyAllStateChangeListener();
	}

	private void notifyAllStateChangeListener(){
		if(this.stateChangeListener == null)
			return;
		for(final StepChangedListener changeListener : this.stateChangeListener){
			// Each listener gets its own ChangeEvent with this step as source.
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	private void setActiveStep(boolean active){
		// The trace dereferences the parent, so setParent must have been called before activation.
		LOG.trace("Set active : {}:{} : {}", this.getParent().getProcessName(),this.getStepName().getName(), active);
		if(this.stateChangeListener == null)
			return;
		for(final StepChangedListener changeListener : this.stateChangeListener){
			changeListener.setActive(active);
		}
	}

	@Override
	public boolean startState() {
		LOG.info("Start {}:{}", this.getParent().getProcessName(),this.getStepName().getName());
		if(this.isRunStep()) {
			LOG.debug("delete tmp dir in {}:{}", this.getParent().getProcessName(),this.getStepName().getName());
			deleteTempFolder();
		}
		setActiveStep(true);
		// Start reports success only when getForm returns a form.
		return (this.getForm()==null)?false:true;
	}

	@Override
	public boolean cancelState() {
		LOG.info("Abbrechen {}",this.getStepName().getName());
		if(this.isRunStep()) {
			LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(),this.getStepName().getName());
			deleteTempFolder();
		}
		return true;
	}

	/**
	 * Bestimmte Steps führen zum Löschen der temporären Dateien in java.io.tmpdir/boreum
	 * @return true für sign, verify, encrypt und decrypt
	 */
	private boolean isRunStep() {
		// Compares the enum constant's name, not getName(); steps with any other name leave the
		// temp files alone.
		boolean stepForDeleteTempDir= "sign".equals(stepName.name())  || "verify".equals(stepName.name()) || "encrypt".equals(stepName.name()) || "decrypt".equals(stepName.name());
		return stepForDeleteTempDir;
	}


	@Override
	public void finishState() {
		LOG.trace("Finisch : setActiveStep false...");
		// Listeners are deactivated before the temp files are removed.
		setActiveStep(false);
		if(this.isRunStep()) {
			LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(),this.getStepName().getName());
			deleteTempFolder();
		}
	}

	@Override
	public Properties getDefaults() {
		if(stepProperties == null)
			stepProperties = new XMLProperties();
		// Copies the current application values into the "application" node so the returned copy
		// carries them.
		stepProperties.addAll(APPLICATION_NODE_KEY,applicationProperties);
		// Returns a clone rather than the live step properties.
		return (Properties)stepProperties.clone();
	}

	@Override
	public void setDefaults(XMLProperties propertiesForNode) {
		// A null argument keeps the properties already set.
		if(propertiesForNode!=null) {
			// The application properties become the "application" node of the given properties.
			this.applicationProperties = propertiesForNode.getPropertiesForNode(APPLICATION_NODE_KEY);
			this.stepProperties = propertiesForNode;
		}
	}

	@Override
	public Properties getApplicationProperties() {
		return (Properties) applicationProperties.clone();
	}

	@Override
	public String getApplicationProperty(String key) {
		return applicationProperties.getProperty(key);
	}

	public Properties getStepProperties() {
		return  (Properties)stepProperties.clone();
	}

	@Override
	public void setApplicationProperty(String key, String value) {
		applicationProperties.setProperty(key, value);
	}


	@Override
	public boolean setProcessFormular(StepFormular form){
		LOG.debug(this.getStepName().getName());
		// Registers this step on the form so formularChanged receives its events; always succeeds
		// here, and subclasses add their own checks.
		form.addFormularChangeListener(this);
		return true;
	}

	@Override
	public void formularChanged(FormularChangedEvent ev) {
		// Events that do not concern this step's form are ignored.
		if(ev.changedFormular(this.getStepName()))
			notifyAllStateChangeListener();
	}

	@SuppressWarnings("incomplete-switch")
	public LicenceTyp getLicenceTyp(){
		String key = getLicenceTypKey();
		return Document.getInstance().getProductFunctions().getLicence(key);
	}

	public String getLicenceTypKey(){
		// For example, process "sign" with step selectkeys gives "process/sign/key"; steps not
		// listed in the switch keep "process/sign".
		String processname="process/"+this.parent.getProcessName().getName();
		switch (getStepName()) {
		case selectkeys:
		case selectcertificates:
			processname+="/key";
			break;
		case selectfiles:
			processname+="/sourcefolder";
			break;
		case selecttargetfolder:
			processname+="/targetfolder";
			break;
		case options:
			processname+="/"+StepName.options.name();
			break;
		case addTrustedCertificate:
			processname+="/"+StepName.addTrustedCertificate.name();
			break;
		}
		return processname;
	}

	@Override
	public String getInCompleteDetails() {
		if(this.isStateComplete())
			return null;
		// Message key is the step name plus ".incomplete.tooltip"; null is returned when the step
		// is complete.
		return Messages.getString(this.getStepName().getName()+".incomplete.tooltip");
	}

	@Override
	public void resetProcess() {
		LOG.info("reset : {}",this.getStepName().getName());
		if(this.isRunStep()) {
			LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(),this.getStepName().getName());
			deleteTempFolder();
		}
	}

	/**
	 * Temporärer Ordner java.io.tmpdir/boreum
	 * @return File
	 */
	public static File getTempFolder() {
		// prüfen ob ggf. der erzeugte Tmp-Ordner noch existiert
		final File temp = new File(new File(System.getProperty("java.io.tmpdir")), "boreum");
		// Creates the folder on demand; a failure is only logged, and the File is returned anyway.
		if (!temp.exists()) {
			boolean neeDWorkFolder= temp.mkdirs();
			if (!neeDWorkFolder)
				LOG.error("could not create boreum tmp folder: {}", temp);
		}
		LOG.debug("java.io.tmpdir/boreum: {}",temp.getAbsolutePath());
		return temp;
	}

	/**
	 * Temporären Ordner java.io.tmpdir/boreum löschen
	 * und die Dateien signed*, VisSig* in java.io.tmpdir
	 */
	public static void deleteTempFolder() {
		LOG.trace("");
		File temp = new File(System.getProperty("java.io.tmpdir"));
		File signerFolder = new File(temp, "boreum");
		if (signerFolder.exists()) {
			LOG.debug("delete : {}", signerFolder.getAbsolutePath());
			// Removes the "boreum" folder and its contents.
			Utils.deleteRecursive(signerFolder, true);
		}
		LOG.debug("delete files signed*, VisSig* in : {}", temp.getAbsolutePath());
		// The prefixes "signed" and "VisSig" select files lying directly in java.io.tmpdir.
		Utils.deleteTempSignedFiles(temp,"signed");
		Utils.deleteTempSignedFiles(temp,"VisSig");
	}
}
