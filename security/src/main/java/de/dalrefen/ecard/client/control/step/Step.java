/*
 * Base class for the steps of a process: it holds the parent process, the state-change listeners
 * and the step's configuration. startState, finishState, cancelState and resetProcess drive the
 * lifecycle; start and finish switch the listeners active or inactive, and for WorkingStep
 * instances all four wipe the shared temp files. setDefaults takes the parsed XML configuration
 * and extracts its "application" node; getDefaults merges the application properties back into it
 * before returning a clone. Listeners are notified when a formular reports a change for this
 * step's name or when a compared value changes.
 */
package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;
import de.dalrefen.ecard.client.control.process.ProcessI;
import de.dalrefen.ecard.client.control.step.working.WorkingStep;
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

/**
 * Klasse die von den einzelnen Schritten geerbt werden muss
 */
public abstract class Step implements StepI, FormularChangeListener {

    /**
     * Node name under which the application properties live inside stepProperties; setDefaults
     * reads it and getDefaults writes it.
     */
    private static final String APPLICATION_NODE_KEY = "application";
    protected ProcessI parent;
    /**
     * Created on the first addStateChangeListener call; null until then, which the notify,
     * activate and remove methods check for.
     */
    protected List<StepChangedListener> stateChangeListener;
    /**
     * Starts as an empty Properties so getApplicationProperty works before setDefaults;
     * setDefaults replaces it.
     */
    protected Properties applicationProperties; // Aufbereitete Konfig-Datei für die Master-App
    /**
     * Null until setDefaults supplies it or getDefaults creates an empty one.
     */
    protected XMLProperties stepProperties; // parsed Konfig-Datei
    protected final StepFactory.StepName stepName;
    protected JComponent viewPanel;
    private static final Logger LOG = LogManager.getLogger(Step.class);

    protected Step(StepFactory.StepName newStepName) {
        this.stepName = newStepName;
        applicationProperties = new Properties();
    }

    @Override
    public StepFactory.StepName getStepName() {
        return stepName;
    }

    @Override
    public JComponent getJComponent() {
        return viewPanel;
    }

    @Override
    public ProcessI getParent() {
        return parent;
    }

    @Override
    public void setParent(ProcessI parent) {
        this.parent = parent;
    }


    @Override
    public void removeStateChangeListener(StepChangedListener changeListener) {
        if (stateChangeListener != null) {
            stateChangeListener.remove(changeListener);
        }
    }


    @Override
    public void addStateChangeListener(StepChangedListener changeListener) {
        if (stateChangeListener == null) {
            stateChangeListener = new ArrayList<>();
        }
        // A listener equal to one already registered is not added a second time.
        if (!stateChangeListener.contains(changeListener)) {
            stateChangeListener.add(changeListener);
        }
    }


    protected void notifyAllStateChangeListener(Object oldValue, Object newValue) {
        // Alter Wert ungleich neuer Wert;
        boolean changedValue = ((oldValue == null && newValue != null) || (oldValue != null && !oldValue.equals(newValue)));
        if (changedValue) {
            notifyAllStateChangeListener();
        }
    }


    private void notifyAllStateChangeListener() {
        if (stateChangeListener == null) {
            return;
        }
        for (StepChangedListener changeListener : stateChangeListener) {
            // Each listener gets its own ChangeEvent with this step as the source.
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Needs the parent to be set, because the log line dereferences getParent() before the
     * listener check.
     */
    private void setActiveStep(boolean active) {
        LOG.trace("Set active : {}:{} : {}", this.getParent().getProcessName(), this.getStepName().getName(), active);
        if (stateChangeListener == null) {
            return;
        }
        for (StepChangedListener changeListener : stateChangeListener) {
            changeListener.setActive(active);
        }
    }


    @Override
    public boolean startState() {
        // Dereferences the parent, so setParent must be called first.
        LOG.info("Start {}:{}", this.getParent().getProcessName(), this.getStepName().getName());

        if (isRunStep()) {
            LOG.debug("delete tmp dir in {}:{}", this.getParent().getProcessName(), this.getStepName().getName());
            deleteTempFolder();
        }

        // Listeners are switched active even when the result below is false, which happens only
        // when getForm() returns null.
        setActiveStep(true);
        return getForm() != null;
    }


    @Override
    public boolean cancelState() {
        LOG.info("Abbrechen {}", this.getStepName().getName());
        if (isRunStep()) {
            LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(), this.getStepName().getName());
            deleteTempFolder();
        }
        // Always reports success; the temp cleanup above runs only for WorkingStep instances.
        return true;
    }

    private boolean isRunStep() {
        return (this instanceof WorkingStep);
    }


    @Override
    public void finishState() {
        LOG.trace("Finisch : setActiveStep false...");
        // Listeners are switched inactive before the temp cleanup runs.
        setActiveStep(false);
        if (isRunStep()) {
            LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(), this.getStepName().getName());
            deleteTempFolder();
        }
    }


    @Override
    public Properties getDefaults() {
        if (stepProperties == null) {
            stepProperties = new XMLProperties();
        }
        // Writes the application properties into stepProperties itself, so the merge persists,
        // while the caller receives a clone.
        stepProperties.addAll(APPLICATION_NODE_KEY, applicationProperties);
        return (Properties) stepProperties.clone();
    }


    @Override
    public void setDefaults(XMLProperties propertiesForNode) {
        // A null argument leaves both fields unchanged.
        if (propertiesForNode != null) {
            applicationProperties = propertiesForNode.getPropertiesForNode(APPLICATION_NODE_KEY);
            stepProperties = propertiesForNode;
        }
    }


    @Override
    public Properties getApplicationProperties() {
        // A clone, so changes made by callers do not reach the step's application properties.
        return (Properties) applicationProperties.clone();
    }


    @Override
    public String getApplicationProperty(String key) {
        return applicationProperties.getProperty(key);
    }

    /**
     * Expects stepProperties to exist, as set by setDefaults or getDefaults.
     */
    public Properties getStepProperties() {
        return (Properties) stepProperties.clone();
    }

    @Override
    public void setApplicationProperty(String key, String value) {
        applicationProperties.setProperty(key, value);
    }


    @Override
    public boolean setProcessFormular(StepFormular formular) {
        LOG.debug(getStepName().getName());
        // Registers this step with the formular; the method always returns true.
        formular.addFormularChangeListener(this);
        return true;
    }


    @Override
    public void formularChanged(FormularChangedEvent ev) {
        // Only events reported for this step's name notify, and they skip the old/new value
        // comparison.
        if (ev.changedFormular(this.getStepName())) {
            notifyAllStateChangeListener();
        }
    }


    public LicenceTyp getLicenceTyp() {
        String key = getLicenceTypKey();
        return Document.getInstance().getProductFunctions().getLicence(key);
    }


    public String getLicenceTypKey() {
        // Example: process name "x" with step selectfiles gives "process/x/sourcefolder"; steps
        // not listed in the switch keep "process/x".
        String processname = "process/" + parent.getProcessName().getName();
        switch (getStepName()) {
            case selectcertificates:
            case selectkeys:
                processname += "/key";
                break;
            case selectfiles:
                processname += "/sourcefolder";
                break;
            case selecttargetfolder:
                processname += "/targetfolder";
                break;
            case options:
                processname += "/" + StepFactory.StepName.options.name();
                break;
            case addTrustedCertificate:
                processname += "/" + StepFactory.StepName.addTrustedCertificate.name();
                break;
            default:
                break;
        }
        return processname;
    }

    @Override
    public String getInCompleteDetails() {
        // Null means complete; otherwise the tooltip text is looked up under the step name plus
        // ".incomplete.tooltip".
        if (isStateComplete()) {
            return null;
        }
        return Messages.getString(getStepName().getName() + ".incomplete.tooltip");
    }

    @Override
    public void resetProcess() {
        LOG.info("reset : {}", getStepName().getName());
        if (isRunStep()) {
            LOG.info("delete tmp dir in {}:{}", this.getParent().getProcessName(), this.getStepName().getName());
            deleteTempFolder();
        }
    }


    public static File getTempFolder() {
        File temp = new File(new File(System.getProperty("java.io.tmpdir")), "boreum");
        // A failed mkdirs is only logged, and the File is still returned.
        if (!temp.exists()) {
            if (!temp.mkdirs()) {
                LOG.error("could not create boreum tmp folder: {}", temp);
            }
        }
        LOG.debug("java.io.tmpdir/boreum: {}", temp.getAbsolutePath());
        return temp;
    }


    /**
     * Static, so it clears the shared folder for every step: first the "boreum" folder under
     * java.io.tmpdir recursively, then the tmpdir files that the log describes as signed* and
     * VisSig*.
     */
    public static void deleteTempFolder() {
        LOG.trace("");
        File temp = new File(System.getProperty("java.io.tmpdir"));
        File signerFolder = new File(temp, "boreum");
        if (signerFolder.exists()) {
            LOG.debug("delete : {}", signerFolder.getAbsolutePath());
            Utils.deleteRecursive(signerFolder, true);
        }

        LOG.debug("delete files signed*, VisSig* in : {}", temp.getAbsolutePath());
        Utils.deleteTempSignedFiles(temp, "signed");
        Utils.deleteTempSignedFiles(temp, "VisSig");
    }


}
